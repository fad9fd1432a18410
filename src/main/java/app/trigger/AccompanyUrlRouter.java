package app.trigger;

import android.content.Context;

import tracking2.PageTriggerEvent;

public class AccompanyUrlRouter {

    public static final String HOME_OPEN_URL_EVENT = "parent_app_trigger_home_open_url";

    /**
     * Only URLs with the accompany deep-link prefix are tracked; others are ignored. A null url
     * throws.
     */
    public static void routeAccompanyUrl(Context context, String url) {
        if (url.startsWith("vkparentfast://class/accompany")) {
            PageTriggerEvent.Builder.create(HOME_OPEN_URL_EVENT)
                    .put("$url", url)
                    .build()
                    .track(context);
        }
    }
}
