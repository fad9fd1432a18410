/*
 * Delegate for a non-null value assigned after construction; reading it before the first
 * assignment makes check throw IllegalStateException naming the property.
 */
package observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LateInitProperty<T : Any>:ReadWriteProperty<Any?,T> {

    private var value: T? = null
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        check(value != null) { "Property ${property.name} should be initialized before get." }
        return value!!
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
