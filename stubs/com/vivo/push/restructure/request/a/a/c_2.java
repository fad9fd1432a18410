// Stand-in for the vivo push SDK (com.vivo.push), under the shrunk name its callers in this tree use: a value that packs itself to a
// string; a_2 here parses one back from its string.
package com.vivo.push.restructure.request.a.a;

public interface c_2 {
    String a();

    interface a_2<T> {
        T a(String packed);
    }
}
