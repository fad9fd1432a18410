/*
 * Declares one static method whose empty body makes any call to it a no-op.
 */
package stub;

public class Placeholder {

    public static void doNothing() {
    }
}
