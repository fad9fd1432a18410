/*
 * Declares a contract entry point with an empty body, so the builder lambda passed to it is never
 * run.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.contracts

import kotlin.SinceKotlin
import kotlin.contracts.ContractBuilder
import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl
import kotlin.internal.InlineOnly

@SinceKotlin("1.3")
@InlineOnly
@ExperimentalContracts
@ContractsDsl
public inline fun contract(builder: ContractBuilder.() -> Unit) {
}
