/*
 * Static, null-tolerant string helpers. length counts null as 0, and isEmpty and isBlank count it
 * as empty. reverse, capitalize and decapitalize return null unchanged. The case helpers change
 * only the first char, by an offset of 32. The equality helpers check identity and length before
 * they compare any content.
 */
package app.image2;

/**
 * Provides lang3-like string utilities.
 */
public class StringUtils {
    private StringUtils() {
        // Throwing here also stops creation through reflection, which would otherwise get past the
        // private access.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取长度, 为空是返回{@code 0}不返回{@code null}
     *
     * @param cs
     * @return
     */
    public static int length(final CharSequence cs) {
        // Null counts as length 0, so callers need no separate null check.
        return cs == null ? 0 : cs.length();
    }

    /**
     * 校验字符串是空的{@code null}
     * <pre>{@code
     * StringUtils.isEmpty(null)      = true
     * StringUtils.isEmpty("")        = true
     * StringUtils.isEmpty(" ")       = false
     * StringUtils.isEmpty("\t\n")    = false
     * StringUtils.isEmpty("   ")     = false
     * StringUtils.isEmpty("bob")     = false
     * StringUtils.isEmpty("  bob  ") = false
     * }</pre>
     *
     * @param cs 待校验字符串
     * @return true被校验的字符为空, false不为{@code null}{@code ""}
     */
    public static boolean isEmpty(final CharSequence cs) {
        // Only null and zero length count as empty; a string of spaces is not empty, and that is
        // where isEmpty differs from isBlank.
        return cs == null || cs.length() == 0;
    }

    /**
     * 校验字符串中是否有长度{@code null},{@code 空格}都认为是空字符串.
     * <pre>{@code
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank("")        = true
     * StringUtils.isBlank(" ")       = true
     * StringUtils.isBlank("\t\n")    = true
     * StringUtils.isBlank("   ")     = true
     * StringUtils.isBlank("bob")     = false
     * StringUtils.isBlank("  bob  ") = false
     * }</pre>
     *
     * @param str 待校验字符串
     * @return true {@code null或者只有空格}, false{@code 其他}
     */
    public static boolean isBlank(final String str) {
        // trim() removes only characters up to U+0020, so some Unicode spaces are not counted as
        // blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 反转字符串.
     * <pre>{@code
     * StringUtils.reverse(null)  = null
     * StringUtils.reverse("")    = ""
     * StringUtils.reverse("bat") = "tab"
     * }</pre>
     *
     * @param str 待反转字符串
     * @return 反转后字符串 {@code null} 传null{@link #length(CharSequence)}
     */
    public static String reverse(final String str) {
        // length maps null to 0, so null takes the early return below and comes back as null.
        final int len = length(str);
        if (len <= 1) {
            return str;
        }
        // Only the first half is walked, each char swapped with its mirror; a middle char of odd
        // length stays put.
        final int half = len >> 1;
        final char[] chars = str.toCharArray();
        // For "bat": len 3, half 1, and i = 0 swaps 'b' with 't', which gives "tab".
        for (int i = 0; i < half; i++) {
            final char swap = chars[i];
            chars[i] = chars[len - i - 1];
            chars[len - i - 1] = swap;
        }
        return new String(chars);
    }

    /**
     * 首字母大写
     * <p>
     * <pre>{@code
     * StringUtils.capitalize(null)  = null
     * StringUtils.capitalize("")    = ""
     * StringUtils.capitalize("cat") = "Cat"
     * StringUtils.capitalize("cAt") = "CAt"
     * }</pre>
     *
     * @param str 待转换字符串
     * @return the capitalized String, {@code null} if null String input
     */
    public static String capitalize(final String str) {
        // Null and "" return as they are, so the charAt(0) below always has a char to read.
        if (isEmpty(str)) {
            return str;
        }
        final char firstChar = str.charAt(0);
        if (Character.isLowerCase(firstChar)) {
            // Shifting by 32 maps only ASCII a–z to A–Z, e.g. 'c' (99) becomes 'C' (67).
            return String.valueOf((char) (firstChar - 32)) + str.substring(1);
        }
        // A first char that is not lowercase, such as a digit in "1cat", leaves the same string in
        // place.
        return str;
    }

    /**
     * 小写首字母
     * <p>
     * <pre>{@code
     * StringUtils.decapitalize(null)  = null
     * StringUtils.decapitalize("")    = ""
     * StringUtils.decapitalize("cat") = "cat"
     * StringUtils.decapitalize("cAt") = "cAt"
     * StringUtils.decapitalize("Cat") = "cat"
     * }</pre>
     *
     * @param str 待转换字符串
     * @return the decapitalized String, {@code null} if null String input
     */
    public static String decapitalize(final String str) {
        if (isEmpty(str)) {
            return str;
        }
        final char firstChar = str.charAt(0);
        if (Character.isUpperCase(firstChar)) {
            // Adding 32 maps ASCII A–Z to a–z, e.g. 'C' (67) becomes 'c' (99).
            return String.valueOf((char) (firstChar + 32)) + str.substring(1);
        }
        // A first char that is not uppercase returns the input as it is, as with "cAt".
        return str;
    }

    /**
     * 逐字符比较两个字符序列内容是否相同（区分大小写）
     *
     * @param cs1 第一个字符序列
     * @param cs2 第二个字符序列
     */
    public static boolean contentEquals(final CharSequence cs1, final CharSequence cs2) {
        // The same reference, including both null, is equal without any content being read.
        if (cs1 == cs2) {
            return true;
        }
        // Exactly one null means the two are not equal.
        if (cs1 == null || cs2 == null) {
            return false;
        }
        final int len1 = cs1.length();
        final int len2 = cs2.length();
        // Different lengths end the check before any char is read, for example "ab" against "abc".
        if (len1 != len2) {
            return false;
        }
        // Two Strings go through equals; other CharSequence types are compared char by char.
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        // For example, a StringBuilder "bob" and the String "bob" are matched here char by char
        // and come out equal.
        for (int i = 0; i < len1; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the whole strings without regard to case, using equal lengths plus regionMatches
     * over all of s1, so "Bob" and "bOB" are equal.
     */
    public static boolean equalsIgnoreCase(String s, String s1) {
        // Passes when both refer to the same object, including both null; a null first argument
        // with a non-null second throws.
        return (s == s1)
                || (s1 != null)
                && (s.length() == s1.length())
                && s.regionMatches(true, 0, s1, 0, s1.length());
    }

    /**
     * 转换为空字符串,判断是否为空.
     *
     * @param str 待判断字符串.
     * @return "" not return {@code null}
     */
    public static String nullToEmpty(String str) {
        // Lets callers use the result without a null check.
        return str == null ? "" : str;
    }
}
