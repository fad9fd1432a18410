/*
 * Formats the moment two months from now as an English, GMT-zoned date string, and returns an
 * empty string if that throws.
 */
package com.cyvonex.studypad.module_hyper.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateUtil {

    companion object {

        /**
         * 根据本地时区计算2个月后的GMT时间
         */
        fun localTimeToGMT(): String? {
            try {

                var current = Date();
                val cal = Calendar.getInstance()
                cal.time = current;
                // Calendar clamps an overflowing day: the 31st plus two months into February lands
                // on February's last day.
                cal.add(Calendar.MONTH, 2);    //2个月后
                current = cal.time

                // Locale.ENGLISH keeps the day and month abbreviations in English whatever the
                // device locale is.
                var sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                var gmt = sdf.format(current);
                return  gmt;
            } catch (e: Exception) {
                return ""
            }
        }

    }
}
