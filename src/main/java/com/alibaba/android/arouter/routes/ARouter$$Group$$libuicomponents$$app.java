/*
 * Fills ARouter's route table for group "app" with one activity route, so that "/app/gallery"
 * starts GalleryActivity; ARouter calls loadInto the first time a path in this group is resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.uicomponents.controller.GalleryActivity;

import java.util.Map;

/**
 * Route table of lib_ui_components: GalleryActivity's @Route("/app/gallery") with its
 * @Autowired extras (dataList object, currentPage int, canSavaPic boolean).
 */
public class ARouter$$Group$$libuicomponents$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys are the accepted extra names; ARouter reads their codes to give URI query parameters
    // their declared types.
    atlas.put("/app/gallery", RouteMeta.build(RouteType.ACTIVITY, GalleryActivity.class, "/app/gallery", "app", new java.util.HashMap<String, Integer>(){{put("dataList", 11); put("currentPage", 3); put("canSavaPic", 0); }}, -1, Integer.MIN_VALUE));
  }
}
