package com.cyvonex.appengine.network.kt.ext


/**
 *  API请求错误原因
 */
var Throwable.httpApiFailureCause: String by ExtensionField()
/**
 * Extension properties on Throwable whose values are held by an ExtensionField delegate.
 */
var Throwable.index: Int by ExtensionField()
