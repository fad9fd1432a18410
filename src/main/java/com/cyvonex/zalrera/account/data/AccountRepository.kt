/*
 * Sets out the account storage the accessor wraps. Most values come both as a current snapshot and
 * as a Flow that emits on change. Getters marked with Throws declare InterruptedException to Java
 * callers, which suggests implementations may block.
 */
package com.cyvonex.zalrera.account.data

import com.cyvonex.zalrera.account.model.AccountInfo
import kotlinx.coroutines.flow.Flow

interface AccountRepository {
    @get:Throws(InterruptedException::class)
    val accountInfo: AccountInfo?

    val parentId: String?


    @Throws(InterruptedException::class)
    fun clearAccountInfo(): Boolean

    suspend fun clearAccountInfoAsync(): Boolean

    suspend fun saveAccountInfo(accountInfo: AccountInfo)

    val currentStudentId: String?

    val currentStudentIdStream: Flow<String?>

    @get:Throws(InterruptedException::class)
    val token: String?

    val tokenStream: Flow<String?>

    /**
     * Unlike isAgreePrivacy, obtaining this flow is itself a suspend call.
     */
    suspend fun getPrivacyState():Flow<Boolean>

    val parentIdStream: Flow<String?>

    suspend fun setPrivacyState(isAgreePrivacy:Boolean)

    fun isAgreePrivacy(): Flow<Boolean>

    val isFirstLoginStream: Flow<Boolean>

    @get:Throws(InterruptedException::class)
    val isFirstLogin:Boolean

    /**
     * Takes the cookie repository as a parameter, so changing student can rewrite session cookies.
     */
    suspend fun changeStudent(id: String, cookieDelegate: AccountCookieRepository)

    fun isPaid(): Flow<Boolean>

    fun refreshPaidState(): Flow<Boolean>

}
