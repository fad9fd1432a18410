/*
 * Exposes the signed-in account as one process-wide singleton. It forwards token, parent, student
 * and paid-state reads to an AccountRepository. Clearing the account also wipes WebView cookies
 * through an AccountCookieRepository. Both repositories are taken from the Hilt singleton graph
 * when the instance is first built, so AppContext and the Hilt application must be ready before
 * `instance` is first read. The `Sync` methods turn repository flows into one blocking read.
 */
package com.cyvonex.zalrera.account

import android.text.TextUtils
import android.util.Log
import com.cyvonex.zalrera.account.data.AccountCookieRepository
import com.cyvonex.zalrera.account.data.AccountRepository
import com.cyvonex.zalrera.account.model.AccountInfo
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.context.AppContext

/**
 * The private constructor means callers can only get the shared object through `instance`.
 */
class AccountAccessor private constructor() {

    private var accountRepository: AccountRepository
    private var cookieRepository: AccountCookieRepository

    init {
        // Looked up through an entry point rather than injected, because this class is built by
        // hand rather than by Hilt.
        val hiltEntryPoint =
            EntryPointAccessors.fromApplication(AppContext.getAppContext(), AccountEntryPoint::class.java)
        Log.d(TAG, "init hiltEntryPoint:$hiltEntryPoint ")
        this@AccountAccessor.accountRepository = hiltEntryPoint.accountRepository()
        this@AccountAccessor.cookieRepository = hiltEntryPoint.accountCookieRepository()

        Log.d(
            TAG,
            "init delegate: ${this@AccountAccessor.accountRepository} cookieDelegate: ${this@AccountAccessor.cookieRepository}",
        )
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AccountEntryPoint {
        fun accountRepository(): AccountRepository
        fun accountCookieRepository(): AccountCookieRepository
    }

    /**
     * Hands over the cookie repository so the repository's own changeStudent can update cookies
     * along with the account.
     */
    suspend fun changeStudent(id: String) =
        accountRepository.changeStudent(id, cookieRepository)

    val accountInfo: AccountInfo?
        get() = accountRepository.accountInfo

    val parentId: String?
        get() = accountRepository.parentId

    val parentIdStream: Flow<String?>
        get() = accountRepository.parentIdStream

    /**
     * Cookies are removed after the account data whatever the clear result, and only the account
     * clear decides the return value.
     */
    fun clearAccountInfo(): Boolean {
        var clearAccountInfo = accountRepository.clearAccountInfo()
        cookieRepository.removeAllCookies()
        return clearAccountInfo
    }

    suspend fun clearAccountInfoAsync(): Boolean {
        var clearAccountInfo = accountRepository.clearAccountInfoAsync()
        cookieRepository.removeAllCookies()
        return clearAccountInfo
    }

    suspend fun saveAccountInfo(accountInfo: AccountInfo) = accountRepository.saveAccountInfo(accountInfo)

    val currentStudentId: String?
        get() = accountRepository.currentStudentId

    val currentStudentIdStream: Flow<String?>
        get() = accountRepository.currentStudentIdStream

    // 获取token 信息
    val token: String?
        get() = accountRepository.token
    val tokenStream: Flow<String?>
        get() = accountRepository.tokenStream

    // 是否同意隐私协议
    fun isAgreePrivacySync() = runBlocking { accountRepository.isAgreePrivacy().first() }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so this is true only for a non-empty
     * token.
     */
    fun hasToken() = !TextUtils.isEmpty(token)

    suspend fun isPaidAsync() = accountRepository.isPaid().first()

    /**
     * Blocks the calling thread until the paid flow emits its first value; isPaidAsync suspends
     * for the same value instead.
     */
    fun isPaidSync() = runBlocking {
        accountRepository.isPaid().first()
    }

    fun refreshPaidState(): Flow<Boolean> = accountRepository.refreshPaidState()

    companion object {
        // The SYNCHRONIZED mode makes concurrent first reads build exactly one instance, and so
        // run the Hilt lookup in init only once.
        private val instanceLazy: Lazy<AccountAccessor> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AccountAccessor() }


        // 直接使用实例
        @JvmStatic
        val instance: AccountAccessor by instanceLazy
        const val TAG = "AccountAccessor"
    }


}
