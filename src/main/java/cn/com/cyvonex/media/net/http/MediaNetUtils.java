/*
 * Reports to the server that the current student has seen a video. The student id and token come
 * from StudentInfoManager, the request goes through the shared MediaService from MediaServiceUtil,
 * and the outcome is passed on the main thread to an optional RequestResult. The request is bound
 * to the activity's lifecycle.
 */
package cn.com.cyvonex.media.net.http;

import android.text.TextUtils;

import cn.com.cyvonex.media.net.bean.VideoSeenBean;

import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.network.ApiObserver;
import com.cyvonex.study.network.BaseModle;

import common.base.app.util.log.Logger2;

import study.base.data.account.user.StudentInfoManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MediaNetUtils {
    /**
     * Passes a null callback, so the outcome is only logged.
     */
    public static void saveSeenStatus(BaseActivity fragment, String videoId) {
        saveSeenStatus(fragment,videoId,null);
    }

    public static void saveSeenStatus(BaseActivity fragment, String videoId, RequestResult requestResult) {

        HashMap<String, Object> params = new HashMap<>();
        // With no token the method returns before any request, and the callback is never invoked,
        // so a caller waiting on RequestResult gets no answer.
        if (TextUtils.isEmpty(StudentInfoManager.getInstance(fragment).getToken())) {
            return;
        }
        params.put("studentId", StudentInfoManager.getInstance(fragment).getStudentId());
        params.put("videoId", videoId);
        // The request runs on the io scheduler and its results come back on the main thread;
        // bindToLifecycle ends the subscription with the activity's lifecycle.
        MediaServiceUtil.get()
                .getAlreadySeen(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindToLifecycle())
                .subscribe(new ApiObserver<BaseModle<VideoSeenBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(BaseModle<VideoSeenBean> o) {
                        // onSuccess reports true to the optional callback.
                        if (requestResult!=null){
                            requestResult.onResult(true);
                        }
                        Logger2.log("DynamicPlayer", "保存已读状态 onSuccess");
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkError) {
                        // onFailure reports false, whether or not the cause was a network error.
                        if (requestResult!=null){
                            requestResult.onResult(false);
                        }
                        Logger2.log("DynamicPlayer", "保存已读状态 onFailure");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Receives true after a successful save and false after a failed one.
     */
    public interface RequestResult {
        public void onResult(boolean asSuccess);
    }

}
