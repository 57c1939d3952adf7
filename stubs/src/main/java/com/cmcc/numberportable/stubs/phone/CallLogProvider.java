// Stand-in for the phone's own call log provider (CallLog.Calls, authority "call_log"), which the host
// (Robolectric) lacks: the "calls" table with the columns the app reads, in SQLite.
package com.cmcc.numberportable.stubs.phone;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

/**
 * Only these columns exist here, so an insert or projection naming another call log column, such
 * as voicemail_uri, fails in this stub; the phone's provider has that column.
 */
public class CallLogProvider extends PhoneProvider {

    private static final int CALLS = 1;
    private static final int CALL_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
        MATCHER.addURI(CallLog.AUTHORITY, "calls/#", CALL_ID);
    }

    @Override
    protected String[] schema() {
        return new String[] {
                "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, presentation INTEGER"
                        + " DEFAULT 1, date INTEGER, duration INTEGER DEFAULT 0, type INTEGER, new INTEGER DEFAULT 1,"
                        + " name TEXT, numbertype INTEGER, numberlabel TEXT, countryiso TEXT, is_read INTEGER"
                        + " DEFAULT 0, geocoded_location TEXT, subscription_id TEXT, features INTEGER DEFAULT 0)"
        };
    }

    private static String where(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CALLS:
                return null;
            case CALL_ID:
                return "_id=" + ContentUris.parseId(uri);
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = query("calls", where(uri), projection, selection, selectionArgs, sortOrder,
                CallLog.Calls.DEFAULT_SORT_ORDER);
        c.setNotificationUri(getContext().getContentResolver(), CallLog.Calls.CONTENT_URI);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        where(uri);
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(CallLog.Calls.DATE)) {
            row.put(CallLog.Calls.DATE, System.currentTimeMillis());
        }
        long id = db().insert("calls", null, row);
        Uri result = ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
        notify(CallLog.Calls.CONTENT_URI);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db().update("calls", values, and(where(uri), selection), selectionArgs);
        if (count > 0) {
            notify(CallLog.Calls.CONTENT_URI);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db().delete("calls", and(where(uri), selection), selectionArgs);
        if (count > 0) {
            notify(CallLog.Calls.CONTENT_URI);
        }
        return count;
    }
}
