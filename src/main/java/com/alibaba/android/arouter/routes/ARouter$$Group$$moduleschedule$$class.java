/*
 * Adds one entry to the route table passed in: the path "/class/schedule" leads to
 * CustomTabActivity as an activity. It declares two named parameters, scheduleTabIndex and
 * scheduleListTabIndex, both with type code 8.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.schedule.customtab.CustomTabActivity;

import java.util.Map;

public class ARouter$$Group$$moduleschedule$$class implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/class/schedule", RouteMeta.build(RouteType.ACTIVITY, CustomTabActivity.class, "/class/schedule", "class", new java.util.HashMap<String, Integer>(){{put("scheduleTabIndex", 8); put("scheduleListTabIndex", 8); }}, -1, Integer.MIN_VALUE));
  }
}
