/*
 * Keeps one AccountInfo in two layers: an in-memory field and a swappable disk cache. By default
 * the disk cache is SharedPreferences storing the Gson JSON in Base64. Reads fill the memory field
 * from disk only while it is null, and writes update both layers. setDiskCache replaces the
 * backing store, so the next read comes from the new one.
 */
package cn.com.cyvonex.engine.suits.vklogincore.cache

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo
import com.google.gson.Gson
import java.nio.charset.Charset

class AccountInfoCacheImpl(context: Context) : AccountInfoCache {
    private var cachedAccountInfo: AccountInfo? = null

    private var diskCache: AccountInfoCache =
        DefaultDiskCache(context)

    override var accountInfo: AccountInfo?
        get() {
            // A null result is not remembered as a miss, so every read made while nothing is
            // stored goes back to disk.
            if (cachedAccountInfo == null) {
                cachedAccountInfo = diskCache.accountInfo
            }
            return cachedAccountInfo
        }
        set(accountInfo) {
            cachedAccountInfo = accountInfo
            diskCache.accountInfo = accountInfo
        }

    fun setDiskCache(diskCache: AccountInfoCache) {
        this.diskCache = diskCache
        // Clearing the memory copy stops an account loaded from the previous store from being
        // returned after the swap.
        cachedAccountInfo = null
    }

    class DefaultDiskCache(var context: Context) :
        AccountInfoCache {
        private val FILE_NAME = "account_info"
        fun <T> decode(gson: Gson, clazz: Class<T>?, data: String?): T? {
            val src = base64Decode(data)
            // Missing, empty or non-Base64 preference data ends here as null, not as an exception.
            if (TextUtils.isEmpty(src)) {
                return null
            }
            return try {
                gson.fromJson(src, clazz)
            } catch (ignored: Exception) {
                null
            }
        }

        override var accountInfo: AccountInfo?
            get() = decode(
                Gson(),
                AccountInfo::class.java,
                context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                    .getString("parent_info", "")
            )
            set(accountInfo) {
                // Storing null writes the Base64 of the JSON text "null"; Gson reads that back as
                // null, so clearing the account round-trips. apply() commits asynchronously.
                context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString("parent_info", base64Encode(Gson().toJson(accountInfo)))
                    .apply()
            }

        private fun base64Encode(src: String): String {
            if (TextUtils.isEmpty(src)) {
                return ""
            }
            return try {
                // Base64.DEFAULT may insert line breaks, and base64Decode uses the same flag, so
                // both sides stay compatible.
                Base64.encodeToString(src.toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT)
            } catch (ignored: Exception) {
                ""
            }
        }

        private fun base64Decode(src: String?): String? {
            if (TextUtils.isEmpty(src)) {
                return null
            }
            return try {
                String(Base64.decode(src, Base64.DEFAULT), Charset.forName("UTF-8"))
            } catch (ignored: Exception) {
                null
            }
        }
    }
}
