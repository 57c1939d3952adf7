/*
 * Exposes the advert_report SQLite table through a content provider with a single URI pattern,
 * advert_report under DbTableAdvertReport.AUTHORITY. Query, insert, update and delete each match
 * the URI first and throw IllegalArgumentException for anything else. Each then gets a readable or
 * writable database from the DbHelper built in onCreate and runs the statement through
 * NBSSQLiteInstrumentation. Insert and delete notify observers through the ContentResolver; update
 * returns its count without notifying.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 曝光广告监测上报相关
 */
@NBSInstrumented
public class DBAdvertReportProvider extends ContentProvider {
    //广告监测路径
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    //广告监测路径 1
    public static final int MATCH_ADVERT_REPORT = 1;

    static {
        // Only the exact path advert_report matches and yields MATCH_ADVERT_REPORT; a path with a
        // row id such as advert_report/7 gets NO_MATCH and is rejected by every method.
        URI_MATCHER.addURI(DbTableAdvertReport.AUTHORITY, "advert_report", MATCH_ADVERT_REPORT);
    }

    /**
     * Built in onCreate, which the platform runs before dispatching any query, insert, update or
     * delete, so the CRUD methods can use it without a null check.
     */
    DbHelper mDbHelper;
    /**
     * Reassigned at the start of each operation and read straight back into a local, so every call
     * works with the handle it just obtained.
     */
    SQLiteDatabase mDatabase;

    public boolean onCreate() {
        mDbHelper = new DbHelper(getContext());

        return false;
    }

    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The projection, selection, selectionArgs and sortOrder pass through unchanged, with null
        // groupBy and having; a null projection returns all columns.
        if (URI_MATCHER.match(uri) == MATCH_ADVERT_REPORT) {
            mDatabase = mDbHelper.getReadableDatabase();
            SQLiteDatabase database = this.mDatabase;
            return !(database instanceof SQLiteDatabase) ? database.query("advert_report", projection, selection, selectionArgs, (String) null, (String) null, sortOrder) : NBSSQLiteInstrumentation.query(database, "advert_report", projection, selection, selectionArgs, (String) null, (String) null, sortOrder);
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        // These defaults mean a failed insert returns null: SQLiteDatabase.insert reports failure
        // as -1, which fails the rowId > 0 test below.
        long rowId = 0L;
        Uri resultUri = null;
        if (URI_MATCHER.match(uri) == MATCH_ADVERT_REPORT) {
            mDatabase = mDbHelper.getWritableDatabase();
            SQLiteDatabase database = this.mDatabase;

            if (database instanceof SQLiteDatabase) {
                // _id is the null-column hack: with empty ContentValues the row is written with
                // NULL in _id instead of an empty column list.
                rowId = NBSSQLiteInstrumentation.insert(database, "advert_report", "_id", contentValues);
            } else {
                rowId = database.insert("advert_report", "_id", contentValues);
            }
            if (rowId > 0L) {
                resultUri = ContentUris.appendId(DbTableAdvertReport.AdvertReportColumns.CONTENT_URI.buildUpon(), rowId).build();
                getContext().getContentResolver().notifyChange(resultUri, (ContentObserver) null);
            }

            return resultUri;
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (URI_MATCHER.match(uri) == MATCH_ADVERT_REPORT) {
            mDatabase = mDbHelper.getWritableDatabase();
            SQLiteDatabase database = this.mDatabase;
            int count = !(database instanceof SQLiteDatabase) ? database.delete("advert_report", selection, selectionArgs) : NBSSQLiteInstrumentation.delete(database, "advert_report", selection, selectionArgs);
            // Observers of the request URI are notified even when count is 0.
            getContext().getContentResolver().notifyChange(uri, (ContentObserver) null);
            return count;
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (URI_MATCHER.match(uri) == MATCH_ADVERT_REPORT) {
            mDatabase = mDbHelper.getWritableDatabase();
            SQLiteDatabase database = this.mDatabase;
            return !(database instanceof SQLiteDatabase) ? database.update("advert_report", contentValues, selection, selectionArgs) : NBSSQLiteInstrumentation.update(database, "advert_report", contentValues, selection, selectionArgs);
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }
}
