/*
 * Adds two entries to the caller's map, "app" and "studyAi", each bound to its own IRouteGroup
 * class; the map is changed in place and nothing is returned.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$moduleaichat implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app",ARouter$$Group$$moduleaichat$$app.class);
    routes.put("studyAi",ARouter$$Group$$moduleaichat$$studyAi.class);
  }
}
