/*
 * Registers the cover chooser activity under path "/video/cover" in group "video" in the atlas map
 * the router passes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.appengine.videoshooting.ui.ChooseCoverActivity;

import java.util.Map;

/**
 * The cover chooser (ChooseCoverActivity, @Route "/video/cover"); "frameList" is a Parcelable (10).
 */
public class ARouter$$Group$$VideoShooting$$video implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The extras map has one entry, frameList with type code 10; priority is -1 and extra flags
    // Integer.MIN_VALUE.
    atlas.put("/video/cover", RouteMeta.build(RouteType.ACTIVITY, ChooseCoverActivity.class, "/video/cover", "video", new java.util.HashMap<String, Integer>(){{put("frameList", 10); }}, -1, Integer.MIN_VALUE));
  }
}
