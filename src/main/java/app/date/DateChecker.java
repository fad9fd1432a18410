/*
 * Tells whether a stored millisecond timestamp falls on a different calendar day from now, in the
 * default time zone.
 */
package app.date;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;

/**
 * @description 核对日期相关的工具类
 * 
 */
public class DateChecker {

	/**
	 * @description 是否是不同的一天
	 * @return true 表示不同天
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isDifferentDay(long checkDate) {
		long now = System.currentTimeMillis();
		// A zero or negative timestamp counts as a different day, while a timestamp later than now
		// counts as the same day.
		if (checkDate <= 0) {
			return true;
		}
		if (now - checkDate < 0) {
			return false;
		}
		// 格式化
		String firstDate = new SimpleDateFormat("yyyy-MM-dd")
				.format(checkDate);
		String lastDate = new SimpleDateFormat("yyyy-MM-dd").format(now);

		// Compares date strings, not elapsed time: 23:59 and 00:01 on the next day differ, though
		// only two minutes apart.
		return !TextUtils.equals(firstDate, lastDate);
	}
}
