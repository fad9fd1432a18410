/*
 * Serves only through call(): "queryAll" reads AccountManager2 and returns a fresh Bundle with the
 * two ids. The first such call also registers account listeners, and each listener fires
 * notifyChange on the query URI so observers know to call again. The watching flag, read and set
 * only inside the synchronized watch method, makes sure the listeners are added once per provider
 * instance. The cursor-style query, insert, update and delete methods all return null or 0.
 */
package com.cyvonex.app.account.supervisor.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;

import account.AccountManager2;

/**
 * The signed-in account for readers in any process (content://<package>.accountProvider/query, read by
 * app.crashreport.CrashReportHelper and AppInfoObserver): "queryAll" gives the parent id and the current
 * student id. A login, a logout or a change of the current child is announced on the query URI.
 */
public class AccountContentProvider extends ContentProvider {

    public static final String METHOD_QUERY_ALL = "queryAll";
    public static final String KEY_PARENT_ID = "parent_id";
    public static final String KEY_STUDENT_ID = "cur_student_id";

    /**
     * Set on the first queryAll and never cleared, so the listeners stay registered for the life
     * of this instance.
     */
    private boolean watching;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String methodName, @Nullable String arg, @Nullable Bundle extras) {
        // Any other method name falls through to the base class.
        if (TextUtils.equals(methodName, METHOD_QUERY_ALL)) {
            AccountManager2 account = AccountManager2.getInstance(getContext());
            watch(account);
            Bundle bundle = new Bundle();
            // The Bundle is a snapshot taken at call time; after a change notification, readers
            // must call again to see the new ids.
            bundle.putString(KEY_PARENT_ID, account.getParentId());
            bundle.putString(KEY_STUDENT_ID, account.getCurrentStudentId());
            return bundle;
        }
        // ContentProvider's default call() returns null for a method it does not know.
        return super.call(methodName, arg, extras);
    }

    /**
     * The account is read when first asked for (the app's account store is set up by then).
     */
    private synchronized void watch(AccountManager2 account) {
        // The check and the set happen under the instance lock, so two concurrent first calls
        // cannot register the listeners twice and double every notification.
        if (watching) {
            return;
        }
        watching = true;
        // The URI is built from the running package name. notifyChange with a null observer tells
        // every registered observer.
        final Uri uri = Uri.parse("content://" + getContext().getPackageName() + ".accountProvider/query");
        // Fires whatever the result or message, so observers re-read after failed logins too.
        account.addLoginResultListener((result, message) -> getContext().getContentResolver().notifyChange(uri, null));
        account.addCurrentBabyChangedListener((oldBabyId, newBabyId) -> getContext().getContentResolver().notifyChange(uri, null));
        account.addAccountStateChangeListener(new AccountStateChangeListener() {
            @Override
            public void onPreLogout() {
            }

            @Override
            public void onLogoutBefore(boolean clearAuthInfo) {
            }

            // Only the after-logout hook notifies, and the earlier hooks are empty, so observers
            // hear one change per logout.
            @Override
            public void onLogoutAfter(boolean clearAuthInfo) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        });
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Readers go through call(), so no cursor is ever returned.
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
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        return 0;
    }
}
