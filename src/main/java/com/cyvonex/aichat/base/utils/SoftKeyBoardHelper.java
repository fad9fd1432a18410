/*
 * Detects the soft keyboard opening and closing from changes in the window's visible height,
 * notifies registered listeners, and offers static helpers to show or hide the keyboard. Detection
 * only runs after attachTo: each global layout pass compares the visible frame height with the
 * last recorded one.
 */
package com.cyvonex.aichat.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

public class SoftKeyBoardHelper  {
    public static final int STATE_SHOWN = 0;
    public static final int STATE_HIDDEN = 1;

    /**
     * Stays -1 until the first detected change, so the first show or hide always notifies.
     */
    public int keyboardState=-1;
    public int lastHeight;
    public final ArrayList<OnSoftKeyboardChangeListener> listeners = new ArrayList<>();
    public interface OnSoftKeyboardChangeListener {
        void keyBoardShow();

        void keyBoardHide();
    }




    public void attachTo(Activity activity) {
        View contentView = activity.getWindow().getDecorView();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            checkKeyboardHeight(contentView);
        });

    }

    /**
     * Example: the baseline is 1800 px and the keyboard opens so the frame becomes 1000. dy is
     * 800, listeners get keyBoardShow, and the baseline becomes 1000. Closing brings it back to
     * 1800 (dy -800) and keyBoardHide. Changes of 200 px or less leave both state and baseline
     * unchanged.
     */
    private void checkKeyboardHeight(View contentView) {
        Rect r = new Rect();
        //  获取屏幕在程序中可用的区域(除去系统键盘之外)
        contentView.getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = r.height();
        // The first layout pass only records a baseline.
        if (this.lastHeight == 0) {
            this.lastHeight = screenHeight;
            return;
        }
        //计算屏幕高度的变化高度(变大表示键盘隐藏了，变小表示键盘展示了)
        int dy = lastHeight - screenHeight;
        if (dy > 200) {   //展示软键盘(200软键盘的高度)
            if (keyboardState != STATE_SHOWN) {
                for (OnSoftKeyboardChangeListener l : listeners) {
                    l.keyBoardShow();
                }
                keyboardState = STATE_SHOWN;
            }
            lastHeight = screenHeight;
        } else if (dy < -200) {   //隐藏软键盘
            if (keyboardState != STATE_HIDDEN) {
                for (OnSoftKeyboardChangeListener l : listeners) {
                    l.keyBoardHide();
                }
                keyboardState = STATE_HIDDEN;
            }
            lastHeight = screenHeight;
        }
    }
    public void addListener(OnSoftKeyboardChangeListener listener){
        if(!listeners.contains(listener)) listeners.add(listener);
    }
    public void removeListener(OnSoftKeyboardChangeListener listener){
        // Removal is posted to the main looper, so a listener removing itself inside keyBoardShow
        // or keyBoardHide does not change the list while it is being iterated.
        new Handler(Looper.getMainLooper()).post(()->listeners.remove(listener));
    }
    public boolean isKeyboardShown() {
        return keyboardState == STATE_SHOWN;
    }

    public static void hideSoftKeyboard(Context context,View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
    }


    /**
     * showSoftInput acts on the focused view, so the view is made focusable and given focus first.
     */
    public static void showSoftKeyboard(Context context,View focus){
        focus.setFocusable(true);
        focus.setFocusableInTouchMode(true);
        focus.requestFocus();
        focus.findFocus();
        InputMethodManager imm= (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null) imm. showSoftInput(focus,0);
    }
}
