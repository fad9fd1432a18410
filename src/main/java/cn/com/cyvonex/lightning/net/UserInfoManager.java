/*
 * Supplies the parent id and token used in the Authorization header, switching on
 * DebugConfig.DEMO_MODE between fake DebugConfig values and the logged-in LoginSessionHelper
 * session.
 */
package cn.com.cyvonex.lightning.net;

import account.session.LoginSessionHelper;

import cn.com.cyvonex.lightning.config.DebugConfig;

/**
 * 用户信息工具类，演示模式下返回模拟的用户信息
 *
 */
public class UserInfoManager {

  public static String getParentId() {
    if (DebugConfig.DEMO_MODE) {
      return DebugConfig.getFakeParentId();
    } else {
      return LoginSessionHelper.INSTANCE.getParentId();
    }
  }

  public static String getToken() {
    if (DebugConfig.DEMO_MODE) {
      return DebugConfig.getFakeToken();
    } else {
      return LoginSessionHelper.INSTANCE.getToken();
    }
  }
}
