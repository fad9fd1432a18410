/*
 * Adds three routes of group "class" to the atlas: two activities and, at "/class/sub/page", the
 * fragment CourseFragment. Each key repeats the path passed to RouteMeta.build, so a lookup by
 * path finds the entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.subclass.aiclass.AIListActivity;
import com.cyvonex.app.subclass.controller.CourseFragment;
import com.cyvonex.app.subclass.controller.MCOrderTypeActivity;

import java.util.Map;

public class ARouter$$Group$$modulesubclass$$class implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // courseIds is the only declared parameter among these three routes and is coded 8; the other
    // two pass null, declaring none.
    atlas.put("/class/ai/list", RouteMeta.build(RouteType.ACTIVITY, AIListActivity.class, "/class/ai/list", "class", new  java.util.HashMap<String, Integer>(){{put("courseIds", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/class/mc/booktype", RouteMeta.build(RouteType.ACTIVITY, MCOrderTypeActivity.class, "/class/mc/booktype", "class", null, -1, Integer.MIN_VALUE));
    atlas.put("/class/sub/page", RouteMeta.build(RouteType.FRAGMENT, CourseFragment.class, "/class/sub/page", "class", null, -1, Integer.MIN_VALUE));
  }
}
