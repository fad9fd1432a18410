/*
 * Puts the "app" and "class" group classes into the caller's map in that order; because the two
 * keys differ, the order does not change the result.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$moduleaccompany implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app",ARouter$$Group$$moduleaccompany$$app.class);
    routes.put("class",ARouter$$Group$$moduleaccompany$$class.class);
  }
}
