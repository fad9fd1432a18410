/*
 * Registers the notification dispatcher activity under "/app/notification/dispatcher" in group
 * "app" in the atlas map the router passes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.push.notice.NoticeActionActivity;
import java.util.Map;

/**
 * The libpush module's group "app" (the table arouter-compiler makes from NoticeActionActivity's @Route).
 */
public class ARouter$$Group$$libpush$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Declares no injected parameters (null map); priority -1 and extra flags Integer.MIN_VALUE,
    // as in the other groups.
    atlas.put("/app/notification/dispatcher", RouteMeta.build(RouteType.ACTIVITY, NoticeActionActivity.class, "/app/notification/dispatcher", "app", null, -1, Integer.MIN_VALUE));
  }
}
