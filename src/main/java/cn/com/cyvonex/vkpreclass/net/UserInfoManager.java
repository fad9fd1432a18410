/*
 * Supplies the parent id and token used in the Authorization header. In demo mode both come from
 * PreDebugConfig; otherwise the login session is read first and saved preferences are used when it
 * is empty, with "" as the final default.
 */
package cn.com.cyvonex.vkpreclass.net;

import account.session.LoginSessionHelper;

import cn.com.cyvonex.vkpreclass.config.PreDebugConfig;

import app.context.AppContext;
import app.util3.PrefsHelper;
import app.util3.StringUtils;

public class UserInfoManager {


    public static String getParentId() {
        String parent_id = "";
        if (PreDebugConfig.DEMO_MODE) {
            parent_id = PreDebugConfig.getFakeParentId();
            return parent_id;
        }
        parent_id = LoginSessionHelper.INSTANCE.getParentId();
        // An empty session value, not only null, triggers the preferences fallback.
        if (StringUtils.isNullOrEmpty(parent_id)) {
            parent_id = PrefsHelper.getStringWithDefault(AppContext.getContext(), "parentId", "");
        }
        return parent_id;
    }

    public static String getToken() {
        String token = "";
        if (PreDebugConfig.DEMO_MODE) {
            token = PreDebugConfig.getFakeToken();
            return token;
        }
        token = LoginSessionHelper.INSTANCE.getToken();
        if (StringUtils.isNullOrEmpty(token)) {
            token = PrefsHelper.getStringWithDefault(AppContext.getContext(), "token", "");
        }
        return token;
    }
}
