/*
 * Response data for the first-login query; AccountRemoteDataSource reads a null flag as false.
 */
package com.cyvonex.zalrera.account.data.dto

import androidx.annotation.Keep

@Keep
data class FirstLoginResult(
    val isFirstLogin: Boolean?
)
