package com.cyvonex.study.utils

import com.cyvonex.appengine.network.kt.ext.ExtensionField

/**
 * Throwable 上用于记录失败原因和序号的扩展属性
 */
var Throwable.httpApiFailureCause: String
        by ExtensionField()

/**
 * Each throwable keeps its own values; reading one that was never assigned gives null.
 */
var Throwable.index: Int
        by ExtensionField()
