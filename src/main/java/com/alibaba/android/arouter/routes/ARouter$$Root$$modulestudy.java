/*
 * Adds the "app" and "class" group classes to the given map; with a null map the first put throws
 * and nothing is added.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulestudy implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app",ARouter$$Group$$modulestudy$$app.class);
    routes.put("class",ARouter$$Group$$modulestudy$$class.class);
  }
}
