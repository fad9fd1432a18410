/*
 * Wraps any value of type T as its single body property; @Keep keeps it through code shrinking.
 */
package com.cyvonex.zalrera.obvira.bean

import androidx.annotation.Keep

@Keep
data class PostBean<T>(
    val body: T
)
