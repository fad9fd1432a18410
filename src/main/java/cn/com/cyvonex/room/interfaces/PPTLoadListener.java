/*
 * Callbacks for courseware loading: start, dismissal, an error code and a retry-count failure.
 */
package cn.com.cyvonex.room.interfaces;

import androidx.annotation.Keep;

@Keep
public interface PPTLoadListener {
    void onLoading();

    void onLoadingDismiss();

    void onError(int code);

    void onRetryCountFail();
}
