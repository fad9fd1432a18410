/*
 * Turns phone call state changes into EventBus events. Every broadcast other than the
 * outgoing-call action registers the listener field with the telephony service, whose manager is
 * fetched once and cached in tm. The listener then posts a PhoneRecode with code 1 when the call
 * state goes idle and code 2 when it rings, and posts nothing when off-hook.
 */
package com.cyvonex.studypad.module_hyper.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cyvonex.studypad.module_hyper.data.PhoneRecode;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听电话状态的广播
 */
public class PhoneReceiver extends BroadcastReceiver {
    public TelephonyManager tm = null;
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("action" + intent.getAction());
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            // 如果是去电
        }else{
            if (tm == null) {
                tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            // Registration only starts once the first non-outgoing broadcast arrives, so no events
            // are posted before that.
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * 电话状态监听
     */
    public PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    EventBus.getDefault().post(new PhoneRecode("挂断",1));
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    EventBus.getDefault().post(new PhoneRecode("来电",2));
                    break;
            }
        }
    };

}
