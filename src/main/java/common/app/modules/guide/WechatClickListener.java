/*
 * Click handler for the guide's WeChat login. It checks the protocol and that WeChat is installed,
 * opens the WeChat login route, then watches AccountManager's login state. The first LOGIN removes
 * the observer and brings the guide activity class back on top with CLEAR_TOP and SINGLE_TOP. One
 * observer is kept per listener and replaced on each click.
 */
package common.app.modules.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.cyvonex.app.guide.ProtocolView;

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.AccountState;
import common.app.base.router.AppRouter;

/**
 * The guide's WeChat login button: opens WeChat login; without WeChat installed the button hides.
 * Signed in, the guide comes back to the top with a new intent and moves on (GuideActivity.onNewIntent).
 */
public class WechatClickListener implements View.OnClickListener {
    public static final String WX_LOGIN_PATH = "/user/login/weixin";

    private final Activity activity;
    /**
     * Kept so that a repeated click removes the previous observer before adding a new one;
     * otherwise every click would add another observer that restarts the guide.
     */
    private Observer<AccountState> loginObserver;

    public WechatClickListener(Activity activity) {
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
        try {
            // getPackageInfo throws NameNotFoundException when WeChat's package is absent, and
            // that exception is the installed check.
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            v.setVisibility(View.GONE);
            return;
        }
        AppRouter.getInstance().build(WX_LOGIN_PATH).navigation(activity);
        // Once WeChat has signed the user in, the guide comes back with a new intent and moves on,
        // as after the phone login (after the app has stored the login, which it also posts).
        if (loginObserver != null) {
            AccountManager.INSTANCE.getLoginState().removeObserver(loginObserver);
        }
        loginObserver = new Observer<AccountState>() {
            @Override
            public void onChanged(AccountState state) {
                if (state == AccountState.LOGIN) {
                    // The observer removes itself first, so the restart happens once even if LOGIN
                    // is posted again.
                    AccountManager.INSTANCE.getLoginState().removeObserver(this);
                    // Posting to the main looper moves the restart to a later turn of the main
                    // thread, after the current change has been delivered.
                    new Handler(Looper.getMainLooper()).post(() -> activity.startActivity(new Intent(activity, activity.getClass())
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)));
                }
            }
        };
        // For a LifecycleOwner activity, LiveData drops the observer when the activity is
        // destroyed. Other activities need observeForever, whose observer stays until onChanged
        // sees LOGIN or the next click replaces it.
        if (activity instanceof LifecycleOwner) {
            AccountManager.INSTANCE.getLoginState().observe((LifecycleOwner) activity, loginObserver);
        } else {
            AccountManager.INSTANCE.getLoginState().observeForever(loginObserver);
        }
    }
}
