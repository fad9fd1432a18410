/*
 * Binds the group name "classroom" to its IRouteGroup class in the caller's map; the method only
 * writes to the map and keeps no state.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$moduleopenclassback implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("classroom",ARouter$$Group$$moduleopenclassback$$classroom.class);
  }
}
