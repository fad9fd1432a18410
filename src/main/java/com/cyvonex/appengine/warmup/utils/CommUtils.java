/*
 * Static helpers that split a URL query into a key-value map and test whether a whole string
 * matches a regex.
 */
package com.cyvonex.appengine.warmup.utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CommUtils {
    public static HashMap<String, String> getUrlParams(String param) {
        // prepare the parameters
        String query = param.substring(param.indexOf("?") + 1);
        //根据&来切割分别得到a=1  b=2这样的格式
        String[] split = query.split("&");
        HashMap<String, String> map = new HashMap();
        for (String str : split) {
            //根据=来分割，得到名字和值 并保存到map中
            String[] pair = str.split("=");
            // Example: "x?a=1&b" gives {a=1, b=""}; a repeated key keeps its last value.
            map.put(pair[0], pair.length > 1 ? pair[1] : "");
        }

        return map;
    }

    public static boolean matchRegx(String p, String m) {
        try {
            if (p == null || m == null) {
                return false;
            }

            Pattern p1 = java.util.regex.Pattern.compile(p);
            Matcher m1 = p1.matcher(m);
            // matches() needs the whole string to fit; an invalid pattern throws and yields false.
            return m1.matches();

        } catch (Exception e) {
            return false;
        }
    }

    public CommUtils() {
    }
}
