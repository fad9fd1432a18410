/*
 * Registers group "classroom" with its group class, so the first resolution of "/classroom/jk"
 * makes ARouter load that class's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The raptor classroom module's root index (see ARouter$$Group$$sdkraptor$$classroom).
 */
public class ARouter$$Root$$sdkraptor implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("classroom", ARouter$$Group$$sdkraptor$$classroom.class);
  }
}
