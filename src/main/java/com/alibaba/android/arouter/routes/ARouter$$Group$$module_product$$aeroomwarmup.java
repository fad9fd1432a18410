/*
 * Registers group "aeroomwarmup", whose single route "/aeroomwarmup/root" starts
 * AERoomProductActivity with twelve declared extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.appengine.product.AERoomProductActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The "aeroomwarmup" group of module_product (ARouter$$Root$$module_product names it), as
 * arouter-compiler writes it from AERoomProductActivity's @Route and @Autowired fields.
 */
public class ARouter$$Group$$module_product$$aeroomwarmup implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All twelve extras, url and sn among them, carry code 8, the same code the hybrid web routes
    // give their url and flag extras, so a URI query value for any of them is converted the same
    // way.
    atlas.put("/aeroomwarmup/root", RouteMeta.build(RouteType.ACTIVITY, AERoomProductActivity.class, "/aeroomwarmup/root", "aeroomwarmup", new HashMap<String, Integer>() {{put("recodeCourse", 8); put("supportEvaluator", 8); put("roomFromType", 8); put("supportNativeVideo", 8); put("apptype", 8); put("addBackButtonForWebView", 8); put("autoHideLoadingHud", 8); put("isFromLogin", 8); put("sensorsEvent", 8); put("supportHearBeat", 8); put("url", 8); put("sn", 8); }}, -1, Integer.MIN_VALUE));
  }
}
