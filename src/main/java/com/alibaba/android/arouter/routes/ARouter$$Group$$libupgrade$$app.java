/*
 * Adds one activity route to group "app": resolving "/app/upgrade/tipdialog" makes ARouter start
 * UpgradeTipsActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.upgrade.views.UpgradeTipsActivity;
import java.util.Map;

/**
 * The libupgrade module's group "app" (the table arouter-compiler makes from UpgradeTipsActivity's @Route).
 */
public class ARouter$$Group$$libupgrade$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The null map declares no extras, so no query parameter on this path gets a declared type.
    atlas.put("/app/upgrade/tipdialog", RouteMeta.build(RouteType.ACTIVITY, UpgradeTipsActivity.class, "/app/upgrade/tipdialog", "app", null, -1, Integer.MIN_VALUE));
  }
}
