package com.cyvonex.zalrera.account.model

import androidx.annotation.Keep

/**
 * @property id String
 * @property lifeCycle String?
 * @property avatar String?
 * @property englishName String?
 * @property courseTypeName String?
 * @property courseTypeImg String?
 * @property chineseName String?
 * @property gender String?
 * @property adultIdentify String?
 * @property cookies List<CookieInfo?>?
 */
@Keep
data class BabyInfo(
    val id: String,
    var lifeCycle: String? = null,
    var avatar: String? = null,
    var englishName: String? = null,
    var courseTypeName: String? = null,
    var courseTypeImg: String? = null,
    var chineseName: String? = null,
    var gender: String? = null,
    var adultIdentify: String? = null,
    var cookies: List<CookieInfo?>? = null,
) {

    /**
     * Custom toString lists fields by name; new properties must be added here by hand.
     */
    override fun toString(): String {
        return "BabyInfo(id='$id', lifeCycle=$lifeCycle, avatar=$avatar, englishName=$englishName, cookies=$cookies, courseTypeName=$courseTypeName, courseTypeImg=$courseTypeImg, chineseName=$chineseName, gender=$gender, adultIdentify=$adultIdentify)"
    }

    companion object {
        const val IDENTIFY_BABY = "0"
        const val IDENTIFY_ADULT = "1"

        /**
         * 详见 [BabyInfo.adultIdentify]
         *
         * @param babyInfo BabyInfo?
         * @return Boolean
         */
        fun isAdult(babyInfo: BabyInfo?): Boolean = IDENTIFY_ADULT == babyInfo?.adultIdentify
    }
}
