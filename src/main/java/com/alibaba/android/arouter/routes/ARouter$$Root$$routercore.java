/*
 * Adds one entry to the supplied map, binding the group name "com" to its IRouteGroup class; the
 * map is changed in place.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$routercore implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("com",ARouter$$Group$$routercore$$com.class);
  }
}
