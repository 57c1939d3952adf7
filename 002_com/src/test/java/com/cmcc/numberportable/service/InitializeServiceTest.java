package com.cmcc.numberportable.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.utils.CommonUtils;
import com.cmcc.numberportable.utils.log.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The program's start initializes the app: the main screen starts InitializeService, which sets up the log file. */
@RunWith(RobolectricTestRunner.class)
public class InitializeServiceTest {

    @After
    public void tearDown() {
        // Resets the log path so a later test does not write to this test's file.
        Log.setLogFilePath(null);
        StartProgram.stopServer();
    }

    @Test
    public void theMainScreenStartsItAndItOpensTheLogFile() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        StartProgram.openMain();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        // Drains every started service. If InitializeService was started more than once, the last
        // intent is kept.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (InitializeService.class.getName().equals(i.getComponent().getClassName())) {
                started = i;
            }
        }
        assertNotNull("InitializeService not started", started);
        assertEquals("ACTION_INIT_APP", started.getAction());

        File log = new File(CommonUtils.setCachePath(app, "/heduohao_log"), "log.txt");
        // Deleted first, so the text found afterwards can only come from this run.
        log.delete();
        InitializeService service = Robolectric.buildService(InitializeService.class, started).create().get();
        // Called directly, because create() runs only onCreate and does not deliver the intent.
        service.onHandleIntent(started);
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("log init success"));
    }
}
