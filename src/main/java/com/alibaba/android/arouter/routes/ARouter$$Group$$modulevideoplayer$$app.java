/*
 * Registers the "/app/video" route to VideoActivity, which declares the most parameters of any
 * route in these tables: nine names spread over three type codes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.player.controller.VideoActivity;

import java.util.Map;

public class ARouter$$Group$$modulevideoplayer$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The codes group the names: cover_url, orientation, title, lesson_id and url share 8;
    // videoType and videoId share 3; is_can_download and isTimeUpdate share 0.
    atlas.put("/app/video", RouteMeta.build(RouteType.ACTIVITY, VideoActivity.class, "/app/video", "app", new java.util.HashMap<String, Integer>(){{put("cover_url", 8); put("orientation", 8); put("is_can_download", 0); put("videoType", 3); put("videoId", 3); put("title", 8); put("lesson_id", 8); put("url", 8); put("isTimeUpdate", 0); }}, -1, Integer.MIN_VALUE));
  }
}
