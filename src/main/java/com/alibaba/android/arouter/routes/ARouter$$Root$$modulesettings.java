/*
 * Binds the key "app" to its IRouteGroup class in the caller's map, replacing whatever value that
 * key held before the call.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulesettings implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app",ARouter$$Group$$modulesettings$$app.class);
  }
}
