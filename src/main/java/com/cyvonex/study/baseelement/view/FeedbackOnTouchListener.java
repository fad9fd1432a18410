/*
 * Lets the user drag a view across the screen, clamped to the display bounds. Down and move events
 * shift the view by the finger's raw movement and lay it out directly; on release it is pinned to
 * the parent's right edge at the last top offset, which the public t field carries from the last
 * move.
 */
package com.cyvonex.study.baseelement.view;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.common2.AppConfig;
import app.common2.DisplayUtils2;

public class FeedbackOnTouchListener implements View.OnTouchListener {
    public int lastX;
    public int lastY;

    public int t;
    public int r;
    public int l;
    public int b;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        DisplayMetrics dm = v.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;   //screen width
        int screenHeight = dm.heightPixels; //screen height

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX(); //get touch point X
                lastY = (int) event.getRawY(); //get touch point Y
                // falls through to lay the view out at its current position
            case MotionEvent.ACTION_MOVE:

                // On DOWN, lastX and lastY were just set from this event, so dx = dy = 0 and t is
                // set even when the finger lifts without moving.
                int dx = (int) event.getRawX() - lastX;//dx
                int dy = (int) event.getRawY() - lastY;//dy

                //get view 四个点距离的值，（这个比较重要）
                l = v.getLeft() + dx;
                b = v.getBottom() + dy;
                r = v.getRight() + dx;
                t = v.getTop() + dy;
                //如果左移的距离小于0，左边就直接赋值为0，右边0+控件的宽度
                if (l < 0) {
                    l = 0;
                    r = l + v.getWidth();
                }
                //如果右滑的距离大于屏幕的宽度-控件的宽度，左边赋值为屏幕宽度-控件宽度，右边是最大，就是屏幕宽度
                if (r > screenWidth) {
                    r = screenWidth;
                    l = r - v.getWidth();
                }
                //上面都是差不多的，实质是一样的，大于屏幕最大，小于最小，就赋值			    for top and bottom
                if (t < 0) {
                    t = 0;
                    b = t + v.getHeight();
                }
                if (b > screenHeight) {
                    b = screenHeight;
                    t = b - v.getHeight();
                }

                //根据测定的四点值，v布局
                v.layout(l, t, r, b);

                //defend event recurrent
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                //refresh
                v.postInvalidate();
                break;

            case MotionEvent.ACTION_UP:
                // On release the view gets a fixed 40 by 116 dp size, aligned to the parent's
                // right with top margin t, so only the vertical drag position is kept.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils2.dp2px(AppConfig.getContext(), 40), DisplayUtils2.dp2px(AppConfig.getContext(), 116));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, t, 0, 0);
                v.setLayoutParams(layoutParams);
                break;

            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
