/*
 * Lazily created process-wide holder for one login listener: one component stores it with
 * addIWxLoginListener and another fetches it with getIWxLoginListener to deliver results.
 */
package cn.com.cyvonex.engine.suits.vkloginui.wx;

/**
 * 事件控制器
 */
public class WXDispatchController {
    private static WXDispatchController instance;
    private IWxLoginListener iWxLoginListener = null;

    private WXDispatchController() {
    }

    public static WXDispatchController getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (WXDispatchController.class) {
                if (instance == null) {
                    instance = new WXDispatchController();
                }
            }
        }
        return instance;
    }

    public void addIWxLoginListener(IWxLoginListener iWxLoginListener) {
        // Only one listener is held; a new call replaces the previous one, and passing null clears
        // it.
        this.iWxLoginListener = iWxLoginListener;
    }

    public IWxLoginListener getIWxLoginListener() {
        return iWxLoginListener;
    }
}
