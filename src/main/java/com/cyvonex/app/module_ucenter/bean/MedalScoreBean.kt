/*
 * Mutable medal entry with link, number, icon and red-tip id, each defaulting to an empty string.
 */
package com.cyvonex.app.module_ucenter.bean

import androidx.annotation.Keep

@Keep
class MedalScoreBean(
    var jumpLink: String? = "",
    var number: String? = "",
    var icon: String? = "",
    var redTipId:String? = ""
)
