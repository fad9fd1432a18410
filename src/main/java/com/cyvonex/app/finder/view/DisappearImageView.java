/*
 * Image view that hides itself three seconds after showAutoHide and comes back at once with
 * showNow, reporting each change to a listener. A flag, not the real visibility, records whether
 * it counts as shown, and isShown reports that flag.
 */
package com.cyvonex.app.finder.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class DisappearImageView extends AppCompatImageView {
    private Handler handler = new Handler();
    private DisappearListener listener;
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
            visibleFlag = false;
            if (listener != null) {
                listener.onDisappear();
            }
            handler.removeCallbacks(this);
        }
    };
    
    /**
     * Starts true; only hideRunnable clears it and only showNow sets it.
     */
    private boolean visibleFlag = true;

    public DisappearImageView(Context context) {
        super(context);
    }

    public DisappearImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisappearImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Does not change visibility itself; it stores the listener used by both callbacks and
     * schedules hideRunnable 3000 ms later.
     */
    public void showAutoHide(DisappearListener listener) {
        this.listener = listener;
        handler.postDelayed(hideRunnable, 3000);
    }

    public void showNow() {
        // Cancels any pending hide first, so the view is not hidden right after being shown.
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        setVisibility(View.VISIBLE);
        visibleFlag = true;
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public boolean isShown() {
        return visibleFlag;
    }

    public interface DisappearListener {

        void onDisappear();

        void onShow();

    }
}
