/*
 * Mutable reminder state: unread flag, unread message count and show type, all integers defaulting
 * to 0.
 */
package com.cyvonex.app.module_ucenter.bean

import androidx.annotation.Keep

@Keep
class ReminderBean(
    var hasUnRead: Int = 0,
    var unreadMessageCount: Int = 0,
    var showType: Int = 0
)
