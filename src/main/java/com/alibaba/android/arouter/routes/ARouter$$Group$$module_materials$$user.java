/*
 * Registers group "user" of the materials module with one activity route: "/user/materials/list"
 * starts MaterialActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.module_materials.category.MaterialActivity;

import java.util.Map;

/**
 * The "user" group of module_materials, which its root names: the materials list of
 * MaterialActivity's @Route (the table was not in the tree; MaterialListActivity, another version
 * with the same path, is not built).
 */
public class ARouter$$Group$$module_materials$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The null map declares no extras, so the list screen gets only what the caller puts on the
    // Postcard.
    atlas.put("/user/materials/list", RouteMeta.build(RouteType.ACTIVITY, MaterialActivity.class, "/user/materials/list", "user", null, -1, Integer.MIN_VALUE));
  }
}
