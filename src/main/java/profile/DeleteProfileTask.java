/*
 * Runnable shaped like the add task but using sync type 2: construction stores the manager,
 * profile id and callback, and run hands all three to ProfileManager.sync.
 */
package profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.f0_2;

public final class DeleteProfileTask implements Runnable {
    public final String profileId;
    public final IPushRequestCallback callback;
    public final ProfileManager manager;

    public DeleteProfileTask(ProfileManager manager, String profileId, IPushRequestCallback callback) {
        this.manager = manager;
        this.profileId = profileId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        f0_2.m("delete profileId");
        ProfileManager.sync(manager, profileId, callback, 2);
    }
}
