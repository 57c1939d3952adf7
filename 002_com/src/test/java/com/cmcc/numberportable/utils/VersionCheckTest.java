package com.cmcc.numberportable.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.download.DownloadService;
import com.cmcc.numberportable.download.FileInfo;
import com.cmcc.server.AppServer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The manual version check: the server offers a newer version, "马上更新" starts its download. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    public static class Host extends RxAppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompat needs an AppCompat theme, and it must be set before super.onCreate.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void newerVersionOnTheServerStartsTheDownload() throws Exception {
        SignedInServer server = new SignedInServer("13800138000");
        // A version above the app's own. The file name checked below is the last segment of this
        // URL, "hdh_9.0.0.apk".
        server.state.latestVersion = "9.0.0";
        server.state.latestVersionUrl = AppServer.shared().url() + "/apk/hdh_9.0.0.apk";
        // The storage permissions are granted before the check runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        new VersionCheck(host, VersionCheck.FROM_ABOUT_ACTIVITY).checkVersion(true);
        // The loading dialog shows first; the update dialog follows the server's answer.
        SignedInServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();

        // Services started by the dialog are recorded on the application, not the activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals(DownloadService.ACTION_VERSION_START, started.getAction());
        assertEquals("hdh_9.0.0.apk", ((FileInfo) started.getSerializableExtra("fileInfo")).getFileName());
    }
}
