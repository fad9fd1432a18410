package app.common2

/**
 * These reason labels are var, so readers see the last assigned value.
 */
object ErrorType {
    var noNetReason: String = "noNet"
    var wrongStateReason: String = "wrongState"
    var noInfoReason: String = "noInfo"
    var otherReason: String = "ONTHER"
}
