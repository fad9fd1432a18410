/*
 * Puts the "app" and "class" groups into the caller's map; any entry already under either key is
 * replaced by the class given here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulehome implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app",ARouter$$Group$$modulehome$$app.class);
    routes.put("class",ARouter$$Group$$modulehome$$class.class);
  }
}
