/*
 * Fills ARouter's provider index, keyed by service interface name, so that a lookup by interface
 * class finds this module's path-replace, degrade and JSON serialization implementations. Each
 * entry also carries a path in group "__router__", where the same class can be reached by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cyvonex.android.router.JsonServiceImpl;
import com.cyvonex.android.router.RouterDegradeService;
import com.cyvonex.android.router.RouterPathReplaceService;

import java.util.Map;

/**
 * Provider index of the router module: ARouter looks up its path-replace, degrade and JSON services
 * by interface name here (the routes themselves are in ARouter$$Group$$router$$__router__).
 */
public class ARouter$$Providers$$router implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Keys must be the exact fully qualified interface names, because a lookup uses the requested
    // class's name; a mistyped key means the service is not found.
    providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, RouterPathReplaceService.class, "/__router__/replace", "__router__", null, -1, Integer.MIN_VALUE));
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, RouterDegradeService.class, "/__router__/degrade", "__router__", null, -1, Integer.MIN_VALUE));
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/__router__/service/jsonserialize", "__router__", null, -1, Integer.MIN_VALUE));
  }
}
