/*
 * Fills the atlas with the three routes of group "app" kept here, each keyed by its own path, so a
 * later put for a path already present replaces that entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.settings.config.AdcommendService;
import com.cyvonex.app.settings.controller.AdcommendSettingActivity;
import com.cyvonex.app.settings.controller.SettingActivity;

import java.util.Map;

public class ARouter$$Group$$modulesettings$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/adcommend", RouteMeta.build(RouteType.ACTIVITY, AdcommendSettingActivity.class, "/app/adcommend", "app", null, -1, Integer.MIN_VALUE));
    // Unlike its two neighbours, this entry is a provider, so resolving the path gives a service
    // object rather than opening a screen; it passes null, declaring no parameters.
    atlas.put("/app/adcommendservice", RouteMeta.build(RouteType.PROVIDER, AdcommendService.class, "/app/adcommendservice", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/settings", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/app/settings", "app", null, -1, Integer.MIN_VALUE));
  }
}
