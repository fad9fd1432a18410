package com.cyvonex.study.utils

import kotlin.properties.Delegates

/**
 * Throwable 上用于记录失败原因和序号的扩展属性
 */
var Throwable.httpApiFailureCause: String
        by Delegates.notNull()

/**
 * Reading either property before it has been assigned throws IllegalStateException, so set it
 * before any read.
 */
var Throwable.index: Int
        by Delegates.notNull()
