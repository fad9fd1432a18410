/*
 * Mutable set of three optional link strings, each defaulting to an empty string.
 */
package com.cyvonex.app.module_ucenter.bean

import androidx.annotation.Keep

@Keep
class ReminderUrlBean(
    var talreNoBtnLink: String? = "",
    var autoServiceSearchLink: String? = "",
    var messageLink: String? = ""
)
