/*
 * Keeps the current user id, auth token and refresh token in static fields, which exist only in
 * memory and stay null until their setters run. Reads of user info, session, config and stored
 * values go to the AccountManager2 instance for the application context. The static fields are
 * never filled from AccountManager2 here; callers must set them.
 */
package app.store;

import android.content.Context;

import account.AccountManager2;
import app.settings.holder.AppConfig;

public class AppSessionStore {

    public static String currentUserId;
    public static String authToken;
    public static String refreshToken;

    public static String getAuthToken() {
        return authToken;
    }

    public static String loadUserInfo(Context context) {
        // Each call takes AccountManager2.getInstance with the application context, never the
        // context that was passed in.
        return AccountManager2.getInstance(context.getApplicationContext()).getUserInfo();
    }

    public static String getStoredValue(Context context, String key) {
        return AccountManager2.getInstance(context.getApplicationContext()).getStoredValue(key);
    }

    public static String getCurrentUserId() {
        return currentUserId;
    }

    public static String loadConfig(Context context, String key) {
        return AccountManager2.getInstance(context.getApplicationContext()).getConfig(key);
    }

    public static String loadSession(Context context) {
        return AccountManager2.getInstance(context.getApplicationContext()).getSession();
    }

    public static String getRefreshToken() {
        return refreshToken;
    }

    public static void setAuthToken(String authToken) {
        AppSessionStore.authToken = authToken;
    }

    public static void setRefreshToken(String refreshToken) {
        AppSessionStore.refreshToken = refreshToken;
    }

    public static void setCurrentUserId(String currentUserId) {
        AppSessionStore.currentUserId = currentUserId;
    }

    /**
     * Does not write to a log; it passes msg to AppConfig's setSecondary.
     */
    public static void logDebug(String msg) {
        AppConfig.getInstance().setSecondary(msg);
    }
}
