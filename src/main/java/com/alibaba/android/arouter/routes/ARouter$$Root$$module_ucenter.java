/*
 * Fills the caller's map with three group entries, "app", "mine" and "user", each pointing at an
 * IRouteGroup class; the call stores classes and creates no objects.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_ucenter implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app",ARouter$$Group$$module_ucenter$$app.class);
    routes.put("mine",ARouter$$Group$$module_ucenter$$mine.class);
    routes.put("user",ARouter$$Group$$module_ucenter$$user.class);
  }
}
