/*
 * RotateImageView that reports to one listener both changes of its pressed state, through
 * onShutterButtonFocus, and clicks, through onShutterButtonClick. Pressed changes are found in
 * drawableStateChanged by comparing with the last value seen.
 */
package com.obverix.musdk.camera;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shutter button of the camera screen: tells its listener when it is pressed (focus) and clicked.
 */
public class ShutterButton extends RotateImageView {

    public interface OnShutterButtonListener {
        void onShutterButtonFocus(ShutterButton b, boolean pressed);

        void onShutterButtonClick(ShutterButton b);
    }

    private OnShutterButtonListener mListener;
    /**
     * The last pressed state reported, so drawable-state updates without a press change fire no
     * callback.
     */
    private boolean mOldPressed;

    public ShutterButton(Context context) {
        super(context);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShutterButtonListener(OnShutterButtonListener listener) {
        mListener = listener;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final boolean pressed = isPressed();
        if (pressed != mOldPressed) {
            mOldPressed = pressed;
            if (mListener != null) {
                mListener.onShutterButtonFocus(this, pressed);
            }
        }
    }

    @Override
    public boolean performClick() {
        // The standard click handling runs first, then the listener, and its result is returned
        // unchanged.
        boolean result = super.performClick();
        if (mListener != null) {
            mListener.onShutterButtonClick(this);
        }
        return result;
    }
}
