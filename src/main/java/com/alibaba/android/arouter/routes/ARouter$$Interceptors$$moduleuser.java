/*
 * Adds two interceptors keyed by priority: PrivacyPolicyInterceptor at 18 and LoginAnimInterceptor
 * at 58. Their keys differ, so both stay in the map, and in ascending order 18 comes first.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.cyvonex.app.user.interceptor.LoginAnimInterceptor;
import com.cyvonex.app.user.router.interceptors.PrivacyPolicyInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$moduleuser implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(18, PrivacyPolicyInterceptor.class);
    interceptors.put(58, LoginAnimInterceptor.class);
  }
}
