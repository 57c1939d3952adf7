/*
 * Exposes an IPC content provider that forwards query, insert, delete and update calls unchanged
 * to the AuthnHelper singleton for this provider's context. onCreate stores that context and
 * initializes the helper before any forwarded call uses it. Query, insert and update are
 * synchronized on the provider instance, while delete is not.
 */
package com.cmic.sso.sdk.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.cmic.sso.sdk.auth.AuthnHelper;

/**
 * 开放IPC接口
 */
public class CMICProvider extends ContentProvider {

    private String authority;
    private static UriMatcher uriMatcher = null;
    private int matchCode = 0;
    private Context context;

    @Override
    public boolean onCreate() {
        context = this.getContext();
        AuthnHelper.getInstance(context).onCreate();
        // The authority is the trimmed package name plus ".cmic", so a package com.example gives
        // com.example.cmic.
        authority = context.getPackageName().trim() + ".cmic";
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Registers the path "cmicks" with match code 0; the matcher is static, so each onCreate
        // replaces the shared one.
        uriMatcher.addURI(authority, "cmicks", matchCode);
        return false;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        return AuthnHelper.getInstance(context).query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        AuthnHelper.getInstance(context).insert(uri, values);
        // Whatever AuthnHelper does with the row, callers always receive null instead of a row
        // URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return AuthnHelper.getInstance(context).delete(uri, selection, selectionArgs);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return AuthnHelper.getInstance(context).update(uri, values, selection, selectionArgs);
    }

}
