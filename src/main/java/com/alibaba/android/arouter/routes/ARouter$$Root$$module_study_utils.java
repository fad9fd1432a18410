/*
 * Registers the "system" group by storing its IRouteGroup class in the given map; the class object
 * is stored and nothing is instantiated here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_study_utils implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("system",ARouter$$Group$$module_study_utils$$system.class);
  }
}
