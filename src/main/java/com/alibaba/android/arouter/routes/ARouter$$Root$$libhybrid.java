/*
 * Maps group name "app" to ARouter$$Group$$libhybrid$$app, whose loadInto adds the hybrid
 * library's routes for paths under "/app/".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$libhybrid implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // "app" is shared with other roots; RouteTables loads each root's groups one by one.
    routes.put("app", ARouter$$Group$$libhybrid$$app.class);
  }
}
