/*
 * Guesses whether the soft keyboard is showing from this layout's own height changes. Each size
 * change posts a check to a Handler, which compares the new height with the old one and reports
 * the result to the single registered listener.
 */
package com.cyvonex.app.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutView extends LinearLayout {
    /**
     * Created during construction, so it is bound to the constructing thread's looper; the posted
     * check runs after the current message, not inside the layout pass.
     */
    private Handler handler = new Handler();
    private KeyboardStateListener keyBoardStateListener;

    public LinearLayoutView(Context context) {
        super(context);
    }

    public LinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Handle the keyboard state.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 高度比 oldh 减少超过 50 时，认为软键盘是弹出的
                if (oldh - h > 50) {
                    if (keyBoardStateListener != null) {
                        // 键盘处于弹出的状态
                        keyBoardStateListener.onKeyboardStateChanged(KeyboardStateListener.KEYBOARD_STATE_DISPLAY);
                    }
                } else {
                    if (keyBoardStateListener != null) {
                        // 键盘处于未显示的状态
                        keyBoardStateListener.onKeyboardStateChanged(KeyboardStateListener.KEYBOARD_STATE_HIDE);
                    }
                }
            }
        });
    }

    /**
     * 软键盘状态监听
     *
     * @param listener
     */
    public void setKeyBordStateListener(KeyboardStateListener listener) {
        this.keyBoardStateListener = listener;
    }

    public interface KeyboardStateListener {

        int KEYBOARD_STATE_DISPLAY = 1; // 显示
        int KEYBOARD_STATE_HIDE = 0;    // 隐藏

        void onKeyboardStateChanged(int state);
    }
}
