/*
 * Rebuilds an AppPushInfo by passing the given object to its reading constructor.
 */
package app.push.data;

import com.vivo.push.restructure.request.a.a.b_2;

public final class AppPushInfoCreator implements b_2.a_2<AppPushInfo> {
    @Override
    public final AppPushInfo a(com.vivo.push.restructure.request.a.a.a_2 in) {
        return new AppPushInfo(in);
    }
}
