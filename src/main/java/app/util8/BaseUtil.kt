package app.util8

/**
 * Base of the util holders, which are reached statically and never made.
 */
open class BaseUtil
