/*
 * Puts two groups, "app" and "preferred", into the caller's map, each pointing at its IRouteGroup
 * class; the object keeps no fields, so repeated calls give the same entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulepreferred implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app",ARouter$$Group$$modulepreferred$$app.class);
    routes.put("preferred",ARouter$$Group$$modulepreferred$$preferred.class);
  }
}
