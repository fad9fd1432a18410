// Stand-in for the vivo push SDK (com.vivo.push), under the shrunk name its callers in this tree use: the callback of a request
// sent to the push core (success with the response, or an error code).
package com.vivo.push.restructure.request;

import com.vivo.push.restructure.request.a.a.b_2;

public interface c_2 {
    void a(b_2 response);

    void a(int errorCode);
}
