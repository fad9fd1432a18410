/*
 * Sends a ClickTracker event named parent_app_3Dtouch_click with the target under the param key
 * url. Each call builds a new event.
 */
package app.touch;

import android.content.Context;

import analytics3.ClickTracker;

public class TouchEventTracker {

    public static final String TOUCH_CLICK_EVENT = "parent_app_3Dtouch_click";

    public static final String URL_PARAM = "url";

    public static void trackTouchClick(Context context, String target) {
        ClickTracker.ClickEvent event = new ClickTracker.ClickEvent(TOUCH_CLICK_EVENT);
        event.addParam(URL_PARAM, target);
        ClickTracker.track(context, event);
    }
}
