/*
 * Registers group "login" with one activity route: "/login/login" starts OneLoginActivity.
 */
package com.alibaba.android.arouter.routes;

import cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/**
 * Routes of the "login" group (the login module's @Route classes): "/login/login" opens the login
 * entry screen, which leads on to the phone, password, WeChat and binding screens.
 */
public class ARouter$$Group$$module_login$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The null map declares no extras; the group argument "login" repeats the path's first
    // segment, which is how ARouter picks this group for the path.
    atlas.put("/login/login", RouteMeta.build(RouteType.ACTIVITY, OneLoginActivity.class, "/login/login", "login", null, -1, Integer.MIN_VALUE));
  }
}
