/*
 * Holds one region's id, names and codes, all nullable, plus a mutable bgColor defaulting to -1.
 */
package cn.com.cyvonex.engine.suits.vkloginui.data

data class RegionInfo(
        val id: String?,
        val country: String?,
        val countryCnName: String?,
        val enCode: String?,
        val countryCode: String?,
        var bgColor: Int = -1
)
