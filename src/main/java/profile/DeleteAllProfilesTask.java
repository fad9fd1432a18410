/*
 * Runnable that forwards its manager and callback to ProfileManager.sync with sync type 3, passing
 * an empty string where the other tasks pass a profile id.
 */
package profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.f0_2;

public final class DeleteAllProfilesTask implements Runnable {
    public final IPushRequestCallback callback;
    public final ProfileManager manager;

    public DeleteAllProfilesTask(ProfileManager manager, IPushRequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        f0_2.m("delete all profileIds");
        ProfileManager.sync(manager, "", callback, 3);
    }
}
