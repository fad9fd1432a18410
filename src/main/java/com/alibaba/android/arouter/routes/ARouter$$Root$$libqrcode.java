/*
 * Adds key "app" to the group index with ARouter$$Group$$libqrcode$$app as its value, whose
 * loadInto is called the first time the group is used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The qrcode library's route root: its group "app" holds the scan page.
 */
public class ARouter$$Root$$libqrcode implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app", ARouter$$Group$$libqrcode$$app.class);
  }
}
