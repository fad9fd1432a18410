/*
 * Gson-mapped region entry in which every field is a nullable string.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data

import androidx.annotation.Keep

@Keep
data class RegionBean(
    val id: String?,
    val country: String?,
    val countryCnName: String?,
    val enCode: String?,
    val countryCode: String?,
    val weight: String?,
)
