/*
 * Response handler for the query task. The response overload casts the reply to
 * ProfileQueryPayload and passes its result to the task's callback, and the int overload passes
 * the error code on unchanged. Neither reports anything when the task has no callback.
 */
package profile;

import com.vivo.push.util.f0_2;
import profilesync.ProfileQueryPayload;

public final class QueryCallback implements com.vivo.push.restructure.request.c_2 {

    public final QueryAllProfilesTask task;

    public QueryCallback(QueryAllProfilesTask task) {
        this.task = task;
    }

    @Override // com.vivo.push.restructure.request.c_2
    public final void a(com.vivo.push.restructure.request.a.a.b_2 response) {
        ProfileQueryPayload profileQueryPayload = (ProfileQueryPayload) response;
        if (this.task.callback != null) {
            f0_2.m("query success");
            this.task.callback.onSuccess(profileQueryPayload.getResult());
        }
    }

    @Override // com.vivo.push.restructure.request.c_2
    public final void a(int i) {
        if (this.task.callback != null) {
            f0_2.m("query err : " + i);
            this.task.callback.onError(i);
        }
    }
}
