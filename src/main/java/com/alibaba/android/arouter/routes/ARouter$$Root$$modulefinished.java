/*
 * Stores one entry, "class" bound to its IRouteGroup class, in the given map; a read-only map
 * would make the put throw.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulefinished implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("class",ARouter$$Group$$modulefinished$$class.class);
  }
}
