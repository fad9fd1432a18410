/*
 * Base channel service that passes every channel callback to a data center or the listener. Send
 * results and answers go to the HTTP data center's singleton, while pushed data goes to one static
 * garbage center.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

import cn.com.cyvonex.libs.rookieconfig.Constants;
import cn.com.cyvonex.libs.rookieconfig.RookieConfigHolder;
import cn.com.cyvonex.libs.rookieconfig.core.http.CoreHttpDataCenter;

import com.taobao.accs.base.TaoBaseService;

/**
 * Base of the app's channel services: gateway answers and send results go to the HTTP data center
 * (waking the waiting request), pushed data to the garbage data center, bind events to the EmasListener.
 */
public abstract class BaseVKChannelService extends TaoBaseService {

    /**
     * Static, so every subclass instance feeds one shared center.
     */
    protected static final GarbageDataCenter GARBAGE = new GarbageDataCenter();

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        // The bind result carries the service id as its detail.
        report(Constants.EMAS_EVENT_BIND_SERVICE, errorCode, serviceId);
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        // An unbind is reported as the disconnected event, the same one CoreReceiver sends when
        // the app unbinds.
        report(Constants.EMAS_EVENT_DISCONNECTED, errorCode, serviceId);
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        GARBAGE.updateWhenReceiveDownData(serviceId, userId, dataId, data, extraInfo);
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        // The channel's data id is passed as the request key of the HTTP data center.
        CoreHttpDataCenter.getInstance().updateAfterSend(dataId, errorCode);
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {
        CoreHttpDataCenter.getInstance().updateWhenResponse(dataId, errorCode, response);
    }

    private static void report(String event, int errorCode, String data) {
        // Without a config holder the event is dropped.
        if (RookieConfigHolder.getInstance() != null) {
            RookieConfigHolder.getInstance().callListener(new EmasInfo(event, errorCode, data));
        }
    }
}
