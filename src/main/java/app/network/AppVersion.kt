/*
 * Turns the app's versionName into one numeric code by packing up to four dot-separated numeric
 * segments into separate bytes, highest byte first; an empty name gives 0.
 */
package app.network

import app.common2.DeviceInfo
import kotlin.math.pow

/**
 * 把 versionName 按点分段，每段占一个字节，换算成数字版本号
 */
class AppVersion {
    companion object {
        fun parseVersionCode(): Long {
            val versionName = DeviceInfo.appVersionName().toString()
            var versionCode: Long = 0
            if (!versionName.isEmpty()) {
                val versionArr = versionName.split(".")
                for ((index, item) in versionArr.withIndex()) {
                    when (index) {
                        // Example: "1.2.3" gives 1*16777216 + 2*65536 + 3*256 = 16909056. Segments
                        // after the fourth are ignored, and a non-numeric segment makes toInt
                        // throw NumberFormatException.
                        0 -> versionCode += item.toInt() * 2.0.pow(24.0).toInt()
                        1 -> versionCode += item.toInt() * 2.0.pow(16.0).toInt()
                        2 -> versionCode += item.toInt() * 2.0.pow(8.0).toInt()
                        3 -> versionCode += item.toInt()
                    }
                }
            }
            return versionCode
        }
    }


}
