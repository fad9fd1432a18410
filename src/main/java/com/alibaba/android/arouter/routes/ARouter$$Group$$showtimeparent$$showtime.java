/*
 * Registers the single "/showtime/video" activity route to RecordedActivity in group "showtime".
 * It declares one parameter, activityId, with type code 8, the code used by most declared
 * parameters in these tables.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.showtimeparent.activity.RecordedActivity;

import java.util.Map;

public class ARouter$$Group$$showtimeparent$$showtime implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/showtime/video", RouteMeta.build(RouteType.ACTIVITY, RecordedActivity.class, "/showtime/video", "showtime", new java.util.HashMap<String, Integer>(){{put("activityId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
