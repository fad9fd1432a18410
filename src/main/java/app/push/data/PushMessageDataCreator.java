/*
 * Rebuilds a PushMessageData by handing the given object to its reading constructor.
 */
package app.push.data;

import com.vivo.push.restructure.request.a.a.b_2;

public final class PushMessageDataCreator implements b_2.a_2<PushMessageData> {
    @Override
    public final PushMessageData a(com.vivo.push.restructure.request.a.a.a_2 in) {
        return new PushMessageData(in);
    }
}
