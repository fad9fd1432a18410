/*
 * Adds WebviewContainerAnimationInterceptor to the interceptor map under priority key 108. Of the
 * keys 1, 18, 58, 68, 78 and 108 used across these groups, 108 is the highest.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.cyvonex.app.lib.hybrid.router.interceptors.WebviewContainerAnimationInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$libhybrid implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(108, WebviewContainerAnimationInterceptor.class);
  }
}
