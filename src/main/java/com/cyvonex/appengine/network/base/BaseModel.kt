/*
 * Generic response that adds a nullable data payload to code and msg.
 */
package com.cyvonex.appengine.network.base

class BaseModel<T>:BaseModelNoInfo(){
     var data:T?=null
}
