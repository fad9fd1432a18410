/*
 * Runnable that requests every stored profile id. It checks the core state in the PushManager
 * settings, then builds a ProfileQueryRequest for this app's package name with an empty
 * ProfileData list and type 4. It schedules that request as a RequestTask on the TaskScheduler
 * singleton. The reply arrives later in QueryCallback, which reads this task's callback field.
 */
package profile;

import app.push3.PushManager;
import requestqueue.RequestTask;
import requestqueue.TaskScheduler;
import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.f0_2;
import profilesync.ProfileQueryPayload;
import profilesync.ProfileQueryRequest;

import java.util.ArrayList;

public final class QueryAllProfilesTask implements Runnable {

    public final IPushRequestCallback callback;
    public final ProfileManager manager;

    public QueryAllProfilesTask(ProfileManager manager, IPushRequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        f0_2.m("query all profileIds");
        // A nonzero core state ends the run with error 8102 when a callback is present.
        if (PushManager.getInstance().getSettings().getCoreState() != 0) {
            f0_2.m("core not support sync profileInfo");
            IPushRequestCallback requestCallback = this.callback;
            if (requestCallback != null) {
                requestCallback.onError(8102);
                return;
            }
        }
        ProfileQueryRequest profileQueryRequest = new ProfileQueryRequest(new ProfileQueryPayload(PushManager.getInstance().getContext().getPackageName(), new ArrayList<ProfileData>(), 4));
        QueryCallback queryCallback = new QueryCallback(this);
        TaskScheduler.getInstance().schedule(new RequestTask(profileQueryRequest, queryCallback, (byte) 0));
    }
}
