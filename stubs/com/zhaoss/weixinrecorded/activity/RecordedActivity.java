package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;

import com.cyvonex.appengine.vkrecord.RecorderListener;

/**
 * Stand-in for the WeiXinRecorded short-video recorder library (camera + native encoder, not served).
 * No recorder is available: starting it reports an error to the listener.
 */
public class RecordedActivity {

    private RecordedActivity() {
    }

    public static void startActivity(Activity activity, Object recordResult, RecorderListener listener) {
        if (listener != null) {
            listener.onError("video recorder not available");
        }
    }
}
