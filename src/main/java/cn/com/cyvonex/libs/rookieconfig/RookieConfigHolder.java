/*
 * Holds the first RookieConfig ever set; later setInstance calls are ignored, and getInstance
 * returns null before any build.
 */
package cn.com.cyvonex.libs.rookieconfig;

public class RookieConfigHolder {

    private static RookieConfig INSTANCE = null;

    public static RookieConfig getInstance() {
        return INSTANCE;
    }

    public static void setInstance(RookieConfig config) {
        if (INSTANCE == null) {
            INSTANCE = config;
        }
    }

}
