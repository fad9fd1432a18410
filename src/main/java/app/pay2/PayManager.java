/*
 * Keeps one pending payment callback: startPay stores it and hands the payment value to
 * TipsManager, and whichever notify method runs first delivers the result and clears it.
 */
package app.pay2;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.app.pay.callback.PayResultCallback;
import com.cyvonex.app.pay.cmbchina.callback.VKCmbLifeListener;
import com.cyvonex.app.pay.constants.PayInvalidType;

import app.router3.TipsManager;

public class PayManager {

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public static PayManager instance;


    /**
     * Only one payment is tracked; a second startPay replaces this callback without notifying the
     * first.
     */
    public PayResultCallback callback;


    public void notifyCancel() {
        if (null != callback) {
            callback.onCancel();
            // Cleared after delivery so a second notification for the same payment finds null and
            // does nothing.
            callback = null;
        }
    }

    public void notifyFailed() {
        if (null != callback) {
            callback.onFailed();
            callback = null;
        }
    }

    public void notifyInvalid(PayInvalidType type) {
        if (null != callback) {
            callback.onInvalid(type);
            callback = null;
        }
    }

    public void notifySuccess() {
        if (null != callback) {
            callback.onSuccess();
            callback = null;
        }
    }


    public boolean isCmbAvailable(Context context) {
        return TipsManager.isAvailable(context);
    }


    public void startPay(Context context, String value, PayResultCallback callback) {
        // An empty value returns before the callback is stored, so that callback is never invoked.
        if (TextUtils.isEmpty(value))
            return;
        PayManager.this.callback = callback;
        TipsManager.start(context, value, VKCmbLifeListener.class, "pay");
    }


}
