/*
 * Adds the "app" and "user" group classes to the caller's map, so later lookups of either name in
 * that map return these classes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$moduleguide implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app",ARouter$$Group$$moduleguide$$app.class);
    routes.put("user",ARouter$$Group$$moduleguide$$user.class);
  }
}
