package com.cmcc.numberportable.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.numberportable.bean.ViceNumberInfo.ViceNumberInofColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vice-number table rebuilt by a database upgrade keeps what its rows held. */
@RunWith(RobolectricTestRunner.class)
public class HDHDbTableTest {

    @Test
    public void upgradeKeepsTheTimingsOfAViceNumber() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        HDHDbTable table = new HDHDbTable(db);
        table.onCreateTable();
        ContentValues vice = new ContentValues();
        vice.put(ViceNumberInofColumns.CALLINGID, "1");
        vice.put(ViceNumberInofColumns.NUMBER, "13800000001");
        vice.put(ViceNumberInofColumns.TIMING1, "08:00");
        vice.put(ViceNumberInofColumns.TIMING2, "22:00");
        vice.put(ViceNumberInofColumns.NICKNAME, "副号1");
        db.insert("viceinfo", null, vice);

        table.onCreanteTableByViceInfo();

        Cursor c = db.query("viceinfo", new String[] {ViceNumberInofColumns.TIMING1,
                ViceNumberInofColumns.TIMING2, ViceNumberInofColumns.NICKNAME}, null, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("08:00", c.getString(0));
        assertEquals("22:00", c.getString(1));
        assertEquals("副号1", c.getString(2));
        c.close();
        db.close();
    }
}
