/*
 * Holds only a parent's id, as a nullable string.
 */
package cn.com.cyvonex.engine.suits.vklogincore.internal

import androidx.annotation.Keep

@Keep
data class Parent(val id: String?)
