/*
 * Double constants for pi and e; the private constructor prevents instances.
 */
package app.math

/**
 * 数学常量
 */
class MathConstants private constructor() : MathBase() {

    companion object {
        const val PI = 3.141592653589793
        const val E = 2.718281828459045
    }
}
