/*
 * Each call builds a fresh instance that inflates the custom layout into a centred toast, shows
 * it, and posts a delayed message telling its own handler to cancel that toast.
 */
package com.cyvonex.study.utils.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonex.study.utils.module_study_utils.R;

/**
 * 自定义布局的toast，显示2.5秒后自动取消
 */
public class VKToastUtils {
    public static final int TOAST_CALCEL  = 100;
    /**
     * 5000 / 2 gives 2500 ms, the delay before the cancel message.
     */
    public static final int TOAST_TIME = 5000 / 2;
    public Toast mToast;

    /**
     * Created with the no-argument constructor, so it binds to the calling thread's Looper, and
     * toast must be called from a thread that has one.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TOAST_CALCEL  && mToast != null) {
                mToast.cancel();
                // Drops any other pending cancel messages for this instance.
                handler.removeMessages(TOAST_CALCEL );
            }
            super.handleMessage(msg);
        }
    };

    private Toast initView(Context context, String message) {
        mToast = new Toast(context);

        View v = LayoutInflater.from(context).inflate(R.layout.widget_common_toast, null);
        TextView tv = v.findViewById(R.id.common_toast_msg);
        tv.setText(message);
        mToast.setView(v);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
        handler.sendEmptyMessageDelayed(TOAST_CALCEL, TOAST_TIME);
        return mToast;
    }

    public static void toast(Context context, String message) {
        
        new VKToastUtils().initView(context, message);
    }

    public static void toast(Context context, int messageID) {
        
        new VKToastUtils().initView(context, context.getString(messageID));
    }
}
