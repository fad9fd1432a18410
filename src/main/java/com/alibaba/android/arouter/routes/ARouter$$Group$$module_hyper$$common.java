/*
 * Registers group "common" with three activity routes, each keyed by its full path: the in-app
 * hybrid web view, an external web view and the openUrl entry. ARouter fills this table the first
 * time any "/common/..." path is used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.studypad.module_hyper.CommonWebActivity;
import com.cyvonex.studypad.module_hyper.ExternalWebActivity;
import com.cyvonex.studypad.module_hyper.backdoor.BackDoorInstanceActivity;

import java.util.Map;

/**
 * Routes of the study hybrid web module (module_hyper), group "common", in ARouter's generated form.
 */
public class ARouter$$Group$$module_hyper$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Nine extras, every one coded 8; a URI query parameter gets a declared type only if its name
    // is a key here.
    atlas.put("/common/hybridwebviewcontroller", RouteMeta.build(RouteType.ACTIVITY, CommonWebActivity.class, "/common/hybridwebviewcontroller", "common", new java.util.HashMap<String, Integer>(){{put("url", 8); put("autoHideLoadingHud", 8); put("addBackButtonForWebView", 8); put("supportNativeVideo", 8); put("supportEvaluator", 8); put("sensorsEvent", 8); put("supportHearBeat", 8); put("isFromLogin", 8); put("isFromGuardCourse", 8); }}, -1, Integer.MIN_VALUE));
    // The external web view declares "url" alone.
    atlas.put("/common/hybridwebviewexternal", RouteMeta.build(RouteType.ACTIVITY, ExternalWebActivity.class, "/common/hybridwebviewexternal", "common", new java.util.HashMap<String, Integer>(){{put("url", 8); }}, -1, Integer.MIN_VALUE));
    // "/common/openUrl" resolves to BackDoorInstanceActivity, which also declares "url" as its
    // only extra.
    atlas.put("/common/openUrl", RouteMeta.build(RouteType.ACTIVITY, BackDoorInstanceActivity.class, "/common/openUrl", "common", new java.util.HashMap<String, Integer>(){{put("url", 8); }}, -1, Integer.MIN_VALUE));
  }
}
