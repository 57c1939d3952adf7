/*
 * Stores and serves messages in the umeng_msg1 table through a content provider whose one URI
 * pattern is umeng_msg1 under the literal authority com.cmcc.YKDHDBUmeng. Each CRUD method throws
 * IllegalArgumentException on an unmatched URI. Otherwise it takes a database from the DbHelper
 * created in onCreate and runs the statement through NBSSQLiteInstrumentation. Insert and delete
 * notify content observers, and update only returns its count.
 */
package com.cmcc.numberportable.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 友盟消息表
 */
@NBSInstrumented
public class DBUmengProvider extends ContentProvider {

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    public static final int MATCH_UMENG_MSG = 1;

    static {
        // The authority is written as a literal here rather than taken from a constant, so it must
        // be kept in step with the manifest entry by hand.
        URI_MATCHER.addURI("com.cmcc.YKDHDBUmeng", "umeng_msg1", MATCH_UMENG_MSG);
    }

    /**
     * Made in onCreate, which the platform calls before any other provider method.
     */
    DbHelper mDbHelper;
    /**
     * Reassigned on each call before being read.
     */
    SQLiteDatabase mDatabase;

    @Override
    public boolean onCreate() {
        mDbHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        long rowId = 0L;
        Uri resultUri = null;
        // An unmatched URI throws before any database is opened.
        if (URI_MATCHER.match(uri) == MATCH_UMENG_MSG) {
            mDatabase = mDbHelper.getWritableDatabase();
            SQLiteDatabase database = this.mDatabase;

            if (database instanceof SQLiteDatabase) {
                // title is the null-column hack: empty ContentValues still insert a row, with NULL
                // in title.
                rowId = NBSSQLiteInstrumentation.insert(database, "umeng_msg1", "title", contentValues);
            } else {
                rowId = database.insert("umeng_msg1", "title", contentValues);
            }

            // SQLite returns -1 for a failed insert, so the method then returns null without
            // notifying.
            if (rowId > 0L) {
                // The returned URI is DBTableUmengMsg.UmengMsgColumns.CONTENT_URI with the row id
                // appended, and observers of it are notified.
                resultUri = ContentUris.appendId(DBTableUmengMsg.UmengMsgColumns.CONTENT_URI.buildUpon(), rowId).build();
                getContext().getContentResolver().notifyChange(resultUri, (ContentObserver) null);
            }

            return resultUri;
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (URI_MATCHER.match(uri) == MATCH_UMENG_MSG) {
            mDatabase = mDbHelper.getWritableDatabase();
            SQLiteDatabase database = this.mDatabase;
            int count = !(database instanceof SQLiteDatabase) ? database.delete("umeng_msg1", selection, selectionArgs) : NBSSQLiteInstrumentation.delete(database, "umeng_msg1", selection, selectionArgs);
            // Observers of the request URI hear of the delete even when count is 0.
            getContext().getContentResolver().notifyChange(uri, (ContentObserver) null);
            return count;
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        if (URI_MATCHER.match(uri) == MATCH_UMENG_MSG) {
            mDatabase = mDbHelper.getWritableDatabase();
            SQLiteDatabase database = this.mDatabase;
            // No notification follows an update; only the count is returned.
            return !(database instanceof SQLiteDatabase) ? database.update("umeng_msg1", contentValues, selection, selectionArgs) : NBSSQLiteInstrumentation.update(database, "umeng_msg1", contentValues, selection, selectionArgs);
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (URI_MATCHER.match(uri) == MATCH_UMENG_MSG) {
            mDatabase = mDbHelper.getReadableDatabase();
            SQLiteDatabase database = this.mDatabase;
            // Arguments reach SQLite unchanged, with no groupBy or having clause.
            return !(database instanceof SQLiteDatabase) ? database.query("umeng_msg1", projection, selection, selectionArgs, (String) null, (String) null, sortOrder) : NBSSQLiteInstrumentation.query(database, "umeng_msg1", projection, selection, selectionArgs, (String) null, (String) null, sortOrder);
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
