// Stand-in for the phone's own system providers (contacts, call log, SMS/MMS), which the host
// (Robolectric) lacks: the shared base of the three replacements, an in-memory SQLite database each.
package com.cmcc.numberportable.stubs.phone;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class PhoneProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    /** The CREATE statements of the provider's tables and views. */
    protected abstract String[] schema();

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        // With no file name the database lives only in memory and its rows are lost when the
        // helper closes, unlike the phone's providers, which keep theirs on disk.
        helper = new SQLiteOpenHelper(context, null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : schema()) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    protected SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * Queries like the phone's providers do: the caller's selection is wrapped in parentheses and
     * joined to the provider's own condition, the projection and sort order are passed through.
     */
    protected Cursor query(String tables, String where, String[] projection, String selection,
                           String[] selectionArgs, String sortOrder, String defaultSort) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tables);
        if (where != null) {
            qb.appendWhere(where);
        }
        return qb.query(db(), projection, selection, selectionArgs, null, null,
                TextUtils.isEmpty(sortOrder) ? defaultSort : sortOrder);
    }

    /** Joins the provider's own condition and the caller's selection. */
    protected static String and(String where, String selection) {
        if (TextUtils.isEmpty(selection)) {
            return where;
        }
        return where == null ? selection : "(" + where + ") AND (" + selection + ")";
    }

    /** The uris a running batch has changed, told once the batch is committed. */
    private final ThreadLocal<Set<Uri>> batchChanges = new ThreadLocal<>();

    /** Tells the app's observers of each uri (once each) that its data changed. */
    protected void notify(Uri... uris) {
        Set<Uri> pending = batchChanges.get();
        Set<Uri> seen = pending != null ? pending : new LinkedHashSet<Uri>();
        for (Uri uri : uris) {
            if (uri != null && seen.add(uri) && pending == null) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = db();
        Set<Uri> changed = new LinkedHashSet<>();
        batchChanges.set(changed);
        boolean committed = false;
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            committed = true;
            return results;
        } finally {
            db.endTransaction();
            batchChanges.remove();
            if (committed) {
                notify(changed.toArray(new Uri[0]));
            }
        }
    }

    @Override
    public void shutdown() {
        helper.close();
    }

    @Override
    public String getType(Uri uri) {
        // This gives null for every uri, where the phone's providers give a MIME type.
        return null;
    }
}
