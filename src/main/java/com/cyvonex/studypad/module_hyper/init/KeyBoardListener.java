/*
 * Watches global layout changes on the activity's content view and resizes it when the soft
 * keyboard shows or hides, so an input in the web view stays visible. usableHeightPrevious starts
 * at 0, so the first layout pass always runs the resize check; after that it runs only when the
 * visible bottom changes. assistActivity is the entry point, and the instance stays reachable
 * through the layout listener it registers.
 */
package com.cyvonex.studypad.module_hyper.init;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.cyvonex.study.utils.bean.ExitHyView;
import com.cyvonex.studypad.module_hyper.base.BaseHyCommonWebView;

import org.greenrobot.eventbus.EventBus;

/**
 * 键盘弹出时调整内容高度，避免webview输入框被遮挡
 */
public class KeyBoardListener{
    public View mChildOfContent;
    public int usableHeightPrevious;
    public FrameLayout.LayoutParams frameLayoutParams;

    public KeyBoardListener(final Activity activity, final BaseHyCommonWebView hy, String page) {
        FrameLayout content = activity.findViewById(android.R.id.content);

        // This assumes the content frame already has a child view, so it must be called after the
        // activity's layout is set.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Log.e("keyb", "listener");
                        possiblyResizeChildOfContent(hy);
                        // When page is not null, the web view scrolls to the bottom on every
                        // layout pass, not only when the height changes.
                        if (page!=null){
                            hy.scrollToBottom();
                        }
                    }
                });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    public static void assistActivity (Activity activity,BaseHyCommonWebView hy,String page) {
        new KeyBoardListener(activity,hy,page);
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    private void possiblyResizeChildOfContent(BaseHyCommonWebView hy) {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: a root height of 2000 and a visible bottom of 1200 give a difference of
            // 800, which is above 500, so the keyboard counts as shown and the height becomes
            // 1200. Smaller gaps count as hidden, restore the full height and post ExitHyView(5).
            if (heightDifference > (usableHeightSansKeyboard/4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                hy.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
                EventBus.getDefault().post(new ExitHyView(5));
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
