/*
 * Application subclass whose startup hook does nothing beyond the platform's default onCreate.
 */
package cn.com.cyvonex.baseappfk;

import android.app.Application;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
