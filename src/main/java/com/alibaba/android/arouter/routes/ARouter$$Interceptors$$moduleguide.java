/*
 * Puts AdversInterceptor into the interceptor map under priority key 68, which sits between the
 * user group's 58 and the home group's 78.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.cyvonex.app.guide.AdversInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$moduleguide implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(68, AdversInterceptor.class);
  }
}
