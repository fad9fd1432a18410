/*
 * Registers one provider route, "/classcourse/remind", which maps to PreferenceService in its own
 * group "classcourse", the first path segment. It has no parameters, and its trailing -1 and
 * Integer.MIN_VALUE match every other route in these tables.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.subclass.preferences.PreferenceService;

import java.util.Map;

public class ARouter$$Group$$modulesubclass$$classcourse implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/classcourse/remind", RouteMeta.build(RouteType.PROVIDER, PreferenceService.class, "/classcourse/remind", "classcourse", null, -1, Integer.MIN_VALUE));
  }
}
