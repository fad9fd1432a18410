/*
 * Small helpers for strings, ids and storage.
 */
package app.util5;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

public class CommonUtils {
    public static String toHexId(String str) {
        if (TextUtils.isEmpty(str)) {
            return "00000000";
        }
        try {
            // Parses the input as a decimal long and returns lowercase hex without padding; for
            // example, "255" gives "ff". Negative numbers come out in two's-complement form, so
            // "-1" gives sixteen f's. Empty or non-numeric input returns "00000000".
            long l = Long.parseLong(str);
            return Long.toHexString(l);
        } catch (Exception e) {
            return "00000000";
        }
    }

    public static String stringToHex(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            // Each UTF-16 char becomes its hex code with no padding; for example, "A" gives "41"
            // and a newline gives "a".
            int val = str.charAt(i);
            result += Integer.toHexString(val);
        }
        return result;
    }

    public static long getDataFreeSpace() {
        File dir = Environment.getDataDirectory(); //获得内部存储器
        // 表示剩余空间
        long availableSpace = dir.getFreeSpace();
        return availableSpace;
    }

    /**
     * 去掉横线的uuid
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 参数非空且大小不超过2KB
     */
    public static boolean isWithinSizeLimit(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // 0x800 is 2048. Bytes use the platform default charset, UTF-8 on Android, so one Chinese
        // character counts as three.
        return str.getBytes().length <= 0x800;
    }
}
