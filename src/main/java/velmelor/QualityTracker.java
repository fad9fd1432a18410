/*
 * Reports playback quality data: a heartbeat with the player position and duration every 10
 * seconds, plus one-off quality events. The heartbeat is an RxJava interval whose Subscription
 * lives in the static heartbeatSubscription, shared by the start, restart and stop methods. Beans
 * come from QualityBeanFactory and are sent through QualityReporter. Success and failure are only
 * logged under TAG.
 */
package velmelor;

import com.cyvonex.app.playback.net.common.IReqCallback;
import com.cyvonex.app.playback.presenter.vk.VKPresenter;
import com.cyvonex.app.playback.qualitydata.bean.QualityEventBean;
import com.cyvonex.app.playback.qualitydata.bean.QualityHeartBean;
import com.cyvonex.app.playback.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import playback.quality.QualityBeanFactory;
import quality.QualityReporter;
import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * quality相关统计类，心跳 事件
 */
public class QualityTracker {
    public static final String TAG = "VelmeLor";
    /**
     * This is null until the first start. After stopHeartbeat it stays non-null but unsubscribed,
     * which is what lets restartHeartbeat tell that a heartbeat ran before.
     */
    public static Subscription heartbeatSubscription;

    //心跳已启动过时才重新启动
    public static void restartHeartbeat(final VKPresenter presenter) {
        // A heartbeat that was never started is not started here.
        if (heartbeatSubscription == null) {
            return;
        }
        // If the current subscription is still live, startHeartbeat does nothing, so the new
        // presenter is used only after stopHeartbeat.
        startHeartbeat(presenter);
    }

    //心跳，每10秒上报一次
    public static void startHeartbeat(final VKPresenter presenter) {
        if (presenter == null) return;
        // This prevents a second interval from running. A live subscription keeps polling the
        // presenter it was started with.
        if (heartbeatSubscription == null || heartbeatSubscription.isUnsubscribed()) {
            // Observable.interval emits its first tick after 10 seconds, not immediately, on
            // RxJava's computation scheduler.
            heartbeatSubscription = Observable.interval(10, TimeUnit.SECONDS).subscribe(
                    new Observer<Long>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Position and duration are read from the presenter on every tick and
                            // sent as strings.
                            final QualityHeartBean bean =
                                    QualityBeanFactory.buildQualityHeart(String.valueOf(presenter.getCurrentPosition()),
                                            String.valueOf(presenter.getDuration()));

                            // A failed report is only logged. There is no retry; the next tick
                            // sends a fresh bean.
                            QualityReporter.reportHeartbeat(bean,
                                    new IReqCallback<Object>() {
                                        @Override
                                        public void onError(int errCode, String message) {
                                            LogUtils.logDebugWithTag(TAG, "心跳error:" + bean.toString());
                                            LogUtils.logDebugWithTag(TAG, "心跳error:" + errCode + "--" + message);
                                        }

                                        @Override
                                        public void onResponse(Object data) {
                                            LogUtils.logDebugWithTag(TAG, "心跳succ:" + bean.toString());
                                        }
                                    });
                        }
                    }
            );
        }
    }

    public static void stopHeartbeat() {
        // Only unsubscribes; the field is not cleared, so a later restartHeartbeat will start
        // again.
        if (heartbeatSubscription != null && !heartbeatSubscription.isUnsubscribed()) {
            heartbeatSubscription.unsubscribe();
        }
    }

    //质量事件上报
    public static void trackQualityEvent(String entityId, String requested, String actualrate, String termId,
                                         String usedTime, String loadFailure) {

        final QualityEventBean eventBean =
                QualityBeanFactory.buildQualityEvent(entityId, requested, actualrate, termId, usedTime, loadFailure);

        // The event is sent once, and its outcome is only logged together with the bean's
        // contents.
        QualityReporter.reportEvent(eventBean, new IReqCallback<Object>() {
            @Override
            public void onError(int errCode, String message) {
                LogUtils.logDebugWithTag(TAG, "质量事件error:" + eventBean.toString());
                LogUtils.logDebugWithTag(TAG, "质量事件error:" + errCode + "--" + message);
            }

            @Override
            public void onResponse(Object data) {
                LogUtils.logDebugWithTag(TAG, "质量事件succ:" + eventBean.toString());
            }
        });

    }

}
