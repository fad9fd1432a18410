/*
 * Runnable that captures a manager, a profile id and a callback at construction. When run, it
 * forwards them to ProfileManager.sync with sync type 1, on whichever thread executes it.
 */
package profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.f0_2;

public final class AddProfileTask implements Runnable {
    public final String profileId;
    public final IPushRequestCallback callback;
    public final ProfileManager manager;

    public AddProfileTask(ProfileManager manager, String profileId, IPushRequestCallback callback) {
        this.manager = manager;
        this.profileId = profileId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        f0_2.m("add profileId");
        ProfileManager.sync(manager, profileId, callback, 1);
    }
}
