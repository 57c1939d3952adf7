/*
 * Opens the device cache database DHD_YHDZD.db at schema version 2. It holds one table,
 * device_info, keyed by a text _id. onCreate builds the version-2 table directly. onUpgrade
 * migrates a version-1 database by renaming the old table, creating the new one and copying the
 * rows across with remind set to "1". Each statement goes through NBSSQLiteInstrumentation when
 * the object is a SQLiteDatabase, which the declared parameter type makes true for any non-null
 * database.
 */
package com.cmic.thirdpartyapi.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class DeviceDbHelper extends SQLiteOpenHelper {

    public DeviceDbHelper(Context context) {
        // Version 2 is the schema stored in the file; opening an older file runs onUpgrade with
        // its old version.
        super(context, "DHD_YHDZD.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        if (!(database instanceof SQLiteDatabase)) {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS device_info (_id TEXT PRIMARY KEY,phone_number TEXT,sub_phone TEXT,alias TEXT,call_status TEXT,voice_mo TEXT,status TEXT,remind TEXT )");
        } else {
            NBSSQLiteInstrumentation.execSQL(database,
                    "CREATE TABLE IF NOT EXISTS device_info (_id TEXT PRIMARY KEY,phone_number TEXT,sub_phone TEXT,alias TEXT,call_status TEXT,voice_mo TEXT,status TEXT,remind TEXT )");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int index, int count) {
        // index is the old version, and only old version 1 has a migration step.
        switch (index) {
            case 1:
                if (!(database instanceof SQLiteDatabase)) {
                    // The old table is renamed first so the new-schema table can take the name
                    // device_info while the old rows stay readable.
                    database.execSQL("ALTER TABLE device_info RENAME TO __temp__device_info;");
                } else {
                    NBSSQLiteInstrumentation.execSQL(database, "ALTER TABLE device_info RENAME TO __temp__device_info;");
                }
                if (!(database instanceof SQLiteDatabase)) {
                    database.execSQL(
                            "CREATE TABLE IF NOT EXISTS device_info (_id TEXT PRIMARY KEY,phone_number TEXT,sub_phone TEXT,alias TEXT,call_status TEXT,voice_mo TEXT,status TEXT,remind TEXT )");
                } else {
                    NBSSQLiteInstrumentation.execSQL(database,
                            "CREATE TABLE IF NOT EXISTS device_info (_id TEXT PRIMARY KEY,phone_number TEXT,sub_phone TEXT,alias TEXT,call_status TEXT,voice_mo TEXT,status TEXT,remind TEXT )");
                }
                if (!(database instanceof SQLiteDatabase)) {
                    // Columns are copied by position in the new table's order, and every migrated
                    // row gets "1" in the new remind column.
                    database.execSQL(
                            "INSERT INTO device_info SELECT _id,phone_number,sub_phone,alias,call_status,voice_mo,status,\"1\" FROM __temp__device_info;");
                } else {
                    NBSSQLiteInstrumentation.execSQL(database,
                            "INSERT INTO device_info SELECT _id,phone_number,sub_phone,alias,call_status,voice_mo,status,\"1\" FROM __temp__device_info;");
                }
                if (!(database instanceof SQLiteDatabase)) {
                    // The old table is dropped only after its rows have been copied.
                    database.execSQL("DROP TABLE __temp__device_info;");
                } else {
                    NBSSQLiteInstrumentation.execSQL(database, "DROP TABLE __temp__device_info;");
                }
        }
    }

    /**
     * Overriding this with an empty body means a database file from a newer version is opened with
     * its schema left as it is, instead of the default SQLiteOpenHelper behaviour of throwing.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
}
