package com.cyvonex.zalrera.account.model

import androidx.annotation.Keep

/**
 * @property parentId String
 * @property token String
 * @property cookies List<CookieInfo?>
 * @property babyList List<BabyInfo?>
 * @property currentBabyInfo BabyInfo?
 */
@Keep
data class AccountInfo(
    val parentId: String,
    val token: String,
    var cookies: List<CookieInfo?>,
    var babyList: List<BabyInfo?>,
    var currentBabyInfo: BabyInfo?,
    var currentBabyId: String? = currentBabyInfo?.id,
)
