package dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.com.cyvonex.engine.suits.vklogincore.wx.IDispatchListener;

/**
 * Hands WeChat's answers (delivered to the app's WXEntryActivity through WXResponseHandler) to
 * whoever waits for them: the auth code of a sign-in or binding, the status of a share, the
 * message a mini program returns. Each waiting listener gets one answer; finish* then drops the
 * listeners, so a new request registers again.
 */
public class DispatchManager {
    private static volatile DispatchManager instance;

    private final List<IDispatchListener> listeners = new CopyOnWriteArrayList<>();

    public static DispatchManager getInstance() {
        if (instance == null) {
            synchronized (DispatchManager.class) {
                if (instance == null) {
                    instance = new DispatchManager();
                }
            }
        }
        return instance;
    }

    public void addListener(IDispatchListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IDispatchListener listener) {
        listeners.remove(listener);
    }

    private void dispatch(String data) {
        for (IDispatchListener listener : listeners) {
            listener.dispatchData(data);
        }
    }

    public void handleAuthCode(String code) {
        dispatch(code);
    }

    public void finishAuth() {
        listeners.clear();
    }

    public void handleStatus(String status) {
        dispatch(status);
    }

    public void finishStatus() {
        listeners.clear();
    }

    public void handleExtMsg(String extMsg) {
        dispatch(extMsg);
    }

    public void finishMiniProgram() {
        listeners.clear();
    }
}
