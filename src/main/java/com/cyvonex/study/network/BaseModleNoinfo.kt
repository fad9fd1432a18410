/*
 * Holds a response's status code and message, both nullable, with no payload.
 */
package com.cyvonex.study.network

open class BaseModleNoinfo {
    var code: String? = null
    var msg: String? = null

}
