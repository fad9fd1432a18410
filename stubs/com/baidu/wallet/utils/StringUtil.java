// Stand-in for the Baidu wallet SDK (com.baidu.wallet.utils): url checks.
package com.baidu.wallet.utils;

import java.util.regex.Pattern;

public class StringUtil {
    public static final Pattern AcceptUrlPat = Pattern.compile("^https?://.+", Pattern.CASE_INSENSITIVE);
}
