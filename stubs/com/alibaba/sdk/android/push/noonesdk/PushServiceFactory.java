// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push): makes the push service. No Aliyun push server can be reached here:
// registering fails (the callback is told so), and the device gets no push device id ("").
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

/**
 * init and getCloudPushService both lazily make one shared LocalPushService, so init is not needed
 * first; the service only stores its settings, posts register's failure to the main looper, and
 * logs the sound path when debug is on.
 */
public class PushServiceFactory {
    private static CloudPushService service;

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new LocalPushService();
        }
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            service = new LocalPushService();
        }
        return service;
    }

    private static final class LocalPushService implements CloudPushService {
        private boolean debug;
        private int logLevel;
        private String soundPath;

        @Override
        public void register(Context context, final CommonCallback callback) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onFailed("PUSH_SERVICE_UNAVAILABLE", "no push server reachable"));
            }
        }

        @Override
        public String getDeviceId() {
            return "";
        }

        @Override
        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        @Override
        public void setLogLevel(int logLevel) {
            this.logLevel = logLevel;
        }

        @Override
        public void setNotificationSoundFilePath(String path) {
            soundPath = path;
            if (debug) {
                Log.d("CloudPushService", "notification sound " + path);
            }
        }
    }
}
