/*
 * Adds one entry mapping the group name "appengine" to its IRouteGroup class in the caller's map,
 * replacing any earlier value for that key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_warmup implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("appengine",ARouter$$Group$$module_warmup$$appengine.class);
  }
}
