/*
 * Reports the soft keyboard's height using an invisible, full-height popup laid over an activity
 * window in adjust-resize mode, whose visible frame shrinks when the keyboard opens. Each global
 * layout of the popup's content view compares the current bottom edge with the largest one seen
 * and hands the difference to the listener. The call order is construct, setHeightListener, then
 * init, which shows the popup after a delay.
 */
package com.cyvonex.appengine.module_inputboard;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.utils.ScreenUtils;

public class HeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    private Activity mActivity;
    private View rootView;
    private HeightListener listener;

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        Vklogger.e("状态statusBarHeight:" + ScreenUtils.getStatusHeight(activity) + "px");
        return ScreenUtils.getStatusHeight(activity);
    }

    public HeightProvider(Activity activity) {
        super(activity);
        this.mActivity = activity;
        rootView = new View(activity);

        setContentView(rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Transparent and zero pixels wide, the popup shows nothing yet still spans the window's
        // height.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public HeightProvider init() {
        if (!isShowing()) {
            Vklogger.e("焦点是否开启popwindow" + isShowing() + mActivity.getLocalClassName()
                    + ActivityHelper.topActivity().getLocalClassName());
            if (mActivity != null) {
                final View view = mActivity.getWindow().getDecorView();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the delayed task runs, since the activity can finish during
                        // the 1500 ms wait.
                        if (!mActivity.isDestroyed() && !mActivity.isFinishing()) {
                            showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
                        }
                    }
                }, 1500);
            }
        }
        return this;
    }

    /**
     * Largest visible bottom seen so far, taken as the keyboard-free bottom; it starts at 0 and
     * only grows.
     */
    private int heightMax;

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int bottom = rect.bottom;
        if (bottom > heightMax)
            heightMax = bottom;

        int height = heightMax - bottom;
        Vklogger.e("popwindow高度" + rect.bottom);
        if (listener != null)
            listener.onHeightChanged(height);
    }

    public HeightProvider setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    public interface HeightListener {
        void onHeightChanged(int height);
    }
}
