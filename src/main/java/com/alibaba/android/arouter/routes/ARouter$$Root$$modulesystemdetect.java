/*
 * Stores the "app" group's IRouteGroup class in the caller's map; the method returns nothing, so
 * the map is its only output.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulesystemdetect implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app",ARouter$$Group$$modulesystemdetect$$app.class);
  }
}
