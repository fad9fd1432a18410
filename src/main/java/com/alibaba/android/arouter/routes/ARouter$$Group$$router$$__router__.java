/*
 * Registers three provider routes under group "__router__", one each for RouterDegradeService,
 * RouterPathReplaceService and JsonServiceImpl. Each is stored by its path, so the router can
 * fetch it by that path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.android.router.JsonServiceImpl;
import com.cyvonex.android.router.RouterDegradeService;
import com.cyvonex.android.router.RouterPathReplaceService;

import java.util.Map;

public class ARouter$$Group$$router$$__router__ implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All three paths share the "/__router__/" prefix, which is why the group argument is
    // "__router__"; none of them takes parameters.
    atlas.put("/__router__/degrade", RouteMeta.build(RouteType.PROVIDER, RouterDegradeService.class, "/__router__/degrade", "__router__", null, -1, Integer.MIN_VALUE));
    atlas.put("/__router__/replace", RouteMeta.build(RouteType.PROVIDER, RouterPathReplaceService.class, "/__router__/replace", "__router__", null, -1, Integer.MIN_VALUE));
    atlas.put("/__router__/service/jsonserialize", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/__router__/service/jsonserialize", "__router__", null, -1, Integer.MIN_VALUE));
  }
}
