/*
 * Builds java.util.concurrent.CancellationException instances that carry a cause, because that
 * exception type has no constructor taking one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import java.util.concurrent.CancellationException
import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

@SinceKotlin("1.4")
@InlineOnly
public inline fun newCancellationException(message: String?, cause: Throwable?): CancellationException {
    val e = CancellationException(message)
    e.initCause(cause)
    return e
}

@SinceKotlin("1.4")
@InlineOnly
public inline fun Throwable?.cancellationExceptionOf(): CancellationException {
    // The receiver's toString becomes the message; a null receiver gives a null message and a null
    // cause.
    return CancellationException(this?.toString()).also { it.initCause(this) }
}

@SinceKotlin("1.4")
public fun noop() { }
