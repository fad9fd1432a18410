/*
 * Channel receiver that maps each service id to the class handling its data. It turns every
 * app-level channel event into an EmasInfo sent to the config holder's listener. The service map
 * is static, so an entry added anywhere is seen by every instance and every later lookup.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

import cn.com.cyvonex.libs.rookieconfig.Constants;
import cn.com.cyvonex.libs.rookieconfig.RookieConfigHolder;

import com.taobao.accs.IAppReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's receiver of the long-link channel: names the service classes that take each channel
 * service's data (CHANNEL_SERVICE_MAP, service id to class name) and reports bind/send events to the
 * config's EmasListener.
 */
public class CoreReceiver implements IAppReceiver {

    /**
     * Public and concurrent, so services can be added at runtime from any thread; it starts with
     * the remote-config channel.
     */
    public static final Map<String, String> CHANNEL_SERVICE_MAP = new ConcurrentHashMap<>();

    static {
        CHANNEL_SERVICE_MAP.put(Constants.REMOTE_CONFIG_CHANNEL_KEY, Constants.REMOTE_CONFIG_CHANNEL_NAME);
    }

    private static void report(String event, int errorCode, String data) {
        if (RookieConfigHolder.getInstance() != null) {
            RookieConfigHolder.getInstance().callListener(new EmasInfo(event, errorCode, data));
        }
    }

    @Override
    public Map<String, String> getAllServices() {
        // A copy is returned, so changes to the result don't reach the shared map.
        return new HashMap<>(CHANNEL_SERVICE_MAP);
    }

    @Override
    public String getService(String serviceId) {
        // An unknown service id gives null.
        return CHANNEL_SERVICE_MAP.get(serviceId);
    }

    @Override
    public void onBindApp(int errorCode) {
        // App-level events carry null as detail; user events carry the user id, send events the
        // data id.
        report(Constants.EMAS_EVENT_BIND_APP, errorCode, null);
    }

    @Override
    public void onBindUser(String userId, int errorCode) {
        report(Constants.EMAS_EVENT_BIND_USER, errorCode, userId);
    }

    @Override
    public void onUnbindApp(int errorCode) {
        // Reported as the same disconnected event as a service unbind; only the detail, null here
        // and the service id there, tells them apart.
        report(Constants.EMAS_EVENT_DISCONNECTED, errorCode, null);
    }

    @Override
    public void onUnbindUser(int errorCode) {
        report(Constants.EMAS_EVENT_UNBIND_USER, errorCode, null);
    }

    @Override
    public void onSendData(String dataId, int errorCode) {
        report(Constants.EMAS_EVENT_SEND_MSG, errorCode, dataId);
    }

    @Override
    public void onData(String userId, String dataId, byte[] data) {
        // Only the data id is reported, with error code 0; the user id and payload are not passed
        // on.
        report(Constants.EMAS_EVENT_RECE_MSG, 0, dataId);
    }
}
