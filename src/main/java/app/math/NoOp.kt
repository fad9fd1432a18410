/*
 * Two top-level functions that do nothing, exposed through the NoOp class.
 */
@file:JvmName("NoOp")

package app.math

@SinceKotlin("1.2")
fun noOpFirst() {

}

@SinceKotlin("1.2")
fun noOpSecond() {

}
