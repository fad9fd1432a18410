/*
 * Backs the cookie repository with the WebView CookieManager singleton. Single writes flush only
 * on request. Batch writes store every cookie first, then flush once. Removal is asynchronous, and
 * its result is only logged.
 */
package com.cyvonex.zalrera.account.data

import android.util.Log
import android.webkit.CookieManager
import com.cyvonex.zalrera.account.model.CookieInfo
import javax.inject.Inject

class DefaultAccountCookieRepository @Inject constructor() : AccountCookieRepository {
    /**
     * Defers CookieManager.getInstance() until the first cookie call, rather than doing it at
     * injection time.
     */
    val cookieManagerLazy = lazy { CookieManager.getInstance() }
    private val cookieManager: CookieManager
        get() = cookieManagerLazy.value

    /**
     * 移除所有 Cookies
     *
     */
    override fun removeAllCookies() {
        // Returns before removal finishes; the callback later receives whether any cookie was
        // removed.
        cookieManager.removeAllCookies { value ->
            onRemoveAllCookiesResult(value)
        }
    }

    private fun onRemoveAllCookiesResult(value: Boolean?) {
        Log.d(TAG, "removeAllCookies result $value")
    }

    /**
     * Set cookie.
     */
    override fun setCookie(url: String, cookie: String, flush:Boolean) {
        cookieManager.setCookie(url, cookie)
        Log.d(TAG, "setCookie url: $url")
        if (flush) {
            cookieManager.flush()
        }
    }

    /**
     * Set cookie list.
     */
    override fun setCookieList(cookies: List<CookieInfo>) {
        Log.d(TAG, "setCookieList start...")
        for (cookieInfo in cookies) {
            // Passing false skips the per-cookie flush; the single flush after the loop persists
            // the whole list.
            setCookie(cookieInfo.url, cookieInfo.cookie,false)
        }
        cookieManager.flush()
        Log.d(TAG, "setCookieList flushed")
    }

    companion object {
        const val TAG = "DefaultAccountCookieRepository"
    }
}
