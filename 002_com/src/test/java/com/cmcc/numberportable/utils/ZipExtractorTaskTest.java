package com.cmcc.numberportable.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The downloaded resource zip is unpacked in the background task. */
@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTaskTest {

    @Test
    public void unpacksAZipWithAFileAtItsRoot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getCacheDir(), "res.zip");
        byte[] text = "readme".getBytes("UTF-8");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("readme.txt"));
            out.write(text);
            out.closeEntry();
        }
        File output = new File(context.getCacheDir(), "res");

        long size = new ZipExtractorTask(zip.getPath(), output.getPath(), context, true, "1").doInBackground();

        assertEquals(text.length, size);
        assertTrue(new File(output, "readme.txt").exists());
    }
}
