package com.cmic.sso.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CMICProviderTest {

    @Test
    public void anotherAppReadsTheKeyRecordThatWasWritten() {
        // The provider is registered under this authority; the URI below must use the same
        // authority, or the resolver finds no provider for it.
        Robolectric.setupContentProvider(CMICProvider.class, "com.cmcc.numberportable.cmic");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.cmcc.numberportable.cmic/cmicks");
        ContentValues values = new ContentValues();
        values.put("ks", "4f2a");
        values.put("btid", "b-1");
        resolver.insert(uri, values);

        // The projection order sets the column indexes read below: ks at 0, btid at 1.
        try (Cursor cursor = resolver.query(uri, new String[]{"ks", "btid"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("4f2a", cursor.getString(0));
            assertEquals("b-1", cursor.getString(1));
        }
    }
}
