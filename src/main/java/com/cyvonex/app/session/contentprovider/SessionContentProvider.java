/*
 * Exposes the current session id to other components through ContentProvider.call: a caller passes
 * the getSessionId method name and gets back a Bundle whose "session_id" entry is read from
 * SessionHolder at that moment. The query, insert, update, delete and getType overrides only
 * return 0 or null, so call is the only path that yields data. The authority and query Uri are
 * static state shared by all callers. updateAuthority must run with a context before they carry
 * the package-based authority.
 */
package com.cyvonex.app.session.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.session2.SessionHolder;

public class SessionContentProvider extends ContentProvider {

    public static final String METHOD_GET_SESSION_ID = "getSessionId";

    public static String packageAuthority = "";
    /**
     * Built once when the class initializes, from whatever packageAuthority holds then; later
     * changes to packageAuthority do not reach it unless updateAuthority reassigns it too.
     */
    public static Uri queryUri = Uri.parse("content://" + packageAuthority + "/query");

    // The authority depends on the application package, so it is rebuilt once a context is available
    public static void updateAuthority(Context context) {
        packageAuthority = context.getApplicationInfo().packageName + ".sessionProvider";
        // Rebuilt here because queryUri copied the old authority into its string when it was
        // parsed.
        queryUri = Uri.parse("content://" + packageAuthority + "/query");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }
    @Nullable
    @Override
    public Bundle call(@NonNull String methodName, @Nullable String arg, @Nullable Bundle extras) {
        // TextUtils.equals accepts a null method name and returns false for it, so unknown or null
        // names fall through to the base implementation.
        if (TextUtils.equals(methodName, METHOD_GET_SESSION_ID)) {
            Bundle bundle = new Bundle();
            // Read on every call rather than cached here, so each caller sees the id SessionHolder
            // holds at that moment.
            bundle.putString("session_id", SessionHolder.getInstance().getSessionId());
            return bundle;
        }
        return super.call(methodName, arg, extras);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        return 0;
    }
}
