/*
 * Messages are dispatched on the Looper of the thread that constructs this handler. Those without
 * a Runnable reach target.handleMessage, and any exception thrown during dispatch is discarded.
 */
package app.ui2;

import android.os.Handler;
import android.os.Message;

/**
 * 包装 Handler，吞掉分发消息时抛出的异常
 */
public class SafeHandler extends Handler {

    public Handler target;

    public SafeHandler(Handler target) {
        this.target = target;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
        }
    }

    @Override
    public void handleMessage(Message msg) {
        target.handleMessage(msg);
    }
}
