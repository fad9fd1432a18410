/*
 * Serves as a delegate: getValue and setValue look up the receiver in one map per delegate
 * instance.
 */
package com.cyvonex.appengine.network.kt.ext

import java.util.Collections
import java.util.WeakHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Backing store of an extension property: one value per receiver object, held weakly so the
 * receiver can still be collected. Reading a property that was never set gives null.
 */
class ExtensionField<R : Any, T> : ReadWriteProperty<R, T> {
    /**
     * WeakHashMap matches keys with equals and hashCode, so two equal receivers share one value.
     * The synchronized wrapper serialises access from several threads.
     */
    private val values: MutableMap<R, T> = Collections.synchronizedMap(WeakHashMap())

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): T = values[thisRef] as T

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        values[thisRef] = value
    }
}
