/*
 * Adds one activity route to the atlas: "/app/assistant" leads to VoiceHomeActivity in group "app"
 * and declares no parameters, so the map gains exactly one key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.voice.controller.VoiceHomeActivity;

import java.util.Map;

public class ARouter$$Group$$modulevoiceassistant$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/assistant", RouteMeta.build(RouteType.ACTIVITY, VoiceHomeActivity.class, "/app/assistant", "app", null, -1, Integer.MIN_VALUE));
  }
}
