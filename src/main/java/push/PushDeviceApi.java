/*
 * Binds or unbinds the device for push by creating PushService from the shared network client and
 * subscribing the caller's processor to the call. That processor receives the String result.
 * Nothing is stored between calls.
 */
package push;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.push.net.PushService;

public class PushDeviceApi {
    public static void bindPushDevice(
            String userId, String appId, String deviceToken, String sign, ParentResultProcessor<String> subscriber) {



        NetClientFactory.getClient()
                .create(PushService.class)
                .bindDevice(userId, appId, deviceToken, sign)
                .subscribe(subscriber);

    }

    /**
     * The parameter order is appId then userId, the reverse of bindPushDevice, and they are passed
     * to unbindDevice in that order.
     */
    public static void unbindPushDevice(String appId, String userId, ParentResultProcessor<String> callback) {
        NetClientFactory.getClient()
                .create(PushService.class)
                .unbindDevice(appId, userId)
                .subscribe(callback);
    }
}
