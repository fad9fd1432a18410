/*
 * Registers CourseRecordInterceptor under priority key 78. A map holds one class per key, so no
 * other group can reuse 78 without the two clashing.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.cyvonex.app.home.interceptor.CourseRecordInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$modulehome implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(78, CourseRecordInterceptor.class);
  }
}
