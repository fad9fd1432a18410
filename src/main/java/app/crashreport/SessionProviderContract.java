/*
 * Names the URIs, call methods and Bundle keys for the app's account and session providers. Both
 * authorities are built from the package name when the class loads, so
 * BaseApplication.getApplication() must already be non-null then.
 */
package app.crashreport;

import android.net.Uri;

import com.cyvonex.app.application.BaseApplication;

public class SessionProviderContract {
    public static final String KEY_PARENT_ID        = "parent_id";
    /**
     * Provider key differs from RoomCrashCallback's "student_id"; callers read with this key and
     * store under that one.
     */
    public static final String KEY_STUDENT_ID       = "cur_student_id";
    public static final String KEY_SESSION_ID       = "session_id";

    public static final String METHOD_GET_SESSION_ID = "getSessionId";
    public static final String METHOD_QUERY_ALL      = "queryAll";

    public static final Uri ACCOUNT_URI = Uri.parse("content://" + BaseApplication.getApplication().getPackageName() + ".accountProvider/query");
    public static final Uri SESSION_URI = Uri.parse("content://" + BaseApplication.getApplication().getPackageName() + ".sessionProvider/query");
}
