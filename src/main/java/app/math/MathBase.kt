package app.math

/**
 * Base of the math holders (constants through companions only); holds no state.
 */
open class MathBase
