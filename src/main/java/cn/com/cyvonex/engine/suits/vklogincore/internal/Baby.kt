/*
 * Holds one child entry with profile, lifecycle text and cookies, all nullable.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep

@Keep
data class Baby(val baby: BabyX?, val lifeCycle: String?, val setCookies: List<Setcookie>?)
