/*
 * Points groups "common" and "class" at their group classes; each is loaded separately, the first
 * time a path under "/common/" or "/class/" is resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root of the study hybrid web module's route groups.
 */
public class ARouter$$Root$$module_hyper implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("common", ARouter$$Group$$module_hyper$$common.class);
    routes.put("class", ARouter$$Group$$module_hyper$$class.class);
  }
}
