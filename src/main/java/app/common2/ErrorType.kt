package app.common2

/**
 * These reason labels are var, so readers see the last assigned value.
 */
object ErrorType {
    var noNetReason: String = "noNet"
    var wrongStateReason: String = "wrongState"
    var noInfoReason: String = "noInfo"
    var otherReason: String = "ONTHER"

    /** No network / host not reachable. */
    fun networkError(): String = noNetReason

    /** The server answered with a failure code. */
    fun dataError(): String = wrongStateReason

    /** The server's data failed the success-code check. */
    fun dataInvalid(): String = wrongStateReason

    /** Any other failure. */
    fun unknownError(): String = otherReason
}
