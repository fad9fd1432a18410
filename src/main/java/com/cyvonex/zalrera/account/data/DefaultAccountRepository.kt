/*
 * Serves account data mainly from the locally stored account record. It turns that record into
 * streams of its fields and into blocking single-value snapshots of them. The remote source is
 * asked only for first-login and paid state, and each answer is saved locally before it is passed
 * on. Flows that depend on the student first read the current student id, and they stop early when
 * that id is null or empty. Switching student rewrites the stored record and then hands that
 * student's cookies to the given cookie repository.
 */
package com.cyvonex.zalrera.account.data

import app.util3.Logger
import com.cyvonex.zalrera.account.data.source.AccountDataSource
import com.cyvonex.zalrera.account.di.AccountLocalSource
import com.cyvonex.zalrera.account.di.AccountRemoteSource
import com.cyvonex.zalrera.account.model.AccountInfo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking

/**
 * 账户信息存储库，组合本地与远程数据源
 */
@Singleton
class DefaultAccountRepository @Inject constructor(
    @AccountLocalSource private val localSource: AccountDataSource,
    @AccountRemoteSource private val remoteSource: AccountDataSource,
) : AccountRepository {

    override suspend fun saveAccountInfo(accountInfo: AccountInfo) = localSource.saveAccountInfo(accountInfo)

    /**
     * Blocks the calling thread until the local source yields its first record; the result is null
     * when no account is stored.
     */
    override val accountInfo: AccountInfo? get() = runBlocking { localSource.getAccountInfo().first() }

    override val parentIdStream: Flow<String?> get() = flow {
        localSource.getAccountInfo().collect {
            if (it == null) emit(null) else emit(it.parentId)
        }
    }

    /**
     * Emits null while no account is stored; otherwise it emits the current baby id on every local
     * update and logs the parent id each time.
     */
    override val currentStudentIdStream: Flow<String?> get() = flow {
        localSource.getAccountInfo().collect {
            if (it == null) emit(null) else {
                emit(it.currentBabyId)
                Logger.b(TAG, "parentid:${it.parentId}")
            }
        }
    }

    override val currentStudentId: String? get() = runBlocking { localSource.getAccountInfo().first()?.currentBabyId }

    override val parentId: String? get() = runBlocking { localSource.getAccountInfo().first()?.parentId }

    //获取用户TOKEN
    override val tokenStream: Flow<String?> get() = flow {
        localSource.getAccountInfo().collect {
            if (it == null) emit(null) else emit(it.token)
        }
    }

    //获取用户TOKEN
    override val token: String? get() = runBlocking { localSource.getAccountInfo().first()?.token }


    //清除用户信息
    override fun clearAccountInfo(): Boolean = runBlocking {
        localSource.clearAccountInfo()
        true
    }

    override suspend fun clearAccountInfoAsync(): Boolean {
        localSource.clearAccountInfo()
        return true
    }

    //切换宝宝
    override suspend fun changeStudent(id: String, cookieDelegate: AccountCookieRepository) {
        // With no stored account, nothing is saved and no cookies are set.
        val accountInfo = localSource.getAccountInfo().first() ?: return

        // Only the first baby whose id matches is chosen. If none matches, the record is saved
        // unchanged and the cookies of the previously current baby are set again.
        for (babyInfo in accountInfo.babyList) {
            if (babyInfo?.id == id) {
                accountInfo.currentBabyInfo = babyInfo
                accountInfo.currentBabyId = accountInfo.currentBabyInfo?.id
                break
            }
        }
        //保存账户信息
        localSource.saveAccountInfo(accountInfo)
        //更新cookie
        accountInfo.currentBabyInfo?.cookies?.let {
            // Null cookie entries are dropped before the list is handed over.
            cookieDelegate.setCookieList(it.filterNotNull())
        }
    }

    override val isFirstLogin: Boolean get() = runBlocking { isFirstLoginStream.first() }

    override val isFirstLoginStream: Flow<Boolean> get() = flow {

        // Reads only the first current student id; a null or empty id yields a single false and
        // skips the remote call.
        val studentId = currentStudentIdStream.first()
        if (studentId.isNullOrEmpty()) {
            emit(false)
            Logger.b(TAG, "studentId.isNullOrEmpty()")
            return@flow
        }
        // Each remote value is stored locally under this student id before it is emitted, so local
        // state follows the remote answer.
        remoteSource.isFirstLogin(studentId).collect {
            Logger.b(TAG, "isFirstLogin()  $it  $studentId")
            localSource.saveFirstLoginState(studentId, it)
            emit(it)
        }
    }

    override fun isPaid(): Flow<Boolean> = flow {
        val studentId = currentStudentIdStream.first()
        if (studentId.isNullOrEmpty()) {
            emit(false)
            return@flow
        }
        localSource.isPaid(studentId).collect {
            emit(it)
        }
    }

    /**
     * Unlike isPaid, a missing student id ends this flow without emitting anything. Remote values
     * are saved with savePaidState, which takes no student id, and then emitted.
     */
    override fun refreshPaidState(): Flow<Boolean> = flow {
        val studentId = currentStudentIdStream.first()
        if (studentId.isNullOrEmpty()) {
            return@flow
        }
        remoteSource.isPaid(studentId).collect {
            localSource.savePaidState(it)
            emit(it)
        }
    }

    override suspend fun setPrivacyState(state: Boolean) = localSource.setPrivacyState(state)

    override suspend fun getPrivacyState(): Flow<Boolean> = localSource.getPrivacyState()

    /**
     * Re-emits every privacy state the local source produces.
     */
    override fun isAgreePrivacy(): Flow<Boolean> = flow {
        localSource.getPrivacyState().collect {
            emit(it)
        }
    }

    companion object {
        const val TAG = "DefaultAccountRepository"
    }
}
