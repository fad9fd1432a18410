/*
 * Generic response envelope that adds a nullable typed data payload to code and msg.
 */
package app.network

class DataResponse<T> : BaseModleNoinfo() {
    var data: T?=null
}
