/*
 * Forwards the open-class playback's quality events to QualityTracker. Between onPlayStart and
 * onPlayStop, it also sends a heartbeat with the bound player's position and length.
 */
package velmelor;

import com.cyvonex.openclassback.presenter.OpenVKPresenter;
import com.cyvonex.openclassback.qualitydata.eventenum.Event;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The open-class playback's quality events: each goes to the quality server as QualityTracker sends
 * the 1v1's; while the recording plays, a heartbeat with its position goes every 10 seconds.
 */
public class EventLogger {

    /**
     * Shared by all callers. The heartbeat reads it on each tick, so a later bindPlayer takes
     * effect at the next tick.
     */
    private static OpenVKPresenter player;
    private static Subscription heartbeat;

    public static void bindPlayer(OpenVKPresenter presenter) {
        player = presenter;
    }

    public static void onPlayStart(OpenVKPresenter presenter) {
        player = presenter;
        // A heartbeat that is already running is kept, so repeated starts never run two at once.
        if (heartbeat != null && !heartbeat.isUnsubscribed()) {
            return;
        }
        // By default, interval runs on Rx's computation scheduler, so ticks call the player off
        // the main thread. The first tick comes 10 seconds after start.
        heartbeat = Observable.interval(10, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                OpenVKPresenter current = player;
                if (current != null) {
                    report(Event.HEARTBEAT.event, "", String.valueOf(current.getCurrentPosition()),
                            String.valueOf(current.getDuration()), "", "");
                }
            }
        }, new Action1<Throwable>() {
            // An error ends the subscription silently; isUnsubscribed is then true, so the next
            // onPlayStart begins a new heartbeat.
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public static void onPlayStop() {
        if (heartbeat != null) {
            heartbeat.unsubscribe();
            heartbeat = null;
        }
    }

    /** a user's action (play, pause, drag, exit) */
    public static void report(String event, String itemType, String position, String duration, String info, String usedTime) {
        QualityTracker.trackQualityEvent(event, itemType, position, duration, info, usedTime);
    }

    /** the player's loading and buffering */
    public static void reportEvent(String event, String itemType, String position, String duration, String info, String usedTime) {
        QualityTracker.trackQualityEvent(event, itemType, position, duration, info, usedTime);
    }
}
