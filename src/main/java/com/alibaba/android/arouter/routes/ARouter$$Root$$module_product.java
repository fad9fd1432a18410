/*
 * Binds the group name "aeroomwarmup" to its IRouteGroup class in the supplied map, which must be
 * non-null and accept new entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_product implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("aeroomwarmup",ARouter$$Group$$module_product$$aeroomwarmup.class);
  }
}
