package com.cyvonex.appengine.network.kt.ext

import mu.a_2

/**
 *  API请求错误原因
 */
var Throwable.httpApiFailureCause: String by a_2.a()
/**
 * Extension properties on Throwable whose values are held by the a_2.a() delegate.
 */
var Throwable.index: Int by a_2.a()
