/*
 * Wraps each flow value in Success and emits Loading before the first. An upstream exception
 * becomes one final Error emission, which ends the flow.
 */
@file:JvmName("ResultKt")

package com.cyvonex.zalrera.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

fun <T> Flow<T>.asResult(): Flow<Result<T>> {
    return this
        .map<T, Result<T>> {
            Result.Success(it)
        }
        .onStart { emit(Result.Loading) }
        .catch { emit(Result.Error(exception = it)) }
}
