/*
 * Looks up the home region of a phone number in a SQLite database kept on external storage,
 * copying a bundled asset database there on first use. A lazily created singleton opens the
 * database once; getNumberLocation strips non-digits and one known prefix, then sends landline
 * numbers to the city_code table by area code and 11-digit numbers starting with 1 to a per-prefix
 * table of number ranges. Each lookup returns an empty string when nothing matches or a query
 * throws.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class NumberLocationProvider {

    private static final String DB_NAME = "numberLocation.db";
    /**
     * A database file already present at this path is used as is, in place of the bundled asset.
     */
    private static final String DB_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cmic/hdh/database/";
    private static NumberLocationProvider mInstance;
    private SQLiteDatabase mDatabase;

    public static NumberLocationProvider getInstance(Context context) {
        // Only the first caller's Context is used; later calls return the same instance whatever
        // context they pass.
        if (mInstance == null) {
            synchronized (NumberLocationProvider.class) {
                if (mInstance == null) {
                    mInstance = new NumberLocationProvider(context);
                }
            }
        }
        return mInstance;
    }

    private NumberLocationProvider(Context context) {
        initDatabase(context);
    }

    private void initDatabase(Context context) {
        // 首先看外置sdcard中，是否存在数据库文件
        File databaseFile = new File(DB_FOLDER, DB_NAME);
        // 如果数据库文件存在则直接使用；否则，从assets释放默认数据库文件
        if (!databaseFile.exists()) {
            File folder = new File(DB_FOLDER);
            // If the folder neither exists nor can be made, no copy happens; the open below may
            // then fail, and lookups fall back to empty strings through their catch blocks.
            if (folder.exists() || folder.mkdirs()) {
                AssetManager assets = context.getAssets();
                InputStream in = null;
                FileOutputStream out = null;
                // The copy is written to a temporary file and renamed into place only once complete.
                File tmpFile = new File(DB_FOLDER, DB_NAME + ".tmp");
                try {
                    in = assets.open(DB_NAME);
                    out = new FileOutputStream(tmpFile);
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[1024];
                    int readCount = 0;
                    while (true) {
                        readCount = in.read(buffer);
                        if (readCount == -1) break;
                        out.write(buffer, 0, readCount);
                    }
                    // Closing before the rename makes sure every byte is written; closeSafely
                    // closing it again in finally has no further effect.
                    out.close();
                    // If the copy throws, the real path stays absent, so the next start tries the
                    // copy again.
                    tmpFile.renameTo(databaseFile);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeSafely(in);
                    closeSafely(out);
                }
            }
        }
        try {
            // If opening throws, mDatabase stays null and every query below ends in its catch
            // block, returning an empty string.
            mDatabase = SQLiteDatabase.openOrCreateDatabase(DB_FOLDER + DB_NAME, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getNumberLocation(String number) {
        String result = "";
        // Non-digits go first, e.g. "+86 138-1234-5678" becomes "8613812345678", and the prefix
        // step then leaves "13812345678".
        number = number.replaceAll("\\D", "");
        // Only the first alternative that matches at the start is removed; the trailing empty
        // alternative matches with nothing, so a number without a listed prefix passes through
        // unchanged.
        String regex = "^(\\+86)|^(086)|^(86)|^(12593)|^(12520)|^(106583681)" +
                "|^(106583682)|^(106583683)|";
        number = number.replaceFirst(regex, "");
        // 电话号码
        if (number.startsWith("0")) {
            // A landline needs a 0, a 2- or 3-digit area code and a 7- or 8-digit local number,
            // optionally followed by 3 or more extra digits; anything else yields an empty result.
            if (!number.matches("^(0\\d{2,3})(\\d{7,8})(\\d{3,})?$")) return result;
            char c = number.charAt(1);
            String code2 = "";
            // Area codes whose first digit after the 0 is 1 or 2 take two digits (010 gives "10"),
            // those from 3 to 9 take three (0755 gives "755"), and a second 0 returns empty.
            if (c >= '1' && c <= '2') {
                code2 = number.substring(1, 3);
            } else if (c >= '3') {
                code2 = number.substring(1, 4);
            } else {
                return result;
            }
            result = queryPhoneLocation(new String[]{"code2", "address"}, "code2=?", new String[]{code2});
        } else if (number.startsWith("1") && number.length() == 11) {
            // 手机号码
            number = queryMobilePhoneLocation(number.substring(0, 3), number.substring(3, 7));
            result = number;
        }

        return result;
    }

    private String queryPhoneLocation(String columns[], String selection, String[] selectionArgs) {
        String result = "";
        try {
            Cursor cursor = mDatabase.query("city_code", columns, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("address"));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String queryMobilePhoneLocation(String number, String phoneNumberEnd) {
        String resultCode2 = "";
        try {
            // Each three-digit prefix has its own table; square brackets quote the name because it
            // starts with a digit.
            String tableName = "[" + number + "]";
            String[] columns = new String[]{"CODE1", "ENDCODE", "CODE2"};
            // Only rows whose CODE1 is at most "1" plus the four digits are read, e.g. key 11234
            // for 13812345678.
            Cursor cursor2 = mDatabase.query(tableName, columns, "CODE1<=?", new String[]{"1" + phoneNumberEnd},
                    null, null, null);
            if (cursor2 == null) {
                return "";
            }
            while (cursor2.moveToNext()) {
                int code1 = cursor2.getInt(cursor2.getColumnIndex("CODE1"));
                int code2 = cursor2.getInt(cursor2.getColumnIndex("ENDCODE"));
                // The prepended 1 keeps leading zeros, so the digits 0123 become 10123 rather than
                // 123, the same key used in the query.
                int mobilePhoneNumber = Integer.valueOf("1" + phoneNumberEnd);

                // 号码落在该号段范围内，按号段对应的区号查询归属地
                if (mobilePhoneNumber >= code1 && mobilePhoneNumber <= (code1 + code2)) {
                    resultCode2 = cursor2.getString(cursor2.getColumnIndex("CODE2"));
                    cursor2.close();
                    // The matched row's CODE2 is looked up against city_code.code1, whereas
                    // landlines match on code2.
                    return queryPhoneLocation(new String[]{"code1", "address"}, "code1=?", new String[]{resultCode2});
                }
            }
            // Reached when no row covers the number, giving an empty result.
            resultCode2 = "";
        } catch (Exception e) {
            e.printStackTrace();
            resultCode2 = "";
        }
        return resultCode2;
    }

    /**
     * A null stream (when opening failed) is skipped, and close failures are only logged, so the
     * finally block never throws.
     */
    private void closeSafely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
