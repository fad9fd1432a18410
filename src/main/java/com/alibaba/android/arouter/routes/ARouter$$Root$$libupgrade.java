/*
 * Points group "app" at ARouter$$Group$$libupgrade$$app; on the first resolution of an "/app/..."
 * path ARouter calls its loadInto, which adds "/app/upgrade/tipdialog".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/**
 * Registers the libupgrade module's routes under group "app" (the table arouter-compiler makes from the
 * module's @Route).
 */
public class ARouter$$Root$$libupgrade implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app", ARouter$$Group$$libupgrade$$app.class);
  }
}
