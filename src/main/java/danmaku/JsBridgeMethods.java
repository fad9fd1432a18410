/*
 * Builds a new mutable set holding the single bridge method name on each call.
 */
package danmaku;

import java.util.HashSet;
import java.util.Set;

public class JsBridgeMethods {
    public static final String Method_CallNative = "callNative";
    public static Set<String> getMethodNames() {
       Set<String> s= new HashSet<>();
       s.add(Method_CallNative);
       return s;
    }
}
