/*
 * Sends launch-page analytics events. For launch start, login, passenger and sign-up, each track
 * method first calls its log method, which records a ClickTracker.ClickEvent. It then calls its
 * send method, which builds and tracks a Viptrack event with the same id. trackPageviewLaunch
 * posts a "$pageview" sensor event carrying the launch page-view id. trackSoundSwitch picks the
 * open or close id from its flag.
 */
package app.tracking6;

import static app.tracking6.LaunchEventIds.EVENT_CLICK_ID_LAUNCHPAGE_START;
import static app.tracking6.LaunchEventIds.EVENT_CLICK_ID_LOGIN;
import static app.tracking6.LaunchEventIds.EVENT_CLICK_ID_PASSENGER;
import static app.tracking6.LaunchEventIds.EVENT_CLICK_ID_SIGNUP;
import static app.tracking6.LaunchEventIds.EVENT_ID_ENTER_PAGE_GUIDE;
import static app.tracking6.LaunchEventIds.EVENT_ID_GUIDE_VOICE_SWITCH_CLOSE;
import static app.tracking6.LaunchEventIds.EVENT_ID_GUIDE_VOICE_SWITCH_OPEN;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import analytics3.ClickTracker;
import app.analytics2.ParentAppTracker;
import tracking2.ViptrackEvent;

public class LaunchTracker {

    // Viptrack
    public static void trackLaunchStart(Context context) {
        // The log call runs before the send call, so both trackers receive the same id for a
        // single launch.
        logLaunchStart(context);
        sendLaunchStart(context);
    }

    public static void sendLaunchStart(Context context) {
        // Sends a Viptrack event that has only its id and no extra properties.
        ViptrackEvent.Builder.create(EVENT_CLICK_ID_LAUNCHPAGE_START).build().track(context);
    }

    public static void logLaunchStart(Context context) {
        ClickTracker.track(context, new ClickTracker.ClickEvent(EVENT_CLICK_ID_LAUNCHPAGE_START));
    }


    /* ********************************** 神策 ********************************** */
    public static void trackPageviewLaunch(Context c) {
        // The properties hold the page-view id under event_id; if put throws JSONException, it is
        // swallowed and no event is sent.
        JSONObject p = new JSONObject();
        try {
            p.put("event_id", EVENT_ID_ENTER_PAGE_GUIDE);
            ParentAppTracker.trackSensorEvent(c, "$pageview", p);
        } catch (JSONException e) {
        }
    }


    public static void trackSoundSwitch(Context context, boolean isOpen) {
        // true selects the open id and false selects the close id.
        ViptrackEvent.Builder builder = ViptrackEvent.Builder.create(isOpen ? EVENT_ID_GUIDE_VOICE_SWITCH_OPEN : EVENT_ID_GUIDE_VOICE_SWITCH_CLOSE);
        builder.build().track(context);
    }


    // Viptrack
    public static void trackLoginClick(Context context) {
        // Uses the same log-then-send pairing as trackLaunchStart, with the login id.
        logLoginClick(context);
        sendLoginClick(context);
    }

    public static void sendLoginClick(Context context) {
        ViptrackEvent.Builder.create(EVENT_CLICK_ID_LOGIN).build().track(context);
    }

    public static void logLoginClick(Context context) {
        ClickTracker.track(context, new ClickTracker.ClickEvent(EVENT_CLICK_ID_LOGIN));
    }


    // Viptrack
    public static void trackPassengerClick(Context context) {
        // Uses the same log-then-send pairing, with the passenger id.
        logPassengerClick(context);
        sendPassengerClick(context);
    }

    public static void sendPassengerClick(Context context) {
        ViptrackEvent.Builder.create(EVENT_CLICK_ID_PASSENGER).build().track(context);
    }

    public static void logPassengerClick(Context context) {
        ClickTracker.track(context, new ClickTracker.ClickEvent(EVENT_CLICK_ID_PASSENGER));
    }

    // Viptrack
    public static void trackSignupClick(Context context) {
        // Uses the same log-then-send pairing, with the sign-up id.
        logSignupClick(context);
        sendSignupClick(context);
    }

    public static void sendSignupClick(Context context) {
        ViptrackEvent.Builder.create(EVENT_CLICK_ID_SIGNUP).build().track(context);
    }

    public static void logSignupClick(Context context) {
        ClickTracker.track(context, new ClickTracker.ClickEvent(EVENT_CLICK_ID_SIGNUP));
    }
}
