/*
 * Singleton that fetches the list URL for a parent and baby from FinishedRepository under the key
 * FINISH_CLASS_LIST_KEY and passes the outcome to a Callback. Success passes the returned data. A
 * business error passes null and an exception passes "". requestUrl answers null at once, with no
 * request, when either id is empty.
 */
package com.cyvonex.app.finished.helper;

import android.text.TextUtils;

import com.cyvonex.app.finished.net.repositorys.FinishedRepository;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

public class FinishedClassUrlHelper {

    public static final String FINISH_CLASS_LIST_KEY =  "talreNoListUrl";

    public static FinishedClassUrlHelper sInstance;

    private FinishedClassUrlHelper() {
    }

    /**
     * The instance is created lazily, and the null check is repeated inside the class lock so that
     * threads that got past the first check create no second instance.
     */
    public static FinishedClassUrlHelper getInstance() {
        if (sInstance == null) {
            synchronized (FinishedClassUrlHelper.class) {
                if (sInstance == null) {
                    sInstance = new FinishedClassUrlHelper();
                }
            }
        }

        return sInstance;
    }

    public final void fetchUrl(String parentId, String babyId, Callback callback) {
        FinishedRepository.fetchUrl(parentId, babyId, FINISH_CLASS_LIST_KEY, new ParentResultProcessor<String>() {
            @Override
            public void onSuccess(String data) {
                callback.onUrlBack(data);
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException bizException) {
                callback.onUrlBack(null);
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                callback.onUrlBack("");
                return false;
            }
        });
    }

    public void requestUrl(String parentId, String babyId, Callback callback) {
        // With no callback nothing is requested at all.
        if (callback == null) return;
        if (TextUtils.isEmpty(parentId) || TextUtils.isEmpty(babyId)) {
            callback.onUrlBack(null);
            return;
        }
        fetchUrl(parentId, babyId, callback);
    }

    public interface Callback {
        void onUrlBack(String url);
    }

}
