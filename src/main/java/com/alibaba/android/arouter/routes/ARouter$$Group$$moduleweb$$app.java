/*
 * Registers group "app" of the web module: "/app/browser" starts the CommonWebActivity of package
 * web.act, which is a different class from module_hyper's CommonWebActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.web.act.CommonWebActivity;

import java.util.Map;

/**
 * Route group "app" of the web module: the app's web screen, from CommonWebActivity's @Route
 * (path "/app/browser", extras 2) and its @Autowired parameters (8 string, 3 int).
 */
public class ARouter$$Group$$moduleweb$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Unlike the other tables, the last argument here is 2 rather than Integer.MIN_VALUE, and
    // enter_from is the only extra not coded 8.
    atlas.put("/app/browser", RouteMeta.build(RouteType.ACTIVITY, CommonWebActivity.class, "/app/browser", "app", new java.util.HashMap<String, Integer>(){{put("_ani", 8); put("referer", 8); put("data", 8); put("enter_from", 3); put("title", 8); put("url", 8); }}, -1, 2));
  }
}
