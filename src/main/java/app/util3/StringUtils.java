/*
 * Null-tolerant string helpers plus one styled-text builder. They cover equality checks, emptiness
 * tests that differ on whether the text "null" counts, ASCII case flips and reversal. The builder
 * colours a whole name and enlarges and restyles its first five characters. The case helpers test
 * input with isNullOrEmpty, so they also return "null" and whitespace-only text unchanged.
 */
package app.util3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import com.melderio.cyvonex.engine.utils.TipsManager;

import a1.TypefaceSpanCompat;
import l1.FontsTypefaceFactory;

public class StringUtils {

	/**
	 * 判断内容是否相等
	 * @param left left Character Sequence.
	 * @param right right Character Sequence.
	 * @return true if both sequences have the same content
	 */
	public static boolean contentEquals(CharSequence left, CharSequence right ) {
		// Identical references, including both null, count as equal.
		if ( left == right) {
			return true;
		}
		if ( left == null || right == null ) {
			return false;
		}
		// Comparing lengths first rejects most mismatches without reading any characters, for
		// example "abc" against "abcd".
		int n = left.length();
		if ( n != right.length()) {
			return false;
		}
		// Two Strings use String.equals; other CharSequences are compared char by char.
		if ( left instanceof String && right instanceof String ) {
			return left.equals(right);
		}
		// For example, a StringBuilder holding "abc" and the String "abc" reach this loop and
		// compare equal.
		for ( int i = 0; i < n; i++ ) {
			if ( left.charAt(i) != right.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断内容是否相等
	 * @param string string
	 * @param anotherString anotherString
	 * @return boolean
	 */
	public static boolean equalsIgnoreCase(String string, String anotherString) {
		// A null first argument with a non-null second throws NullPointerException; both null
		// returns true.
		return (string == anotherString) ? true
				: (anotherString != null)
				&& (string.length() == anotherString.length())
				&& string.regionMatches(true, 0, anotherString, 0,
				anotherString.length());
	}

	/**
	 * 判断字符串是否为null或空字符串
	 * @param str the String to test.
	 * @return boolean
	 */
	public static boolean isNullOrEmpty(String str) {
		// Whitespace and the literal text "null" (after trimming) count as empty, unlike isBlank.
		return str == null || str.trim().equals("null") || str.trim().equals("");
	}


	/**
	 * 判断字符串是否不为null且不为空字符串
	 * @param str the String to test.
	 * @return boolean
	 */
	public static boolean isNotNullOrEmpty(String str) {
		// The exact negation of isNullOrEmpty, so "  null " does not count as content.
		return str != null && !str.trim().equals("null") && !str.trim().equals("");
	}


	/**
	 * 判断字符串是否为空字符串
	 * @param str the String to test.
	 * @return boolean
	 */
	public static boolean isBlank(String str) {
		// Only null or whitespace count as blank; the text "null" does not.
		return (str == null) || (str.trim().length() == 0);
	}

	/**
	 * 获取字符串的长度
	 * @param str check String
	 * @return int length, or 0 for null
	 */
	public static int lengthOf(CharSequence str){
		return str == null ? 0 : str.length();
	}

	/**
	 * The color span covers the whole name, but size and typeface spans cover only the first five
	 * characters, so name must be at least five long or setSpan throws.
	 */
	public static SpannableString buildHighlightSpan(Context context, String name, int titleSize){
		SpannableString ss = new SpannableString(name);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#662101")),0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// titleSize goes through TipsManager.toPx first; the false flag of AbsoluteSizeSpan means
		// the size is taken as pixels, not dip.
		int titleFontSize = TipsManager.toPx(context, titleSize);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(titleFontSize, false);
		ss.setSpan(sizeSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// Uses the factory's configured font when available; otherwise falls back to the platform
		// bold family.
		Typeface proTypeface = FontsTypefaceFactory.getInstance().getTypeface( FontsTypefaceFactory.getInstance().getFontName(),  FontsTypefaceFactory.getInstance().getFontStyle());
		if(proTypeface != null){
			TypefaceSpanCompat ts = new TypefaceSpanCompat(proTypeface);
			ss.setSpan(ts, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}else{
			TypefaceSpan ts = new TypefaceSpan( "default-bold" );
			ss.setSpan(ts, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return ss;
	}

	public static String decapitalize(String str) {
		if (isNullOrEmpty(str)) {
			return str;
		}
		char u = str.charAt(0);
		// For example, "Name" becomes "name"; a lowercase or non-letter first character is
		// returned as is.
		if (Character.isUpperCase(u)) {
			char[] chars = str.toCharArray();
			// Adding 32 lowercases only ASCII A-Z; other uppercase letters become unrelated
			// characters.
			chars[ 0 ] = (char) ( u + 32 );
			str = String.valueOf(chars[ 0 ]) + str.substring( 1 );
		}
		return str;
	}
	public static String reverse(String str){
		// lengthOf maps null to 0, so null and one-character strings are returned as they came.
		int len = lengthOf(str);
		if(len <= 1){
			return  str;
		}
		// Swaps chars pairwise up to the midpoint; an odd middle stays put. Surrogate pairs end up
		// reversed and broken.
		int half = len >> 1;
		char[] chars = str.toCharArray();
		for(int i = 0; i < half; ++i) {
			// For example, in "abcde" half is 2, so index 0 swaps with 4 and 1 with 3, giving
			// "edcba".
			char c =  chars[i]; chars[i] =  chars[len - i - 1]; chars[len - i - 1] =  c;
		}
		return new String(chars);
	}

	/**
	 * 将第一个字符大写
	 * @param str str
	 * @return str
	 */
	public static String capitalize(String str ) {
		if (isNullOrEmpty(str)) {
			return str;
		}
		char u = str.charAt(0);
		// For example, "name" becomes "Name"; text that starts with an uppercase letter or a digit
		// is returned unchanged.
		if (Character.isLowerCase( u )) {
			char[] chars = str.toCharArray();
			// Subtracting 32 is correct only for ASCII a-z, matching decapitalize.
			chars[ 0 ] = (char) ( u - 32 );
			str = String.valueOf(chars[ 0 ]) + str.substring( 1 );
		}
		return str;
	}

	public static String nullToEmpty(String str){
		// Lets callers concatenate or compare without a null check; other values, including the
		// text "null", pass through.
		return str == null ? "" : str;
	}
}
