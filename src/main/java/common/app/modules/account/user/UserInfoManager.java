/*
 * Gives the signed-in user's token by asking AccountManager2 with the application context.
 * getInstance builds a new, stateless instance on every call.
 */
package common.app.modules.account.user;

import android.content.Context;

import account.AccountManager2;

/**
 * The signed-in user's data for the app's modules.
 */
public class UserInfoManager {
    private final Context context;

    private UserInfoManager(Context context) {
        // Only the application context is kept, so an Activity passed in is not held by this
        // object.
        this.context = context.getApplicationContext();
    }

    public static UserInfoManager getInstance(Context context) {
        return new UserInfoManager(context);
    }

    public String getToken() {
        return AccountManager2.getInstance(context).getToken();
    }
}
