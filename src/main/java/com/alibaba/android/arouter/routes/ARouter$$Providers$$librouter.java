/*
 * Adds two replace-service providers to the providers map, each keyed by its full class name so
 * that a lookup by class finds it. Their paths, "/class/openclassdelegate" and
 * "/class/openclasslistdelegate", both fall under group "class".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cyvonex.app.router.replace.OpenClassListReplaceService;
import com.cyvonex.app.router.replace.OpenClassLiveReplaceService;

import java.util.Map;

public class ARouter$$Providers$$librouter implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cyvonex.app.router.replace.OpenClassLiveReplaceService", RouteMeta.build(RouteType.PROVIDER, OpenClassLiveReplaceService.class, "/class/openclassdelegate", "class", null, -1, Integer.MIN_VALUE));
    // Because the keys are class names, these two entries do not clash with each other even though
    // both sit in group "class".
    providers.put("com.cyvonex.app.router.replace.OpenClassListReplaceService", RouteMeta.build(RouteType.PROVIDER, OpenClassListReplaceService.class, "/class/openclasslistdelegate", "class", null, -1, Integer.MIN_VALUE));
  }
}
