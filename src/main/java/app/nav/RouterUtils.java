/*
 * Holds only a private constructor, so it cannot be instantiated elsewhere.
 */
package app.nav;

public final class RouterUtils {
    private RouterUtils() {
    }
}
