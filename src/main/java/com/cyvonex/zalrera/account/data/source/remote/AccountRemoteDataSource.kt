/*
 * Answers the paid-status and first-login queries for a student by calling the user service API
 * and turning each response into a one-value Boolean flow. Both queries fall back to false when
 * the response does not succeed or the call throws, so a failed request reaches collectors as
 * false instead of an exception.
 */
package com.cyvonex.zalrera.account.data.source.remote

import com.cyvonex.zalrera.account.api.UserServiceApi
import com.cyvonex.zalrera.account.data.RespUtils
import com.cyvonex.zalrera.account.data.source.AccountDataSource
import com.cyvonex.zalrera.account.model.AccountInfo
import com.cyvonex.zalrera.model.succeeded
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class AccountRemoteDataSource @Inject constructor(private val userServiceApi: UserServiceApi) :
    AccountDataSource {
    companion object {
        const val TAG = "AccountRemoteDataSource"
    }

    override suspend fun saveAccountInfo(accountInfo: AccountInfo) {
    }

    override suspend fun getAccountInfo(): Flow<AccountInfo> = flow {

    }

    override suspend fun clearAccountInfo() {
    }

    override suspend fun savePaidState(paidState: Boolean) {

    }

    override suspend fun isPaid(studentId: String): Flow<Boolean> = flow {
        // The flow is cold, so this request runs only when the flow is collected, and again on
        // each collection.
        val response = userServiceApi.baseInfo(studentId)
        if(response.succeeded){
            val isPaid = response.data.feeUser
            emit(isPaid)
        } else {
            // An unsuccessful response still emits false, so the collector gets a value instead of
            // an empty flow.
            emit(false)
        }
    }.catch {
        emit(false)
    }

    override suspend fun isFirstLogin(studentId: String): Flow<Boolean> = flow {
        val response = userServiceApi.isFirstLogin(studentId)
        // This runs before the success check, so unsuccessful responses are passed to it too.
        RespUtils.logResponse(response)
        if (response.succeeded) {
            // A response whose data has isFirstLogin null emits false.
            emit(response.data.isFirstLogin ?: false)
        } else {
            emit(false)
        }
    }.catch {
        emit(false)
    }

    override suspend fun saveFirstLoginState(studentId: String, isFirstLogin: Boolean) {
    }

    override suspend fun getPrivacyState(): Flow<Boolean> = flow {

    }

    override suspend fun setPrivacyState(isAgree: Boolean) {
    }

}
