/*
 * Image view that hides itself three seconds after startAutoHide and reports hide and show through
 * a VisibilityListener. One Handler and one Runnable carry the delayed hide. show removes any
 * pending hide before making the view visible again. isShown returns the tracked visible flag, not
 * the framework's own visibility check.
 */
package com.cyvonex.app.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class DisappearImageView extends AppCompatImageView {

    private Handler handler = new Handler();
    private Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            setVisibility(GONE);
            visible = false;

            if (listener != null) {
                listener.onHidden();
            }

            // Removing the runnable here also drops any hides still queued by repeated
            // startAutoHide calls.
            handler.removeCallbacks(this);
        }
    };
    private boolean visible = true;
    private VisibilityListener listener;

    public interface VisibilityListener {
        void onHidden();

        void onShown();
    }

    public DisappearImageView(Context context) {
        super(context);
    }

    public DisappearImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisappearImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startAutoHide(VisibilityListener listener) {
        this.listener = listener;

        // Each call queues one more delayed hide. Only the listener passed last gets notified.
        handler.postDelayed(hideRunnable, 3000);
    }

    public void show() {
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }

        setVisibility(VISIBLE);
        visible = true;
        if (listener != null) {
            listener.onShown();
        }
    }

    @Override
    public boolean isShown() {
        return visible;
    }
}
