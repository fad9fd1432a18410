/*
 * Registers the group named "__router__", underscores included, by putting its IRouteGroup class
 * into the caller's map under that exact key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$router implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("__router__",ARouter$$Group$$router$$__router__.class);
  }
}
