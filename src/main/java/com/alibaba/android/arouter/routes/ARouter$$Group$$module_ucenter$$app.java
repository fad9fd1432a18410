/*
 * Registers a service, not a screen, in group "app": "/app/changekid" resolves to
 * SwitchChildService.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.module_ucenter.changeKid.SwitchChildService;

import java.util.Map;

/**
 * The "app" group of module_ucenter (ARouter$$Root$$module_ucenter names it), as arouter-compiler
 * writes it from the module's @Route annotations.
 */
public class ARouter$$Group$$module_ucenter$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteType.PROVIDER makes ARouter create one instance on the first lookup, call its init, and
    // hand that same object to every later lookup instead of starting anything.
    atlas.put("/app/changekid", RouteMeta.build(RouteType.PROVIDER, SwitchChildService.class, "/app/changekid", "app", null, -1, Integer.MIN_VALUE));
  }
}
