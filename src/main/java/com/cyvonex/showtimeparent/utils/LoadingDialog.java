/*
 * Shows a loading dialog with an optional title and a message line, where the message comes from a
 * string resource or a plain string and the resource wins when both are set. onCreate inflates the
 * layout, binds the two text views and then fills them, so the view fields stay null until the
 * dialog is first created. When a title is present, a Handler on the creating thread runs
 * timerTask, which rewrites the message every second with zero to three trailing dots. dismiss
 * removes those callbacks.
 */
package com.cyvonex.showtimeparent.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.showtimeparent.R;

public class LoadingDialog extends Dialog {

    /**
     * Passed to setCancelable only in onCreate, so changing it after the dialog is created has no
     * effect.
     */
    public boolean cancelable = false;
    public int messageResId = 0;
    public String message = null;
    public String titleText = null;
    public TextView tipsView;
    public TextView titleView;

    public android.os.Handler timerHandler = null;
    public int tickCount = 0;

    // Re-posts itself every second and cycles the trailing dots after the message
    public Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            try {
                // The next tick is scheduled before the text is touched, so an exception caught
                // below does not end the cycle; dismiss is what stops it.
                timerHandler.postDelayed(timerTask, 1000L);
                String dot = null;
                // tickCount 0, 1, 2, 3, 4 gives the suffixes "", ".", "..", "...", "", so a
                // message "Loading" shows as Loading, Loading., Loading.., Loading... and then
                // starts over.
                switch (tickCount % 4) {
                    case 0:
                        dot = "";
                        break;
                    case 1:
                        dot = ".";
                        break;
                    case 2:
                        dot = "..";
                        break;
                    case 3:
                        dot = "...";
                        break;
                }
                tipsView.setText(message + dot);
                tickCount++;
            }
            catch (Exception e) {
                Log.e("倒计时timer", e.toString());
            }
        }
    };


    public LoadingDialog(Context context) {
        super(context, R.style.dialog_loading);
    }

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context, R.style.dialog_loading);
        this.cancelable = cancelable;
        this.message = message;
    }

    public LoadingDialog(Context context, int messageResId) {
        super(context, R.style.dialog_loading);
        this.messageResId = messageResId;
    }

    /**
     * This is the only constructor that sets a title, which is what turns on the dot animation in
     * updateViews.
     */
    public LoadingDialog(Context context, String title, String message) {
        super(context, R.style.dialog_loading);
        this.titleText = title;
        this.message = message;
    }

    @Override
    public void dismiss() {
        if (timerHandler != null){
            timerHandler.removeCallbacks(timerTask);
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_loading);
        setCancelable(cancelable);
        bindViews();
        updateViews();
    }

    public final void updateViews() {
        if (messageResId != 0) {
            tipsView.setText(messageResId);
        } else if (message != null) {
            tipsView.setText(message);
        }
        // An empty message with no resource hides the line, even though its text was set just
        // above.
        if (messageResId != 0 || !TextUtils.isEmpty(message)) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }
        // This relies on bindViews having run. Each call restarts the count at zero and starts a
        // fresh Handler on the current thread's Looper.
        if (titleText != null && titleView != null) {
            titleView.setText(titleText);
            tickCount = 0;
            this.timerHandler = new android.os.Handler();
            timerHandler.post(timerTask);
        }
    }

    public final void bindViews() {
        tipsView = (TextView) findViewById(R.id.tipsLoding);
        titleView = (TextView) findViewById(R.id.title);
    }


    public boolean hasTitle() {
        return this.titleText != null;
    }


    /**
     * Before onCreate, only the field changes and updateViews shows it later. While the dot timer
     * runs, the next tick replaces this text with the new message plus dots.
     */
    public void setMessage(String message) {
        this.message = message;
        if (tipsView != null && message != null) {
            tipsView.setText(message);
        }
    }

    public interface BlossomDialogListener {
        void onClick(View btn);

    }
}
