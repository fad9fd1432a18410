/*
 * Puts a single activity route into the atlas: "/class/ua/rework" leads to IxraNexActivity in
 * group "class" and declares one parameter, onlineClassId, with type code 8.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.study.ixranex.IxraNexActivity;

import java.util.Map;

public class ARouter$$Group$$modulestudy$$class implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/class/ua/rework", RouteMeta.build(RouteType.ACTIVITY, IxraNexActivity.class, "/class/ua/rework", "class", new java.util.HashMap<String, Integer>(){{put("onlineClassId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
