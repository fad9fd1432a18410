/*
 * Adds one entry to the caller's map, binding the group name "login" to its IRouteGroup class; a
 * null map would throw on put.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_login implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("login",ARouter$$Group$$module_login$$login.class);
  }
}
