/*
 * Registers group "classroom" with one activity route: "/classroom/jk" starts JkActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.sdk.raptor.jk.view.JkActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The raptor classroom module's routes, as ARouter generates them from JkActivity's @Route and
 * @Autowired fields (none of the tree's tables holds it): the watched live class.
 */
public class ARouter$$Group$$sdkraptor$$classroom implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // studentId and onlineClassId both carry code 8, so when this path is opened by URI both query
    // values enter the extras with that one type; other names stay undeclared.
    atlas.put("/classroom/jk", RouteMeta.build(RouteType.ACTIVITY, JkActivity.class, "/classroom/jk", "classroom", new HashMap<String, Integer>() {{put("studentId", 8); put("onlineClassId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
