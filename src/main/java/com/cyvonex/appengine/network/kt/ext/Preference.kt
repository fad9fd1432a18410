/*
 * Each read and each write goes straight to SharedPreferences with no in-memory copy. The typed
 * getter is chosen from the runtime type of default, and the typed putter from the type of value.
 * Only Long, String, Int, Boolean and Float work; anything else throws IllegalArgumentException.
 * Subclasses change the file by overriding fileName.
 */
package com.cyvonex.appengine.network.kt.ext

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Property delegate kept in the SharedPreferences file [DelegatesExt.SHARE_PRE_FILE_NAME]
 * under [name]; reads give [default] until a value was written.
 */
open class Preference<T>(val context: Context, val name: String, private val default: T) {

    protected open val fileName: String = DelegatesExt.SHARE_PRE_FILE_NAME

    /**
     * Lazy, so the file is opened on first use. By then a subclass's fileName override has been
     * set, whereas during base construction it would still be unset.
     */
    private val prefs: SharedPreferences by lazy { context.getSharedPreferences(fileName, Context.MODE_PRIVATE) }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = findPreference(name, default)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreference(name, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun findPreference(name: String, default: T): T = with(prefs) {
        // The type test is on default, so a null default throws. A value stored under the same
        // name with a different type makes the typed getter throw ClassCastException.
        val res: Any? = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }
        res as T
    }

    private fun putPreference(name: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }.apply()
    }
}
