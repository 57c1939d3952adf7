/*
 * Serves the photo_zip table, the records declared in DBTablePhotoZip.PhotoZipColumns, through a
 * content provider registered under DBTablePhotoZip.AUTHORITY. Each operation checks the URI
 * against the one photo_zip pattern and throws IllegalArgumentException on a mismatch. It then
 * opens the database via the DbHelper made in onCreate and calls NBSSQLiteInstrumentation for
 * query, insert, update or delete. Inserts notify observers of the new row's URI, deletes notify
 * the request URI, and updates send no notification.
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
 * 图片资源zip
 */
@NBSInstrumented
public class DBPhotoProvider extends ContentProvider {
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    public static final int MATCH_PHOTO_ZIP = 1;

    static {
        URI_MATCHER.addURI(DBTablePhotoZip.AUTHORITY, "photo_zip", MATCH_PHOTO_ZIP);
    }

    /**
     * Created in onCreate, which runs before any CRUD call reaches this provider.
     */
    DbHelper mDbHelper;
    /**
     * Refreshed from mDbHelper at the start of every operation.
     */
    SQLiteDatabase mDatabase;

    public DBPhotoProvider() {
    }

    @Override
    public boolean onCreate() {
        mDbHelper = new DbHelper(getContext());
        // Returning true reports that the provider loaded.
        return true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (URI_MATCHER.match(uri) == MATCH_PHOTO_ZIP) {
            mDatabase = mDbHelper.getReadableDatabase();
            SQLiteDatabase database = this.mDatabase;
            // Arguments go through unchanged with no groupBy or having clause, so sortOrder alone
            // decides row order.
            return !(database instanceof SQLiteDatabase) ? database.query("photo_zip", projection, selection, selectionArgs, (String) null, (String) null, sortOrder) : NBSSQLiteInstrumentation.query(database, "photo_zip", projection, selection, selectionArgs, (String) null, (String) null, sortOrder);
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // A rejected insert returns -1 from SQLite; the rowId > 0 test then leaves resultUri null.
        long rowId = 0L;
        Uri resultUri = null;
        if (URI_MATCHER.match(uri) == MATCH_PHOTO_ZIP) {
            mDatabase = mDbHelper.getWritableDatabase();
            SQLiteDatabase database = this.mDatabase;
            if (database instanceof SQLiteDatabase) {
                // tagId is the null-column hack, so an empty ContentValues inserts a row with NULL
                // in tagId.
                rowId = NBSSQLiteInstrumentation.insert(database, "photo_zip", "tagId", contentValues);
            } else {
                rowId = database.insert("photo_zip", "tagId", contentValues);
            }

            if (rowId > 0L) {
                resultUri = ContentUris.appendId(DBTablePhotoZip.PhotoZipColumns.CONTENT_URI.buildUpon(), rowId).build();
                getContext().getContentResolver().notifyChange(resultUri, (ContentObserver) null);
            }

            return resultUri;
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (URI_MATCHER.match(uri) == MATCH_PHOTO_ZIP) {
            mDatabase = mDbHelper.getWritableDatabase();
            SQLiteDatabase database = this.mDatabase;
            int count = !(database instanceof SQLiteDatabase) ? database.delete("photo_zip", selection, selectionArgs) : NBSSQLiteInstrumentation.delete(database, "photo_zip", selection, selectionArgs);
            // Notification happens even when no rows matched the selection.
            getContext().getContentResolver().notifyChange(uri, (ContentObserver) null);
            return count;
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        if (URI_MATCHER.match(uri) == MATCH_PHOTO_ZIP) {
            mDatabase = mDbHelper.getWritableDatabase();
            SQLiteDatabase database = this.mDatabase;
            // The result is the affected-row count; no observer is notified.
            return !(database instanceof SQLiteDatabase) ? database.update("photo_zip", contentValues, selection, selectionArgs) : NBSSQLiteInstrumentation.update(database, "photo_zip", contentValues, selection, selectionArgs);
        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }
}
