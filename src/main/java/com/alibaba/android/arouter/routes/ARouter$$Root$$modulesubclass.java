/*
 * Puts "class" and "classcourse" into the caller's map as two separate keys, since the longer name
 * is a distinct string, each bound to its own IRouteGroup class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulesubclass implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("class",ARouter$$Group$$modulesubclass$$class.class);
    routes.put("classcourse",ARouter$$Group$$modulesubclass$$classcourse.class);
  }
}
