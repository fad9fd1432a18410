/*
 * Registers one activity route into the atlas map the router passes in, keyed by its path; the
 * same path is also stored in the RouteMeta next to group "shortvideo".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.appengine.videoshooting.ui.RecordVideoActivity;

import java.util.Map;

/**
 * The dubbing recorder (RecordVideoActivity, @Route "/shortvideo/coproductionvideo"); its
 * @Autowired extras are Strings (8).
 */
public class ARouter$$Group$$VideoShooting$$shortvideo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The extras map names filepath, title and pactlink, each with type code 8; the last two
    // arguments are priority -1 and extra flags Integer.MIN_VALUE.
    atlas.put("/shortvideo/coproductionvideo", RouteMeta.build(RouteType.ACTIVITY, RecordVideoActivity.class, "/shortvideo/coproductionvideo", "shortvideo", new java.util.HashMap<String, Integer>(){{put("filepath", 8); put("title", 8); put("pactlink", 8); }}, -1, Integer.MIN_VALUE));
  }
}
