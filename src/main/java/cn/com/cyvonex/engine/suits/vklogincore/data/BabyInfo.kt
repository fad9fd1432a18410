/*
 * Gson-mapped profile of one child or adult under an account. Identity comes from id alone, and
 * the companion helpers classify a profile by its bizType string.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data

import androidx.annotation.Keep

@Keep
data class BabyInfo(
    val id: String
) {

    var lifeCycle: String? = null

    var avatar: String? = null

    var englishName: String? = null
    var cookies: List<CookieInfo>? = null

    var courseTypeName: String? = null
    var courseTypeImg: String? = null

    var chineseName: String? = null
    var gender: String? = null
    var adultIdentify: String? = null

    override fun toString(): String {
        return "BabyInfo(id='$id', lifeCycle=$lifeCycle, avatar=$avatar, englishName=$englishName, cookies=$cookies, courseTypeName=$courseTypeName, courseTypeImg=$courseTypeImg, chineseName=$chineseName, gender=$gender, adultIdentify=$adultIdentify), bizType=$bizType)"
    }

    /**
     * Although declared after toString, bizType is still included in that output.
     */
    var bizType: String? = null

    companion object {
        const val IDENTIFY_BABY = "0"
        const val IDENTIFY_ADULT = "1"
        const val IDENTIFY_NEW_BABY = "2"

        /**
         * All three helpers compare bizType, not adultIdentify, against the IDENTIFY constants; a
         * null profile or null bizType returns false from each of them.
         */
        fun isOldBaby(babyInfo: BabyInfo?): Boolean {
            return IDENTIFY_BABY == babyInfo?.bizType
        }

        fun isAdult(babyInfo: BabyInfo?): Boolean {
            return IDENTIFY_ADULT == babyInfo?.bizType
        }

        fun isNewBaby(babyInfo: BabyInfo?): Boolean {
            return IDENTIFY_NEW_BABY == babyInfo?.bizType
        }
    }

    /**
     * Only id counts, so the same id with an updated name or avatar is treated as the same
     * profile, for example in list lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BabyInfo) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
