/*
 * Gson-mapped pair of a URL and its cookie string.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data

import androidx.annotation.Keep

@Keep
data class CookieInfo(
    val url: String,
    val cookie: String
) {
    /**
     * Two cookies match only when both url and cookie are equal, and hashCode below combines the
     * same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CookieInfo) return false

        if (url != other.url) return false
        if (cookie != other.cookie) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + cookie.hashCode()
        return result
    }

    override fun toString(): String {
        return "CookieInfo(url=$url, cookie=$cookie)"
    }
}
