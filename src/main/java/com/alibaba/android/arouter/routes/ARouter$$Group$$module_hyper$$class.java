/*
 * Registers group "class" of the hybrid web module, whose single route "/class/irhomework" starts
 * IrhomeworkActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvonex.studypad.module_hyper.IrhomeworkActivity;

import java.util.Map;

/**
 * Routes of the study hybrid web module (module_hyper), group "class", in ARouter's generated form.
 */
public class ARouter$$Group$$module_hyper$$class implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All seven extras share code 8, so flags such as isFromLogin get the same declared type as
    // irHomeworkUrl; an extra that has no key here stays untyped when it is passed by URI.
    atlas.put("/class/irhomework", RouteMeta.build(RouteType.ACTIVITY, IrhomeworkActivity.class, "/class/irhomework", "class", new java.util.HashMap<String, Integer>(){{put("irHomeworkUrl", 8); put("autoHideLoadingHud", 8); put("addBackButtonForWebView", 8); put("supportEvaluator", 8); put("sensorsEvent", 8); put("supportHearBeat", 8); put("isFromLogin", 8); }}, -1, Integer.MIN_VALUE));
  }
}
