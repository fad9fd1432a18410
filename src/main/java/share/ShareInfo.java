/*
 * Builds a share URL and title for the activity now on top. A registered route becomes a scheme
 * URL; otherwise the activity's class name is used, and it serves as the title too. For activities
 * built on BaseWebViewActivity, the web view is read by reflection to take its current URL and
 * page title instead. The result is a two-entry map keyed by shareUrlKey and shareTitleKey, or
 * null when there is no top activity.
 */
package share;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.lib.hybrid.controller.BaseWebViewActivity;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.nav.RouterManager;

public class ShareInfo {

    public static String shareUrlKey = "shareUrl";
    public static String shareTitleKey = "shareTitle";

    public static HashMap<String, String> getShareParams() {
        int count = BaseActivityLifecycle.getActivityCount();
        // No tracked activities, or a null top activity, gives null rather than an empty map.
        if (count > 0) {
            HashMap<String, String> shareInfoMap = new HashMap<>();

            Activity activity = BaseActivityLifecycle.getTopActivity();

            if (null == activity) {
                return null;
            }

            Class currentClass = activity.getClass();

            String url;
            String title;

            String route = RouterManager.getInstance().getRoutePath(currentClass);

            if (!TextUtils.isEmpty(route)) {  // 有配置路由
                url = "vkparent:/" + route;
            } else {
                url = currentClass.getName();
            }
            title = url;

            // 看看是不是在基于HybridWebView做的web页面
            if (activity instanceof BaseWebViewActivity) {
                // Any failure in reflection or in reading the web view is swallowed, and the map
                // is then returned with no entries.
                try {
                    // The field is declared on BaseWebViewActivity, so subclasses that inherit
                    // webView are read as well.
                    Field field = BaseWebViewActivity.class.getDeclaredField("webView");
                    field.setAccessible(true);
                    HybridWebView hybridWebView = (HybridWebView) field.get(activity);

                    // The web URL replaces the default only when non-empty, but the page title
                    // below replaces the default title with whatever the web view returns.
                    String hybridUrl = hybridWebView.getUrl();
                    if (!TextUtils.isEmpty(hybridUrl)) { // web链接
                        url = hybridUrl;
                    }

                    String hybridTitle = hybridWebView.getWebView().getTitle();
                    title = hybridTitle;

                    shareInfoMap.put(shareUrlKey, url);
                    shareInfoMap.put(shareTitleKey, title);
                } catch (Exception e) {
                }
            } else {
                shareInfoMap.put(shareUrlKey, url);
                shareInfoMap.put(shareTitleKey, title);
            }

            return shareInfoMap;
        }
        return null;
    }
}
