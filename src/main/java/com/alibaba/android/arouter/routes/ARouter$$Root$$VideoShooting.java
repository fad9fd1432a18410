/*
 * Maps each group name to the class that fills its routes; ARouter loads "shortvideo" or "video"
 * the first time a path starting with that segment is resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the VideoShooting module (whose providers table is ARouter$$Providers$$VideoShooting):
 * the groups of its two @Route screens.
 */
public class ARouter$$Root$$VideoShooting implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("shortvideo", ARouter$$Group$$VideoShooting$$shortvideo.class);
    routes.put("video", ARouter$$Group$$VideoShooting$$video.class);
  }
}
