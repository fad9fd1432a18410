/*
 * Registers group "user" of the user centre with one route, "/user/center/page", mapped to
 * UCenterFragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.module_ucenter.UCenterFragment;

import java.util.Map;

/**
 * The "user" group of module_ucenter (ARouter$$Root$$module_ucenter names it), as arouter-compiler
 * writes it from the module's @Route annotations.
 */
public class ARouter$$Group$$module_ucenter$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteType.FRAGMENT: navigating returns a new UCenterFragment with the Postcard's extras as
    // its arguments instead of starting an activity, and the caller must place it in a container.
    atlas.put("/user/center/page", RouteMeta.build(RouteType.FRAGMENT, UCenterFragment.class, "/user/center/page", "user", null, -1, Integer.MIN_VALUE));
  }
}
