/*
 * Numeric helpers: a rounding int division that returns a double, and a trimmer for trailing zeros
 * in decimal strings.
 */
package app.aichat.util;

import java.math.BigDecimal;

public class NumberUtils {
    /**
     * Rounds half up to the given scale. divide(2, 3, 2) gives 0.67. A zero denominator makes
     * BigDecimal.divide throw ArithmeticException.
     */
    public static double divide(int numerator, int denominator, int scale) {
        if(scale<0){
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal dividend = new BigDecimal(Double.toString(numerator));
        BigDecimal divisor = new BigDecimal(Double.toString(denominator));
        return dividend.divide(divisor, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String stripTrailingZeros(String str) {
        if (str == null) {
            return "";
        }
        // Trims only when a dot appears after the first character: "1.500" becomes "1.5" and
        // "2.00" becomes "2", while "100" and ".50" stay as they are.
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");
            str = str.replaceAll("[.]$", "");
        }
        return str;
    }

}
