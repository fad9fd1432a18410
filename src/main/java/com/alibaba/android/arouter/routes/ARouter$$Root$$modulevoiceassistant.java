/*
 * Binds "app" to its IRouteGroup class in the given map; the class holds no fields, so any
 * instance writes the same entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulevoiceassistant implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app",ARouter$$Group$$modulevoiceassistant$$app.class);
  }
}
