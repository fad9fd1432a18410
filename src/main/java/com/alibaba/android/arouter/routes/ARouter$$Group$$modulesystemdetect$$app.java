/*
 * Maps the single path "/app/systemdetected" to SystemDetectActivity as an activity route in group
 * "app", with no declared parameters; the key put into the atlas matches the path given to
 * RouteMeta.build.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.detect.SystemDetectActivity;

import java.util.Map;

public class ARouter$$Group$$modulesystemdetect$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/systemdetected", RouteMeta.build(RouteType.ACTIVITY, SystemDetectActivity.class, "/app/systemdetected", "app", null, -1, Integer.MIN_VALUE));
  }
}
