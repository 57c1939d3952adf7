package com.cmic.sso.sdk.auth;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for the quick-login SDK core (com.cmic.sso.sdk, a jar the library loads at run time; not in
 * the tree), only the part behind {@code CMICProvider}: the key record ("cmicks") that other apps read and
 * write over the provider, kept in preferences. Sign-in itself is not stood in for.
 */
public class AuthnHelper {
    private static final String PATH_KS = "cmicks";
    private static AuthnHelper instance;
    private final Context context;
    private SharedPreferences store;

    private AuthnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper(context);
        }
        return instance;
    }

    public void onCreate() {
        store = context.getSharedPreferences("cmic_sso_ks", Context.MODE_PRIVATE);
    }

    private static boolean isKs(Uri uri) {
        return PATH_KS.equals(uri.getLastPathSegment());
    }

    /** One row: the asked columns (all when none are named) of the key record; null for other paths. */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isKs(uri)) {
            return null;
        }
        Map<String, ?> record = store.getAll();
        String[] columns = projection != null ? projection : record.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        if (!record.isEmpty()) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = record.get(columns[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return update(uri, values, null, null) > 0 ? uri : null;
    }

    /** Writes the given values into the key record; the number of values written. */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!isKs(uri) || values == null) {
            return 0;
        }
        SharedPreferences.Editor editor = store.edit();
        for (String key : values.keySet()) {
            editor.putString(key, values.getAsString(key));
        }
        editor.commit();
        return values.size();
    }

    /** Clears the key record; 1 when there was one. */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isKs(uri) || store.getAll().isEmpty()) {
            return 0;
        }
        store.edit().clear().commit();
        return 1;
    }
}
