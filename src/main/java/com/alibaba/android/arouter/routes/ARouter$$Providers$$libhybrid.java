/*
 * Registers StartOtherAppService as a provider keyed by its full class name rather than its path,
 * so the service can be found by class. The meta still records the path "/app/openscheme" and the
 * group "app".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cyvonex.app.lib.hybrid.controller.StartOtherAppService;

import java.util.Map;

public class ARouter$$Providers$$libhybrid implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cyvonex.app.lib.hybrid.controller.StartOtherAppService", RouteMeta.build(RouteType.PROVIDER, StartOtherAppService.class, "/app/openscheme", "app", null, -1, Integer.MIN_VALUE));
  }
}
