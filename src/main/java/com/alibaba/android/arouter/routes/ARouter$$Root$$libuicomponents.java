/*
 * Puts "app" into ARouter's group index with ARouter$$Group$$libuicomponents$$app, whose loadInto
 * adds "/app/gallery" once the group is first loaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Group index of lib_ui_components (the gallery route).
 */
public class ARouter$$Root$$libuicomponents implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app", ARouter$$Group$$libuicomponents$$app.class);
  }
}
