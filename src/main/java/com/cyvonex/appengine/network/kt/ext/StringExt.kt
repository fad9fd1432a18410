/*
 * Extension helpers for strings: an emptiness check that also treats the literal "null" as empty,
 * a digits-only test, and Int or Long parsing that returns -1 instead of throwing.
 */
package com.cyvonex.appengine.network.kt.ext

import android.text.TextUtils

import java.util.regex.Pattern

/**
 * 是否为空,长度为0或为字符串"null"时为空
 */
fun String.isNull(): Boolean {
    return this.isEmpty() || "null" == this
}

/**
 * 字符串是否是数字
 */
fun String.isNumber(): Boolean {
    if (TextUtils.isEmpty(this)) {
        return false
    }
    // Only the digits 0-9 match, so "-5" and "1.0" fail and the parse helpers below return -1 for
    // them.
    val pattern = Pattern.compile("[0-9]*") // 匹配的模式
    return pattern.matcher(this).matches()
}

/**
 * 将字符串转为int
 */
fun String.toIntNoException(): Int {
    return if (!isNumber()) {
        -1
    } else try {
        // Digits alone can still overflow: "2147483648" passes isNumber but makes toInt throw, so
        // -1 is returned.
        this.toInt()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        -1
    }
}

/**
 * 将字符串转为long
 */
fun String.toLongNoException(): Long {
    return if (!isNumber()) {
        -1
    } else try {
        java.lang.Long.parseLong(this)
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        -1
    }
}
