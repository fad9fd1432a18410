/*
 * PopupWindow whose constructors all defer to the platform; only the one-argument showAsDropDown
 * is overridden.
 */
package com.cyvonex.app.homepage.view;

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
        super();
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
        // On API 24 and above the height is set to the space from the anchor's visible bottom to
        // the screen's bottom, e.g. a 1920 px screen with the anchor bottom at 300 gives 1620;
        // older versions keep the configured height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }

        super.showAsDropDown(anchor);
    }
}
