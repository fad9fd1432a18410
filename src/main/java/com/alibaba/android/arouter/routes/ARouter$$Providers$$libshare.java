/*
 * Registers ToMiniProgramService as a provider keyed by its full class name. Its meta carries the
 * path "/share/open/miniprogram" and the group "share", the first segment of that path, with no
 * parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cyvonex.app.share.helper.ToMiniProgramService;

import java.util.Map;

public class ARouter$$Providers$$libshare implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cyvonex.app.share.helper.ToMiniProgramService", RouteMeta.build(RouteType.PROVIDER, ToMiniProgramService.class, "/share/open/miniprogram", "share", null, -1, Integer.MIN_VALUE));
  }
}
