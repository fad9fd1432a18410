/*
 * PopupWindow subclass whose constructors pass straight to the platform ones. Its only change is
 * showAsDropDown: on Android N and above, it first sets the popup height to the space between the
 * bottom of the anchor's visible area and the bottom of the display.
 */
package com.cyvonex.app.finished.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class VkPopupWindow extends PopupWindow {
    public VkPopupWindow(Context context) {
        super(context);
    }

    public VkPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VkPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VkPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public VkPopupWindow() {
    }

    public VkPopupWindow(View contentView) {
        super(contentView);
    }

    public VkPopupWindow(int width, int height) {
        super(width, height);
    }

    public VkPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public VkPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Example: a display 2000 pixels high and an anchor whose visible bottom is at 600 give a
        // height of 1400. The height is worked out again on each call, so it follows where the
        // anchor is now. Below N the height already set on the popup is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

}
