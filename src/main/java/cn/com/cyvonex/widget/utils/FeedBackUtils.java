/*
 * Requests the feedback configuration for the current student and reports completion through
 * CommonInfoListener. FeedBackSubscriber receives this instance and the listener and handles the
 * response.
 */
package cn.com.cyvonex.widget.utils;

import android.content.DialogInterface;

import cn.com.cyvonex.widget.http.ApiClient;

import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.util.FeedBackRouterMapData;
import com.cyvonex.study.user.info.StudentInfoManager;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FeedBackUtils {
    public boolean dismissed;
    public BaseActivity activity;
    public DialogInterface.OnDismissListener dismissListener;
    public static final String UPGRADE_VERSION = "upgradeVersion";

    public FeedBackUtils(BaseActivity activity) {
        this.activity = activity;
    }

    public void fetchFeedBackConfig(CommonInfoListener commonInfoListener) {
        // The shared singleton is cleared first, so until the response arrives it holds no data
        // from an earlier fetch.
        FeedBackRouterMapData.getInstance().clearData();
        HashMap<String, Object> map = new HashMap<>();
        map.put("studentId", StudentInfoManager.getInstance(activity).getStudentId());
        // The request runs on the io scheduler, its result is handled on the main thread, and
        // bindToLifecycle ties the subscription to the activity.
        ApiClient.getInstance().getFeedBackConfig(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new FeedBackSubscriber(this,commonInfoListener));
    }

    public interface CommonInfoListener {
        void onInfoResult();
    }
}
