/*
 * Contract for storing and reading account info, paid state, per-student first-login state and
 * privacy-consent state. Reads are suspend functions that return Flows, so callers collect the
 * result; writes are suspend calls that return nothing.
 */
package com.cyvonex.zalrera.account.data.source

import com.cyvonex.zalrera.account.model.AccountInfo
import kotlinx.coroutines.flow.Flow

interface AccountDataSource {
    //保存账户信息
    suspend fun saveAccountInfo(accountInfo: AccountInfo)

    //获取账户信息
    suspend fun getAccountInfo(): Flow<AccountInfo?>

    //清除账户信息
    suspend fun clearAccountInfo()

    //支付状态存储，true 已经付费用户，false 未付费
    suspend fun savePaidState(paidState: Boolean)

    //是否付费
    suspend fun isPaid(studentId: String): Flow<Boolean>

    //首次登录判断
    suspend fun isFirstLogin(studentId: String): Flow<Boolean>

    //首次登录存储
    suspend fun saveFirstLoginState(studentId: String,isFirstLogin: Boolean)

    //获取是否同意隐私协议状态
    suspend fun getPrivacyState(): Flow<Boolean>

    //隐私协议同意状态设置
    suspend fun setPrivacyState(isAgree: Boolean)

}
