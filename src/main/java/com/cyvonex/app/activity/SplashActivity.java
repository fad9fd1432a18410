/*
 * Acts as a launch step: it picks the first real screen, navigates to it, and finishes right away.
 * resolveStartTarget routes to the guide screen when there is no cached session id or the stored
 * guide count is below 3, and to home otherwise. A null intent navigates nowhere before finishing.
 */
package com.cyvonex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.R;
import com.cyvonex.app.config.AppCache;
import com.cyvonex.app.user.FinderCache;
import com.cyvonex.app.utils.StatusBarUtils;
import com.cyvonex.app.utils.prefs.GuideSpUtils;

/*
  第一个页面, 用于闪屏.
 **/
@Route(path = "/app/splash")
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.status_color);
        Postcard startTargetPostcard = resolveStartTarget(getIntent());
        if (startTargetPostcard != null) {
            startTargetPostcard.navigation(this);
        }
        finish();
    }

    private Postcard resolveStartTarget(Intent intent) {
        if (intent == null) {
            return null;
        }
        // 判断启动页面 是否启动导航页
        Postcard postcard;
        int guideVersion = GuideSpUtils.getGuideCount(AppCache.getInstance(this).guideVersion);
        // For example, a user with a session and guide count 3 goes home, while a guide count of 2
        // still leads to the guide.
        boolean shouldShowGuide = TextUtils.isEmpty(FinderCache.getInstance(this).getSessionId())
                || guideVersion < 3;
        if (shouldShowGuide) {
            postcard = Router.getInstance().build("/app/guide");
        } else {
            postcard = Router.getInstance().build("/app/home");
        }
        return postcard;
    }
}
