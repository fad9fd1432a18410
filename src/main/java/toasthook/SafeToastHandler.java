/*
 * Stands in for a toast's handler on the same looper. It forwards each message to the original
 * handler and drops the window-token failure instead of letting it reach the app.
 */
package toasthook;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * Wraps a toast's internal handler: a toast whose window token is already gone (the
 * BadTokenException of API 25) is dropped instead of crashing the app.
 */
public class SafeToastHandler extends Handler {

    public final Handler impl;

    public SafeToastHandler(Handler impl) {
        super(impl.getLooper());
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // Other exceptions are not caught and still propagate.
            super.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    @Override
    public void handleMessage(Message msg) {
        impl.handleMessage(msg);
    }
}
