/*
 * Registers five routes under group "app": four activities and one fragment. Each entry carries as
 * its group name the first segment of its path; for example, "/app/parentcenter/publishcontent"
 * gives "app".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.study.controler.CytaLiaActivity;
import com.cyvonex.app.study.parentcenter.activity.ParentCenterMyPublishActivity;
import com.cyvonex.app.study.parentcenter.activity.ParentCenterThemeActivity;
import com.cyvonex.app.study.cytalia.CytaLiaFragment;
import com.cyvonex.app.study.cytalia.activity.DiamondActivity;

import java.util.Map;

public class ARouter$$Group$$modulestudy$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/diamond", RouteMeta.build(RouteType.ACTIVITY, DiamondActivity.class, "/app/diamond", "app", null, -1, Integer.MIN_VALUE));
    // Only names listed in this map carry a type code for the route; here that is title, coded 8,
    // and the theme route below lists themeId the same way.
    atlas.put("/app/parentcenter/publishcontent", RouteMeta.build(RouteType.ACTIVITY, ParentCenterMyPublishActivity.class, "/app/parentcenter/publishcontent", "app", new java.util.HashMap<String, Integer>(){{put("title", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/parentcenter/themecontent", RouteMeta.build(RouteType.ACTIVITY, ParentCenterThemeActivity.class, "/app/parentcenter/themecontent", "app", new java.util.HashMap<String, Integer>(){{put("themeId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/study/detialpage", RouteMeta.build(RouteType.ACTIVITY, CytaLiaActivity.class, "/app/study/detialpage", "app", null, -1, Integer.MIN_VALUE));
    // RouteType.FRAGMENT marks this path as a fragment, so resolving it yields a CytaLiaFragment
    // for the caller to place instead of starting a new screen.
    atlas.put("/app/cytalia/page", RouteMeta.build(RouteType.FRAGMENT, CytaLiaFragment.class, "/app/cytalia/page", "app", null, -1, Integer.MIN_VALUE));
  }
}
