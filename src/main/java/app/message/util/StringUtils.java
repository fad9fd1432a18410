/*
 * Static, null-tolerant string helpers: equality with and without case, checks for empty and
 * blank, length, reversal, and changing the case of the first letter. Null counts as length 0 and
 * as empty, and the helpers that transform a string return null unchanged.
 */
package app.message.util;

public class StringUtils {
    /**
     * The throw also blocks creation through reflection.
     */
    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
    /**
     * Null equals only null; non-String sequences are compared char by char once lengths match.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        int length;
        // Both must be non-null and of the same length before content is compared; the length read
        // from a is kept as the loop bound.
        if (a != null && b != null && (length = a.length()) == b.length()) {
            // Two Strings use String.equals. A StringBuilder "ab" against the String "ab" goes to
            // the char loop instead and comes out equal.
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) return false;
                }
                return true;
            }
        }
        return false;
    }
    public static boolean equalsIgnoreCase(String a, String b) {
        // Checking lengths first makes the region match cover the whole of both strings.
        return a == b || (a != null && b != null && a.length() == b.length() && a.regionMatches(true, 0, b, 0, b.length()));
    }
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
    public static boolean isBlank(String str) {
        // trim() drops chars up to U+0020, so a string of only spaces or control chars counts as
        // blank.
        return str == null || str.trim().length() == 0;
    }
    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }
    public static String lowerFirstLetter(String str) {
        // Null, empty, and strings whose first char is not uppercase, such as "cat" or "1Cat",
        // come back unchanged.
        if (isEmpty(str) || !Character.isUpperCase(str.charAt(0))) {
            return str;
        }
        // Adding 32 maps only ASCII A-Z to a-z, e.g. 'A'(65) to 'a'(97); other uppercase letters
        // get a wrong char.
        return String.valueOf((char) (str.charAt(0) + 32)) + str.substring(1);
    }
    public static String reverse(String s) {
        int len = length(s);
        // Null, empty and single-char input are returned as is.
        if (len <= 1) return s;
        // For "abcd": len 4 and mid 2, so 0↔3 and 1↔2 are swapped, which gives "dcba"; with an odd
        // length the middle char stays put.
        int mid = len >> 1;
        char[] chars = s.toCharArray();
        char c;
        // Swaps whole chars, so surrogate pairs come out in reversed order.
        for (int i = 0; i < mid; ++i) {
            c = chars[i];
            chars[i] = chars[len - i - 1];
            chars[len - i - 1] = c;
        }
        return new String(chars);
    }
    public static String capitalize(String str) {
        // Null, empty, and strings that do not start with a lowercase char come back as they are.
        if (isEmpty(str) || !Character.isLowerCase(str.charAt(0))) {
            return str;
        }
        // Subtracting 32 is correct only for ASCII a-z, e.g. 'a'(97) to 'A'(65).
        return String.valueOf((char) (str.charAt(0) - 32)) + str.substring(1);
    }
    public static String nullToEmpty(String s) {
        // The result can be used without a null check.
        return s == null ? "" : s;
    }
}
