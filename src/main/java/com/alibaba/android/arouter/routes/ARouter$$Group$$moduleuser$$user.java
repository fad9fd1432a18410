/*
 * Registers four activity routes of group "user", each keyed by its full path and pointing at the
 * screen classes named in the imports. Three of these classes come from com.cyvonex.app.user and
 * one from the cn.com.cyvonex packages.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.user.controller.ChildSelectorActivity;
import com.cyvonex.app.user.controller.PrivacyPolicyActivity;
import com.cyvonex.app.user.controller.RegionSelectActivity;
import cn.com.cyvonex.engine.suits.vkloginui.WXLoginUIActivity;

import java.util.Map;

public class ARouter$$Group$$moduleuser$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/child/selector", RouteMeta.build(RouteType.ACTIVITY, ChildSelectorActivity.class, "/user/child/selector", "user", null, -1, Integer.MIN_VALUE));
    // regionCode is the only declared parameter among these four routes and is coded 8; the other
    // three pass null.
    atlas.put("/user/login/region", RouteMeta.build(RouteType.ACTIVITY, RegionSelectActivity.class, "/user/login/region", "user", new java.util.HashMap<String, Integer>(){{put("regionCode", 8); }}, -1, Integer.MIN_VALUE));
    // The guide's WeChat button opens this path; the WeChat login page of the built login module answers it.
    atlas.put("/user/login/weixin", RouteMeta.build(RouteType.ACTIVITY, WXLoginUIActivity.class, "/user/login/weixin", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/privacy/policy", RouteMeta.build(RouteType.ACTIVITY, PrivacyPolicyActivity.class, "/user/privacy/policy", "user", null, -1, Integer.MIN_VALUE));
  }
}
