/*
 * Fills the atlas map the router passes with group "share"'s six routes: the selector screen, four
 * per-channel share screens and one provider. Every entry uses its path both as the map key and
 * inside the RouteMeta, declares no injected parameters and has priority -1.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.share.controller.Share2DouYinActivity;
import com.cyvonex.app.share.controller.Share2QzoneActivity;
import com.cyvonex.app.share.controller.Share2SinaActivity;
import com.cyvonex.app.share.controller.Share2WeChatActivity;
import com.cyvonex.app.share.controller.ShareSelectorActivity;
import com.cyvonex.app.share.helper.ToMiniProgramService;

import java.util.Map;

/**
 * Route group "share" of the share library: the @Route paths of its channel picker, share screens
 * and the mini program provider.
 */
public class ARouter$$Group$$libshare$$share implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The selector comes first, but put order does not matter, since lookups go by path key.
    atlas.put("/share/selector", RouteMeta.build(RouteType.ACTIVITY, ShareSelectorActivity.class, "/share/selector", "share", null, -1, Integer.MIN_VALUE));
    atlas.put("/share/douyin", RouteMeta.build(RouteType.ACTIVITY, Share2DouYinActivity.class, "/share/douyin", "share", null, -1, Integer.MIN_VALUE));
    atlas.put("/share/qzone", RouteMeta.build(RouteType.ACTIVITY, Share2QzoneActivity.class, "/share/qzone", "share", null, -1, Integer.MIN_VALUE));
    atlas.put("/share/sina", RouteMeta.build(RouteType.ACTIVITY, Share2SinaActivity.class, "/share/sina", "share", null, -1, Integer.MIN_VALUE));
    // The five activity paths differ, so no put here replaces another entry.
    atlas.put("/share/wechat", RouteMeta.build(RouteType.ACTIVITY, Share2WeChatActivity.class, "/share/wechat", "share", null, -1, Integer.MIN_VALUE));
    // The only PROVIDER in the group, looked up as a service rather than started as a screen.
    atlas.put("/share/open/miniprogram", RouteMeta.build(RouteType.PROVIDER, ToMiniProgramService.class, "/share/open/miniprogram", "share", null, -1, Integer.MIN_VALUE));
  }
}
