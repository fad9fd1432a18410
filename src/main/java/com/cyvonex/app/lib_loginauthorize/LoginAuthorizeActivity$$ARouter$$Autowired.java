/*
 * ARouter injector run against a LoginAuthorizeActivity instance: it looks up the
 * SerializationService and copies one string extra into the activity's clientId field.
 */
package com.cyvonex.app.lib_loginauthorize;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills LoginAuthorizeActivity's @Autowired client_id from the extra of the same key (the route's
 * query parameter); a missing extra leaves the field's default.
 */
public class LoginAuthorizeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes the target is a LoginAuthorizeActivity; any other object throws
    // ClassCastException.
    LoginAuthorizeActivity substitute = (LoginAuthorizeActivity)target;
    substitute.clientId = substitute.getIntent().getExtras() == null ? substitute.clientId : substitute.getIntent().getExtras().getString("client_id", substitute.clientId);
  }
}
