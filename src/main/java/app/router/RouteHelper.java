/*
 * Holds no members; the private constructor blocks instantiation.
 */
package app.router;

public final class RouteHelper {
    private RouteHelper() {
    }
}
