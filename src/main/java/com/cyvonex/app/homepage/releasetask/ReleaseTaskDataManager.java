/*
 * Fetches the release task list for one baby id through TemplateApi and hands the outcome to the
 * caller's CallBack. A per-id flag in requestStates is set before the request is sent. That flag
 * is cleared on success, on a business error and on an exception. So a second call for the same id
 * while one is pending returns at once, and its callback is never invoked. The callback may be
 * null, and each outcome checks for that first.
 */
package com.cyvonex.app.homepage.releasetask;

import android.content.Context;

import com.cyvonex.app.homepage.net.bean.ReleaseTaskInfo;
import com.cyvonex.app.homepage.net.service.TemplateApi;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseTaskDataManager {

    private Context appContext;
    /**
     * Maps a baby id to true while a request for it is pending; an absent or false entry lets a
     * new request start.
     */
    private Map<String, Boolean> requestStates;

    public interface CallBack {
        void onSuccess(List<ReleaseTaskInfo> releaseTaskInfo);

        void onFailure();
    }

    public ReleaseTaskDataManager(Context context){
        requestStates = new HashMap<>();
        appContext = context.getApplicationContext();
    }

    public void requestTasks(String babyId, CallBack callBack){
        fetchTasks(babyId, callBack);
    }


    private void fetchTasks(String babyId, final CallBack callBack) {
        // containsKey guards the unboxing of get, so an id never requested before is not skipped.
        if (requestStates.containsKey(babyId) && requestStates.get(babyId)) {
            return;
        }
        requestStates.put(babyId, true);
        TemplateApi.getReleaseTasks(babyId, new ParentResultProcessor<List<ReleaseTaskInfo>>() {
            @Override
            public void onSuccess(List<ReleaseTaskInfo> data) {
                notifySuccess(data);
            }

            public void notifySuccess(List<ReleaseTaskInfo> result) {
                // Cleared before notifying, so the callback can itself request the same id again.
                requestStates.put(babyId, false);
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                requestStates.put(babyId, false);
                if (callBack != null) {
                    callBack.onFailure();
                }
                return false;
            }

            @Override
            public boolean onException(int code, Throwable throwable) {
                requestStates.put(babyId, false);
                if (callBack != null) {
                    callBack.onFailure();
                }
                return false;
            }
        });
    }
}
