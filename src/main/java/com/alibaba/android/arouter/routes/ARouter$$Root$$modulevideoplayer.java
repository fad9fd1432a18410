/*
 * Puts the "app" group class into the caller's map; if the map already maps "app" to another
 * class, that class is replaced.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulevideoplayer implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app",ARouter$$Group$$modulevideoplayer$$app.class);
  }
}
