/*
 * Click handler for the guide's phone login. After the protocol check it starts
 * AccountController's login, and on a successful result it restarts the same activity class with
 * CLEAR_TOP and SINGLE_TOP.
 */
package common.app.modules.guide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvonex.app.guide.ProtocolView;

import com.cyvonex.app.account.supervisor.controller.AccountController;

/**
 * The guide's phone login button: opens the login page; once signed in, the guide comes back to
 * the top with a new intent and moves on (GuideActivity.onNewIntent).
 */
public class MobileClickListener implements View.OnClickListener {
    public static final String LOGIN_PATH = "/login/login";

    private final Activity activity;

    public MobileClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Login needs the init that agreeing completes: without the protocol agreed (its dialog
        // was declined), the protocol dialog shows again instead.
        if (!ProtocolHelper.isProtocolAccepted(activity)) {
            new ProtocolView(activity).show();
            return;
        }
        // A null or unsuccessful result leaves the guide as it is, with no message shown.
        AccountController.getInstance(activity).login(activity).subscribe(result -> {
            if (result != null && result.isSucceed()) {
                // With CLEAR_TOP and SINGLE_TOP together, the intent goes to the guide instance
                // already on top instead of creating a second guide.
                activity.startActivity(new Intent(activity, activity.getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
    }
}
