/*
 * Detects the soft keyboard opening and closing by reading the window's visible height on every
 * global layout pass and reporting jumps larger than 200 pixels to one listener. attachListener
 * builds the instance and sets the listener straight away, before any later layout pass runs. The
 * layout observer is registered in the constructor and stays attached to the decor view.
 */
package com.cyvonex.app.voice.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {

    /**
     * Baseline visible height; zero means no layout has been measured yet.
     */
    public int lastHeight;
    public View decorView;
    public OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        decorView = activity.getWindow()
                .getDecorView();
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        int height = r.height();
                        // The first pass only records the baseline, so no callback fires on
                        // startup.
                        if (lastHeight == 0){
                            lastHeight=height;
                        }else if (lastHeight!=height){
                            // Example: a height going from 1920 to 1100 shrinks by 820 and is
                            // reported as keyBoardShow(820). A change of 200 or less leaves
                            // lastHeight unchanged, so the next pass still compares against the
                            // old baseline.
                            if (lastHeight - height > 200) {
                                if (listener!=null){
                                    listener.keyBoardShow(lastHeight - height);
                                }
                                lastHeight =height;
                            }else if (height-lastHeight>200){
                                if (listener!=null){
                                    listener.keyBoardHide(height-lastHeight);
                                }
                                lastHeight= height;
                            }
                        }
                    }
                });
    }

    /**
     * 监听
     */
    public static void attachListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

}
