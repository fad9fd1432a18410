/*
 * Binds the group name "playback" to its IRouteGroup class in the caller's map; nothing is
 * returned, so the map itself carries the result.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$moduleaiplayback implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("playback",ARouter$$Group$$moduleaiplayback$$playback.class);
  }
}
