/*
 * Writes and clears cookies for account sessions; the flush flag asks for cookies to be persisted
 * immediately.
 */
package com.cyvonex.zalrera.account.data

import com.cyvonex.zalrera.account.model.CookieInfo

interface AccountCookieRepository {

    fun removeAllCookies()

    /**
     * Set cookie.
     */
    fun setCookie(url: String, cookie: String, flush:Boolean = false)

    fun setCookieList(cookies: List<CookieInfo>)

}
