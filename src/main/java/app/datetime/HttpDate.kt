/*
 * Formats the moment two months from now as an HTTP-style date string in GMT with English day and
 * month names.
 */
package app.datetime

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class HttpDate {
    companion object {
        fun getExpiryDateString(): String? {
            try {
                val date = Date()
                val calendar: Calendar = Calendar.getInstance()
                calendar.time = date
                // Calendar clamps the day when the target month is shorter, so adding 2 months to
                // 31 December gives the last day of February.
                calendar.add(Calendar.MONTH, 2)
                val expireTime = calendar.time
                // Locale.ENGLISH keeps names such as Tue and Mar the same on every device locale.
                val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)
                dateFormat.timeZone = TimeZone.getTimeZone("GMT")
                return dateFormat.format(expireTime)
            } catch (e: Exception) {
            }
            // Reached only when formatting throws, so callers get an empty string and never null.
            return ""
        }
    }
}
