/*
 * Wraps a response's code and message with a nullable, typed data payload.
 */
package com.cyvonex.study.network

/**
 * 网络请求泛型获取参数
 */
class BaseModle<T> : BaseModleNoinfo() {
    var data: T? = null

}
