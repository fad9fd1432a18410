/*
 * Registers two routes of group "app" in the atlas map the router passes: an activity and a
 * provider, told apart by RouteType.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.agreeweb.AgreeWebActivity;
import com.cyvonex.app.lib.hybrid.controller.StartOtherAppService;

import java.util.Map;

/**
 * Route group "app" of the hybrid library: the agreement page and the open-by-scheme provider.
 */
public class ARouter$$Group$$libhybrid$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // An ACTIVITY route is opened as a screen, with no injected parameters.
    atlas.put("/app/agreeweb", RouteMeta.build(RouteType.ACTIVITY, AgreeWebActivity.class, "/app/agreeweb", "app", null, -1, Integer.MIN_VALUE));
    // A PROVIDER route is looked up as a service object rather than started as a screen.
    atlas.put("/app/openscheme", RouteMeta.build(RouteType.PROVIDER, StartOtherAppService.class, "/app/openscheme", "app", null, -1, Integer.MIN_VALUE));
  }
}
