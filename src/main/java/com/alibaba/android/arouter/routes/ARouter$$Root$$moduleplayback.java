/*
 * Stores the IRouteGroup class for the group "classroom" in the given map; a second root writing
 * the same key into that map would replace this entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$moduleplayback implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("classroom",ARouter$$Group$$moduleplayback$$classroom.class);
  }
}
