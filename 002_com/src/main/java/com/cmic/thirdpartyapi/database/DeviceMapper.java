/*
 * Converts Device objects to and from device_info rows. toContentValues is used for inserts, and
 * fromCursor is used for each row of a query.
 */
package com.cmic.thirdpartyapi.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.Device;

public class DeviceMapper {
    public static abstract class RowMapper {
        static ContentValues toContentValues(String phoneNumber, Device device) {
            ContentValues contentValues = new ContentValues();
            // The key joins the owner phone and subPhone, so "123" and "456" give "123456", one
            // row per pair; a null subPhone gives "123null".
            contentValues.put("_id", phoneNumber + device.subPhone);
            contentValues.put("phone_number", phoneNumber);
            contentValues.put("sub_phone", device.subPhone);
            contentValues.put("alias", device.alias);
            contentValues.put("call_status", device.callStatus);
            contentValues.put("voice_mo", device.voiceMo);
            contentValues.put("status", device.status);
            contentValues.put("remind", device.remind);
            return contentValues;
        }

        /**
         * Reads the cursor's current row; a missing column makes getColumnIndexOrThrow throw, and
         * phone_number and _id are not copied back into the Device.
         */
        static Device fromCursor(Cursor cursor) {
            Device device = new Device();
            device.subPhone = cursor.getString(cursor.getColumnIndexOrThrow("sub_phone"));
            device.alias = cursor.getString(cursor.getColumnIndexOrThrow("alias"));
            device.callStatus = cursor.getString(cursor.getColumnIndexOrThrow("call_status"));
            device.voiceMo = cursor.getString(cursor.getColumnIndexOrThrow("voice_mo"));
            device.status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
            device.remind = cursor.getString(cursor.getColumnIndexOrThrow("remind"));
            return device;
        }
    }
}
