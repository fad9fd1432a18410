package com.cyvonex.app.lib.calendar.permission;

import com.cyvonex.app.lib.calendar.constant.SupportCalendar;

/**
 * 功能描述 ：权限授权事件回调
 */
public interface PermissionListener {
   /**
    * 权限申请成功
    */
   void calendarPermissionSucceed(SupportCalendar calendar);

   /**
    * 权限申请失败
    */
   void calendarPermissionFailed(SupportCalendar calendar);

   /**
    * 权限内部拒绝，接着会提示打开权限应用
    */
   void calendarPermissionNeverAskAgain(SupportCalendar calendar);
}
