/*
 * Response data whose feeUser flag AccountRemoteDataSource.isPaid emits as the paid state.
 */
package com.cyvonex.zalrera.account.data.dto

import androidx.annotation.Keep

@Keep
data class BaseInfoDataResp(
    val feeUser: Boolean,
)
