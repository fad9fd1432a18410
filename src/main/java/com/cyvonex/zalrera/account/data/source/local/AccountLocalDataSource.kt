/*
 * Keeps the signed-in account's data in a Preferences DataStore file named "account": the account
 * object as Base64 text of its Gson JSON, plus first-login, paid and privacy-agreement flags.
 * Writers call edit, a suspending transactional update. Readers map the data flow, so each
 * collector gets the current value and a new one after every edit. Absent flags read as false.
 * clearAccountInfo resets the account, first-login and paid entries but leaves the privacy flag as
 * it was.
 */
package com.cyvonex.zalrera.account.data.source.local

import android.content.Context
import android.util.Base64
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.cyvonex.zalrera.account.data.source.AccountDataSource
import com.cyvonex.zalrera.account.model.AccountInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class AccountLocalDataSource @Inject constructor(
    @ApplicationContext private val context: Context,
) : AccountDataSource {

    companion object {
        const val TAG = "AccountLocalDataSource"
        private val ACCOUNT_INFO_KEY = stringPreferencesKey("accountInfo")
        private val AGREE_PRIVACY_KEY = booleanPreferencesKey("agreePrivacy")
        private val IS_FIRST_LOGIN_KEY = booleanPreferencesKey("isFirstLogin")
        private val IS_PAID_KEY = booleanPreferencesKey("isPaid")

    }

    /**
     * The delegate lives in this Hilt singleton, so only one DataStore opens the "account" file;
     * DataStore permits one active instance per file in a process.
     */
    private val Context.accountData: DataStore<Preferences> by preferencesDataStore(name = "account")

    private val gson = Gson()

    override suspend fun saveFirstLoginState(studentId: String, isFirstLogin: Boolean) {
        context.accountData.edit { preferences ->
            preferences[IS_FIRST_LOGIN_KEY] = isFirstLogin
        }
    }

    /**
     * Emits false until a value has been saved, and false again after clearAccountInfo.
     */
    override suspend fun isFirstLogin(studentId: String): Flow<Boolean> {
        return context.accountData.data.map { preferences ->
            preferences[IS_FIRST_LOGIN_KEY] ?: false
        }
    }

    /**
     * Writing an empty string instead of removing the key works because getAccountInfo treats
     * empty and missing alike and emits null for both.
     */
    override suspend fun clearAccountInfo() {
        context.accountData.edit { preferences ->
            preferences[ACCOUNT_INFO_KEY] = ""
            preferences[IS_FIRST_LOGIN_KEY] = false
            preferences[IS_PAID_KEY] = false
        }

    }

    override suspend fun getAccountInfo(): Flow<AccountInfo?> {
        return context.accountData.data.map { preferences ->
            val value = preferences[ACCOUNT_INFO_KEY]
            // A missing key, or the empty string left by clearAccountInfo, yields null. A stored
            // value that is not valid Base64 or JSON throws inside map and fails the flow for its
            // collector.
            if (!value.isNullOrEmpty()) {
                // Account info is stored as Base64-encoded JSON
                val json = String(Base64.decode(
                    value, Base64.DEFAULT
                ), Charsets.UTF_8)
                return@map gson.fromJson(json, AccountInfo::class.java)
            } else {
                return@map null
            }
        }
    }

    override suspend fun saveAccountInfo(accountInfo: AccountInfo) {
        context.accountData.edit { preferences ->
            val json = gson.toJson(accountInfo)
            // Base64.DEFAULT inserts line breaks into long output; decoding with the same flag
            // accepts them.
            val encryptData = Base64.encodeToString(json.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            preferences[ACCOUNT_INFO_KEY] = encryptData
        }
    }

    override suspend fun savePaidState(paidState: Boolean) {
        context.accountData.edit { preferences ->
            preferences[IS_PAID_KEY] = paidState
        }
    }

    override suspend fun isPaid(studentId: String): Flow<Boolean> {
        return context.accountData.data.map { preferences ->
            preferences[IS_PAID_KEY] ?: false
        }
    }

    override suspend fun getPrivacyState(): Flow<Boolean> {
        return context.accountData.data.map { preferences ->
            preferences[AGREE_PRIVACY_KEY] ?: false
        }
    }

    override suspend fun setPrivacyState(isAgree: Boolean) {
        context.accountData.edit { preferences ->
            preferences[AGREE_PRIVACY_KEY] = isAgree
        }
    }
}
