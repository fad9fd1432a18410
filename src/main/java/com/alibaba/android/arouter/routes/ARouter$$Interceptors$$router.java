/*
 * Registers OuterVisitControlInterceptor with priority key 1, the smallest key in all the
 * interceptor groups here, so it comes first when the keys are sorted in ascending order.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.cyvonex.android.router.OuterVisitControlInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$router implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(1, OuterVisitControlInterceptor.class);
  }
}
