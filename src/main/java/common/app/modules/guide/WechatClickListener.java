package common.app.modules.guide;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.cyvonex.app.guide.ProtocolView;

import common.app.base.router.AppRouter;

/**
 * The guide's WeChat login button: opens WeChat login; without WeChat installed the button hides.
 */
public class WechatClickListener implements View.OnClickListener {
    public static final String WX_LOGIN_PATH = "/user/login/weixin";

    private final Activity activity;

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
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            v.setVisibility(View.GONE);
            return;
        }
        AppRouter.getInstance().build(WX_LOGIN_PATH).navigation(activity);
    }
}
