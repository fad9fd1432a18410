/*
 * Being final with a private constructor, it can be neither subclassed nor instantiated elsewhere.
 */
package app.common;

/**
 * Holds no members; the private constructor prevents instantiation.
 */
public final class Utils {
    private Utils(){}
}
