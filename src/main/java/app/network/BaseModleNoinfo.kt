package app.network

/**
 * Base envelope checked by BaseObserver; both fields stay null when the server omits them.
 */
open class BaseModleNoinfo {
    var code: String? = null
    var msg: String? = null
}
