/*
 * Static helpers with fallbacks: the app version becomes "" on any failure, and a timeout's
 * message is searched for a numeric gateway code.
 */
package cn.com.cyvonex.libs.rookieconfig;

import android.content.Context;

import java.net.SocketTimeoutException;

/** Helpers of the long-link config library. */
public class RookieConfigUtils {
    private static final String LAF_ERROR = "laf error:";

    /**
     * A lookup failure or a null versionName both give "".
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The gateway code carried by a long-link timeout ("laf error:&lt;code&gt;"), else HTTP_CODE_TIME_OUT. */
    public static int getErrorCodeFromSocketTimeOutException(SocketTimeoutException e) {
        String message = e == null ? null : e.getMessage();
        // For "laf error: 4001" the text after the prefix is " 4001", which trims and parses to
        // 4001; a null exception or message goes to the timeout code.
        if (message != null && message.startsWith(LAF_ERROR)) {
            try {
                return Integer.parseInt(message.substring(LAF_ERROR.length()).trim());
            } catch (NumberFormatException ignored) {
                return Constants.HTTP_CODE_TIME_OUT;
            }
        }
        return Constants.HTTP_CODE_TIME_OUT;
    }
}
