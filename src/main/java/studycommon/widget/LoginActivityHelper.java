/*
 * Keeps the login activity in a static field without keeping it alive.
 */
package studycommon.widget;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that shows the login page, while it lives.
 */
public class LoginActivityHelper {

    /**
     * This is null before attach, and its get() returns null once the activity has been collected.
     */
    public static WeakReference<Activity> loginActivity;

    public static void attach(Activity activity) {
        loginActivity = new WeakReference<>(activity);
    }
}
