/*
 * Puts two group entries, "app" and "user", into the caller's map; Map.put replaces any class
 * already stored under either key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_materials implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app",ARouter$$Group$$module_materials$$app.class);
    routes.put("user",ARouter$$Group$$module_materials$$user.class);
  }
}
