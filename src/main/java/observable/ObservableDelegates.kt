/*
 * Factory functions that hand out property delegates: a late-initialized one, one that reports
 * each assignment after the value is stored, and one whose callback decides whether an assignment
 * is stored.
 */
package observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 自定义属性委托
 */
object ObservableDelegates {
    /**
     *  1，LateInitProperty 实现
     *  2, 省去对数据初始化的情况
     */
    fun <T : Any> lateInit(): ReadWriteProperty<Any?, T> = LateInitProperty<T>()


    /**
     *  1，ChangeCallbackProperty 实现
     *  2, onChange 回调，可用于属性变化的监听
     */
    fun <T> observable(
            initialValue: T, onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Unit
    ): ReadWriteProperty<Any?, T> = ChangeCallbackProperty(initialValue, onChange)

    /**
     *  1，VetoableCallbackProperty 实现
     *  2, onChange 回调，可以控制属性是否进行变化
     */
    fun <T> vetoable(
            initialValue: T,
            onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Boolean
    ): ReadWriteProperty<Any?, T> = VetoableCallbackProperty(initialValue, onChange)

    /**
     * Calls onChange after every assignment, including one that sets the same value again, since
     * ObservableProperty does not compare the old and new values.
     */
    private class ChangeCallbackProperty<T>(
            initialValue: T, private val onChange: (KProperty<*>, T, T) -> Unit

    ) : ObservableProperty<T>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) =
                onChange(property, oldValue, newValue)
    }

    /**
     * Returning false from onChange keeps the old value and skips afterChange.
     */
    private class VetoableCallbackProperty<T>(
            initialValue: T, private val onChange: (KProperty<*>, T, T) -> Boolean
    ) : ObservableProperty<T>(initialValue) {
        override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean =
                onChange(property, oldValue, newValue)
    }
}
