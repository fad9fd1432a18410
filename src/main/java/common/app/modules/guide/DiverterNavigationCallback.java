/*
 * ARouter NavCallback for leaving the guide. When the first route is lost, it navigates to
 * HOME_PATH with itself as the callback, and on arrival it finishes the guide activity.
 */
package common.app.modules.guide;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

import common.app.base.router.AppRouter;

/**
 * Leaves the guide once the user is signed in: the diverter page decides where to go; where it
 * isn't found, home opens. The guide closes on arrival.
 */
public class DiverterNavigationCallback extends NavCallback {
    public static final String HOME_PATH = "/app/home";

    private final Activity activity;

    public DiverterNavigationCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLost(Postcard postcard) {
        // This callback is passed again, so reaching home also ends in onArrival and finishes the
        // guide.
        AppRouter.getInstance().build(HOME_PATH).navigation(activity, this);
    }

    @Override
    public void onArrival(Postcard postcard) {
        activity.finish();
    }
}
