package app.common2

import observable.ObservableDelegates

/**
 * Reading either property before assignment throws IllegalStateException from LateInitProperty.
 */
var Throwable.httpApiFailureCause: String by ObservableDelegates.lateInit()

var Throwable.index: Int by ObservableDelegates.lateInit()
