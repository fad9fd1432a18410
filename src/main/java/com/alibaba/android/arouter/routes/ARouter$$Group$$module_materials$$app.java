/*
 * Adds one activity route to group "app": "/app/materials/preview" starts PreViewDispatchActivity
 * with six declared extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.module_materials.preview.PreViewDispatchActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The "app" group of module_materials, which its root names: the route that
 * PreViewDispatchActivity's @Route and @Autowired fields declare (the table was not in the tree).
 */
public class ARouter$$Group$$module_materials$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // materialSize (4) and pageType (3) carry codes that differ from the others' 8, so their URI
    // values are converted to other types than materialId or materialUrl.
    atlas.put("/app/materials/preview", RouteMeta.build(RouteType.ACTIVITY, PreViewDispatchActivity.class, "/app/materials/preview", "app", new HashMap<String, Integer>() {{put("materialId", 8); put("materialUrl", 8); put("materialSize", 4); put("materialTitle", 8); put("pageType", 3); put("action", 8); }}, -1, Integer.MIN_VALUE));
  }
}
