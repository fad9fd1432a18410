/*
 * Puts two provider routes into the atlas, AutowiredServiceImpl and InterceptorServiceImpl from
 * the router's core package. Both sit in group "com", the first segment of their long paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.core.AutowiredServiceImpl;
import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$routercore$$com implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/com/alibaba/android/arouter/service/autowired", RouteMeta.build(RouteType.PROVIDER, AutowiredServiceImpl.class, "/com/alibaba/android/arouter/service/autowired", "com", null, -1, Integer.MIN_VALUE));
    // The key must stay identical to the path argument; a mismatch would store the entry under a
    // string that a lookup by path does not use.
    atlas.put("/com/alibaba/android/arouter/service/interceptor", RouteMeta.build(RouteType.PROVIDER, InterceptorServiceImpl.class, "/com/alibaba/android/arouter/service/interceptor", "com", null, -1, Integer.MIN_VALUE));
  }
}
