/*
 * Serves the environment config through the content provider interface. Query, insert and delete
 * on a URI whose last path segment is "env" go to the ConfigManager singleton for the provider's
 * context, and other paths get null or 0. getType and update do nothing, so the stored data cannot
 * be changed in place.
 */
package com.cyvonex.app.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyvonex.app.config.data.ConfigEnv;
import com.cyvonex.app.config.data.ConfigManager;

public class ConfigContentProvider extends ContentProvider {
    
    @Override
    public boolean onCreate() {
        // Nothing is opened here; ConfigManager is fetched on each call instead.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (TextUtils.equals(uri.getLastPathSegment(), "env")) {
            return ConfigManager.getInstance(getContext()).queryEnv();
        }
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (values != null && TextUtils.equals(uri.getLastPathSegment(), "env")) {
            long id = ConfigManager.getInstance(getContext()).insertEnv(values);
            // A positive id counts as a stored row. The URI returned is built from a fixed prefix
            // and ConfigEnv.name, so it does not depend on the inserted values or on the id.
            if (id > 0) {
                return Uri.parse("content://com.cyvonex.app.config/env/" + ConfigEnv.name.name());
            }
        }
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (TextUtils.equals(uri.getLastPathSegment(), "env")) {
            return ConfigManager.getInstance(getContext()).deleteEnv();
        }
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
