/*
 * Registers the splash activity under "/app/splash" in group "app" in the atlas map the router
 * passes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.activity.SplashActivity;
import java.util.Map;

/**
 * The app module's group "app" (the table arouter-compiler makes from SplashActivity's @Route).
 */
public class ARouter$$Group$$app$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // null for the extras map: the route declares no injected parameters. The priority is -1 and
    // the extra flags Integer.MIN_VALUE.
    atlas.put("/app/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/app/splash", "app", null, -1, Integer.MIN_VALUE));
  }
}
