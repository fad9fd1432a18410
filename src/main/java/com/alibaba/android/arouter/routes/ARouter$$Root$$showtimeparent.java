/*
 * Stores the IRouteGroup class for the group "showtime" in the caller's map, which is the method's
 * only effect and only output.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$showtimeparent implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("showtime",ARouter$$Group$$showtimeparent$$showtime.class);
  }
}
