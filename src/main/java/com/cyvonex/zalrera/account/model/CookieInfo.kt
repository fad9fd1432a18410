package com.cyvonex.zalrera.account.model

import androidx.annotation.Keep

/**
 * @property url String
 * @property cookie String
 */
@Keep
data class CookieInfo(val url: String, val cookie: String)
