/*
 * Gives CRUD access to the FuKaInfo table through a content provider registered under
 * DBTableFuKaInfo.AUTHORITY with the single path FuKaInfo. Every method rejects an unmatched URI
 * with IllegalArgumentException. It then fetches a readable (query) or writable (insert, update,
 * delete) database from the DbHelper made in onCreate and runs the statement via
 * NBSSQLiteInstrumentation. Callers pass column names from DBTableFuKaInfo.FuKaInfoColumns. Only
 * insert and delete notify content observers.
 */
package com.cmcc.numberportable.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * FuKaInfo表的数据CRUD操作，IO
 */
@NBSInstrumented
public class DBFuKaProvider extends ContentProvider {

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    public static final int MATCH_FU_KA = 1;

    static {
        URI_MATCHER.addURI(DBTableFuKaInfo.AUTHORITY, "FuKaInfo", MATCH_FU_KA);
    }

    /**
     * Set once in onCreate; every CRUD method depends on it.
     */
    DbHelper mDbHelper;
    /**
     * Overwritten by each operation before use, so a handle from an earlier call is never reused.
     */
    SQLiteDatabase mDatabase;

    public boolean onCreate() {
        mDbHelper = new DbHelper(getContext());
        return false;
    }

    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (URI_MATCHER.match(uri) == MATCH_FU_KA) {
            mDatabase = mDbHelper.getReadableDatabase();
            SQLiteDatabase database = this.mDatabase;
            // Selection and sortOrder go to SQLite as given, with no groupBy or having clause.
            return !(database instanceof SQLiteDatabase) ? database.query("FuKaInfo", projection, selection, selectionArgs, null, null, sortOrder) : NBSSQLiteInstrumentation.query(database, "FuKaInfo", projection, selection, selectionArgs, null, null, sortOrder);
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
        // If SQLite rejects the row, insert yields -1, so resultUri stays null and nothing is
        // notified.
        long rowId = 0L;
        Uri resultUri = null;
        if (URI_MATCHER.match(uri) == MATCH_FU_KA) {
            mDatabase = mDbHelper.getWritableDatabase();
            SQLiteDatabase database = this.mDatabase;
            if (database instanceof SQLiteDatabase) {
                // Passing _id as the null-column hack lets empty ContentValues still produce a
                // row, with _id set to NULL.
                rowId = NBSSQLiteInstrumentation.insert(database, "FuKaInfo", "_id", contentValues);
            } else {
                rowId = database.insert("FuKaInfo", "_id", contentValues);
            }
            if (rowId > 0L) {
                resultUri = ContentUris.appendId(DBTableFuKaInfo.FuKaInfoColumns.CONTENT_URI.buildUpon(), rowId).build();
                getContext().getContentResolver().notifyChange(resultUri, null);
            }

            return resultUri;
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (URI_MATCHER.match(uri) == MATCH_FU_KA) {
            mDatabase = mDbHelper.getWritableDatabase();
            SQLiteDatabase database = this.mDatabase;
            int count = !(database instanceof SQLiteDatabase) ? database.delete("FuKaInfo", selection, selectionArgs) : NBSSQLiteInstrumentation.delete(database, "FuKaInfo", selection, selectionArgs);
            // The notification uses the request URI and is sent whatever the deleted count.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (URI_MATCHER.match(uri) == MATCH_FU_KA) {
            mDatabase = mDbHelper.getWritableDatabase();
            SQLiteDatabase database = this.mDatabase;
            // Returns the changed-row count; unlike insert and delete, observers are not notified.
            return !(database instanceof SQLiteDatabase) ? database.update("FuKaInfo", contentValues, selection, selectionArgs) : NBSSQLiteInstrumentation.update(database, "FuKaInfo", contentValues, selection, selectionArgs);
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }
}
