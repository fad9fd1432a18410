/*
 * Registers the login authorize activity under group "app" in the atlas map the router passes,
 * with one declared parameter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.lib_loginauthorize.LoginAuthorizeActivity;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the login-authorize module: "/app/loginauthorize" (opened as vkparent:/app/loginauthorize
 * by the login screen's own-account login) with its client_id parameter.
 */
public class ARouter$$Group$$libloginauthorize$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The only parameter, client_id, has type code 8; priority is -1 and extra flags
    // Integer.MIN_VALUE.
    atlas.put("/app/loginauthorize", RouteMeta.build(RouteType.ACTIVITY, LoginAuthorizeActivity.class, "/app/loginauthorize", "app", new HashMap<String, Integer>() {{put("client_id", 8); }}, -1, Integer.MIN_VALUE));
  }
}
