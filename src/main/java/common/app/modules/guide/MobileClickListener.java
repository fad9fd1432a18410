package common.app.modules.guide;

import android.app.Activity;
import android.view.View;

import common.app.base.router.AppRouter;

/**
 * The guide's phone login button: opens the login page, which comes in from the right.
 */
public class MobileClickListener implements View.OnClickListener {
    public static final String LOGIN_PATH = "/login/login";

    private final Activity activity;

    public MobileClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppRouter.getInstance().build(LOGIN_PATH)
                .withString("animType", "right")
                .navigation(activity);
    }
}
