/*
 * Packs a dotted version name into one Long, putting up to four numeric parts into byte-sized
 * slots from high to low.
 */
package com.cyvonex.study.network

import com.cyvonex.study.utils.DeviceUtils
import lib.text.util.common.lang.string.StringUtil
import kotlin.math.pow

class VcUtils {

    companion object {
        fun getVcValue(): Long {
            var vcValue: Long = 0
            val versionName = DeviceUtils.getVersionName().toString()
            if (StringUtil.isEmpty(versionName)) {
                // An empty version name gives 0.
                return vcValue
            }

            val versionArray = versionName.split(".")
            if (versionArray != null) {
                // Parts beyond the fourth are ignored, and a non-numeric part makes toInt throw.
                // For example, "1.2.3" gives 1*16777216 + 2*65536 + 3*256 = 16909056.
                versionArray.forEachIndexed { index, s ->
                    when (index) {
                        0-> {
                            vcValue += s.toInt() * 2.0.pow(24.0).toInt()
                        }
                        1 -> {
                            vcValue += s.toInt() * 2.0.pow(16.0).toInt()
                        }
                        2-> {
                            vcValue += s.toInt() * 2.0.pow(8.0).toInt()
                        }
                        3-> {
                            vcValue += s.toInt()
                        }
                    }
                }
            }

            return vcValue
        }


    }

}
