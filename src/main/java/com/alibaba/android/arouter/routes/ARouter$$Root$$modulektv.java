/*
 * Registers the "class" group by putting its IRouteGroup class into the supplied map, which the
 * caller must pass non-null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulektv implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("class",ARouter$$Group$$modulektv$$class.class);
  }
}
