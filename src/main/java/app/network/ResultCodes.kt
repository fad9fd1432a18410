/*
 * BaseObserver compares the response code with successCode; any other value, including null, is a
 * failure.
 */
package app.network

/** The pad net layer's envelope codes ([BaseModleNoinfo.code] is a string). */
object ResultCodes {
    const val successCode = "200"
}
