/*
 * Three states of an operation: Loading, Success with data, or Error. Error's message defaults to
 * the exception's localized message, else empty.
 */
package com.cyvonex.zalrera.model

sealed interface Result<out T> {
    data class Success<out T>(val data: T) : Result<T>
    data class Error(
        val exception: Throwable? = null,
        val errorCode: Int = 0,
        val errorMsg: String = exception?.localizedMessage ?: ""
    ) : Result<Nothing>
    object Loading : Result<Nothing>
}
