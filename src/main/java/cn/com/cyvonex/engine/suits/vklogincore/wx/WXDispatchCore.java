/*
 * Process-wide fan-out of login responses to registered IDispatchListener objects. When WXHandler
 * receives an auth response it calls notifyWXLoginResp and then clearWXLoginRespListener. Because
 * of that order, every listener hears that response once, and callers must register again before
 * the next login.
 */
package cn.com.cyvonex.engine.suits.vklogincore.wx;

import java.util.ArrayList;
import java.util.List;

public class WXDispatchCore {
    private List<IDispatchListener> wxLoginRespListener = new ArrayList<>();
    private static WXDispatchCore instance;

    private WXDispatchCore() {
    }

    public static WXDispatchCore getInstance() {
        if (instance == null) {
            synchronized (WXDispatchCore.class) {
                if (instance == null) {
                    instance = new WXDispatchCore();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are detected by reference identity, so the same object is never added twice; null
     * is ignored.
     */
    public void addWXLoginRespListener(IDispatchListener listener) {
        if (listener == null) return;
        for (IDispatchListener iListener : wxLoginRespListener) {
            if (iListener == listener) {
                return;
            }
        }
        wxLoginRespListener.add(listener);
    }

    public void clearWXLoginRespListener() {
        wxLoginRespListener.clear();
    }

    /**
     * Calls the listeners in registration order, on the caller's thread.
     */
    public void notifyWXLoginResp(String data) {
        for (IDispatchListener l : wxLoginRespListener) {
            l.dispatchData(data);
        }
    }

    public void removeWXLoginRespListener(IDispatchListener listener) {
        if (null != wxLoginRespListener) {
            wxLoginRespListener.remove(listener);
        }
    }
}
