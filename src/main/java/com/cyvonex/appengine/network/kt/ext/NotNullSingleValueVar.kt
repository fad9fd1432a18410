/*
 * A property delegate that can be set once. Reading before assignment, or assigning twice, throws
 * IllegalStateException naming the property.
 */
package com.cyvonex.appengine.network.kt.ext

import kotlin.reflect.KProperty

class NotNullSingleValueVar<T> {

    private var value: Any? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value as T? ?: throw IllegalStateException("${property.name} not initialized")
    }


    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Assigning null leaves the value unset, so it does not block a later non-null assignment.
        if (this.value == null){
            this.value = value
        }else {
            throw IllegalStateException("${property.name} already initialized")
        }
    }
}
