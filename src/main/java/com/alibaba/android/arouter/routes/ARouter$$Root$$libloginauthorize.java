/*
 * Adds key "app" with the login-authorize group class as its value; that class is read only when
 * an "/app/..." path is first resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/**
 * Maps the "app" group of the login-authorize module to its group class.
 */
public class ARouter$$Root$$libloginauthorize implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app", ARouter$$Group$$libloginauthorize$$app.class);
  }
}
