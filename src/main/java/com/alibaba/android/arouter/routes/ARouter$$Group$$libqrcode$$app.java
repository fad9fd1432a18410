/*
 * Registers the scan activity under "/app/scan/qr" in group "app" in the atlas map the router
 * passes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.app.library.qrcode.scan.ScanActivity;

import java.util.Map;

/**
 * Routes of group "app" of the qrcode library: the scan page (ScanActivity's @Route), opened by
 * the user centre's scan button and the H5 bridge's scan/open_qr.
 */
public class ARouter$$Group$$libqrcode$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Declares no injected parameters; the path key and the path in the RouteMeta are the same
    // string.
    atlas.put("/app/scan/qr", RouteMeta.build(RouteType.ACTIVITY, ScanActivity.class, "/app/scan/qr", "app", null, -1, Integer.MIN_VALUE));
  }
}
