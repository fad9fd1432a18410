/*
 * Factory functions for property delegates: a set-once non-null value, plus two preference
 * delegates built from a context, a key name and a default value.
 */
package com.cyvonex.appengine.network.kt.ext

import android.content.Context

object DelegatesExt {

    const val SHARE_PRE_FILE_NAME = "base_core_share"

    fun <T> notNullSingleValue(): NotNullSingleValueVar<T> = NotNullSingleValueVar()

    fun <T> preference(context: Context, name: String, default: T) = Preference(context, name, default)

    fun <T> preferenceHaoPing(context: Context, name: String, default: T) = PreferenceHaoPing(context, name, default)

}
