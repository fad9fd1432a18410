/*
 * Makes identifiers for the room's statistics from a random UUID.
 */
package cn.com.cyvonex.lightning.utils;

import java.util.UUID;

/** Values for the room's statistics. */
public class DataUtils {

    /** A new random flag (32 hex digits), e.g. the trace id of one room entry. */
    public static String getRandomFlag() {
        // A UUID string has 36 characters in 8-4-4-4-12 groups; dropping the four hyphens leaves
        // 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
