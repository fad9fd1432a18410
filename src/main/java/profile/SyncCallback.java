/*
 * Response handler for a profile sync request that reports to an optional request callback,
 * prefixing its f0_2.m text with the stored sync type. An error code is passed through unchanged,
 * and a response with any content is reported as success with the value 0. Nothing is reported
 * when the callback is null.
 */
package profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.f0_2;

public final class SyncCallback implements com.vivo.push.restructure.request.c_2 {

    public final IPushRequestCallback callback;

    public final int syncType;

    public final ProfileManager manager;

    public SyncCallback(ProfileManager manager, IPushRequestCallback callback, int syncType) {
        this.manager = manager;
        this.callback = callback;
        this.syncType = syncType;
    }

    @Override // com.vivo.push.restructure.request.c_2
    public final void a(int i) {
        if (this.callback != null) {
            f0_2.m(this.syncType + " sync err : " + i);
            this.callback.onError(i);
        }
    }

    @Override // com.vivo.push.restructure.request.c_2
    public final void a(com.vivo.push.restructure.request.a.a.b_2 response) {
        if (this.callback != null) {
            f0_2.m(this.syncType + " sync success");
            this.callback.onSuccess(0);
        }
    }
}
