/*
 * Registers one group, "class", by putting its IRouteGroup class into the supplied map; entries
 * under other keys are left alone.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$moduleschedule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("class",ARouter$$Group$$moduleschedule$$class.class);
  }
}
