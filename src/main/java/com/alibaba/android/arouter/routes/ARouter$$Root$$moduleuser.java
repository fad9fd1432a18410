/*
 * Adds one entry binding the group name "user" to its IRouteGroup class in the supplied map, which
 * must accept new entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$moduleuser implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("user",ARouter$$Group$$moduleuser$$user.class);
  }
}
