package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;

import com.cyvonex.appengine.videoshooting.expose.OnActionLisener;
import com.cyvonex.appengine.videoshooting.expose.VideoShortingArms;
import com.cyvonex.appengine.vkrecord.RecorderListener;

import java.util.HashMap;

import app.nav.RouterManager;
import recorder.RecordResult;
import recorder.RecorderLauncher;

/**
 * Stand-in for the WeiXinRecorded short-video recorder library (camera + native encoder, not served).
 * The take is made with the app's own dubbing recorder (/shortvideo/coproductionvideo, over the
 * result's source video and up to its length), whose cover page uploads it; what that page hands on
 * through VideoShortingArms is this recorder's answer: the uploaded video's link. With no source
 * video there is nothing to record over, and the listener hears so.
 */
public class RecordedActivity {

    private RecordedActivity() {
    }

    public static void startActivity(Activity activity, Object recordResult, final RecorderListener listener) {
        RecordResult result = recordResult instanceof RecordResult ? (RecordResult) recordResult : null;
        if (activity == null || result == null || result.file == null || !result.file.isFile()) {
            if (listener != null) {
                listener.onError("no source video to record over");
            }
            return;
        }
        VideoShortingArms.getInstance().initEventLisener(new OnActionLisener() {
            @Override
            public void onActionCilck(String action, String value) {
            }

            @Override
            public void onShortVideoFinsh(HashMap<String, String> map) {
                for (java.util.Map.Entry<String, String> stored : map.entrySet()) {
                    // the upload's answer: each stored file's key and its link; the video's key holds .mp4
                    if (listener != null && stored.getKey().contains(".mp4")) {
                        listener.onGetResult(RecorderLauncher.TYPE_VIDEO, stored.getValue());
                    }
                }
            }
        });
        RouterManager.getInstance().buildPostcard("/shortvideo/coproductionvideo")
                .withString("filepath", result.file.getAbsolutePath())
                .navigation(activity);
    }
}
