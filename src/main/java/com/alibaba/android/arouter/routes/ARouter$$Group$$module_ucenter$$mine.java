/*
 * Registers group "mine" with one activity route: "/mine/setting/feedback" starts
 * FeedbackActivity. ARouter loads it the first time a "/mine/..." path is resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.module_ucenter.FeedbackActivity;

import java.util.Map;

/**
 * The "mine" group of module_ucenter (ARouter$$Root$$module_ucenter names it), as arouter-compiler
 * writes it from the module's @Route annotations.
 */
public class ARouter$$Group$$module_ucenter$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The null map declares no extras, so a query string on this path is passed on without
    // declared types.
    atlas.put("/mine/setting/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/mine/setting/feedback", "mine", null, -1, Integer.MIN_VALUE));
  }
}
