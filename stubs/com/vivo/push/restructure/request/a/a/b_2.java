// Stand-in for the vivo push SDK (com.vivo.push), under the shrunk name its callers in this tree use: a value written to and read from a
// data packer (a_2); a_2 here makes one from a packer.
package com.vivo.push.restructure.request.a.a;

public interface b_2 {
    void a(com.vivo.push.restructure.request.a.a.a_2 out);

    interface a_2<T> {
        T a(com.vivo.push.restructure.request.a.a.a_2 in);
    }
}
