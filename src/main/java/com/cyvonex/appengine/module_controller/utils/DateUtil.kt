/*
 * Formats the moment two months from now as an English-locale string in the GMT zone, using the
 * pattern "EEE, dd MMM yyyy HH:mm:ss z".
 */
package com.cyvonex.appengine.module_controller.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateUtil {
    companion object {
        fun localTimeToGMT(): String? {
            //设置初始为空
            var result: String? = ""
            try {
                //1.获取当前本地时间
                val now = Date()


                //2.把上面的时间加两个月
                val calendar :Calendar = Calendar.getInstance()
                calendar.time = now
                // Calendar.add clamps the day to the target month's last day when the current day
                // does not exist in that month.
                calendar.add(Calendar.MONTH,2)
                val localTime: Date = calendar.time
                //3.设置时间格式
                val bjSdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z",
                    Locale.ENGLISH)
                //4.使用GMT时区
                bjSdf.timeZone = TimeZone.getTimeZone("GMT")
                //5.返回值 -> 格式化后的GMT时间
                result = bjSdf.format(localTime)
            } catch (e: Exception) {
            }
            // Stays an empty string if anything in the try block throws.
            return result
        }
    }
}
