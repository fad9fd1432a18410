/*
 * Response base holding a nullable string code and message.
 */
package com.cyvonex.appengine.network.base

open class BaseModelNoInfo {
    var code:String?=null
    var msg:String?=null
}
