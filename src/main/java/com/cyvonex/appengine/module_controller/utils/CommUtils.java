/*
 * Package-private helper that tests whether an entire string matches a regular expression.
 */
package com.cyvonex.appengine.module_controller.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CommUtils {

    public CommUtils() {
    }

    /**
     * 匹配是否符合某种正则表达式
     *
     * @param regex regex
     * @param input input
     * @return boolean
     */
    public static boolean matchRegx(String regex, String input) {
        try {
            if (regex == null || input == null) return false;
            // A malformed regex throws here and ends in the catch, so it counts as no match.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(input);
            // matches() needs the whole input to fit, so regex \d+ gives true for 123 but false
            // for 12a.
            if (matcher.matches())
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }
}
