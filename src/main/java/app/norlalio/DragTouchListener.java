/*
 * Lets the user drag a video player inside its parent FrameLayout by rewriting the player's left
 * and top margins on each move event. On down, the listener records the finger's offset from the
 * player's current margins. On move, it sets the margins to the raw touch point minus that offset,
 * clamped into range. On up, it reports whether the finger moved at least 5 pixels on either axis.
 * The player's layout params must be FrameLayout.LayoutParams, or the casts throw.
 */
package app.norlalio;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class DragTouchListener implements View.OnTouchListener {

    public int downX;
    public int downY;

    public int offsetX;
    public int offsetY;

    public int maxLeft;
    public int maxTop;


    public GSYBaseVideoPlayer player;

    /**
     * 构造函数
     */
    public DragTouchListener(GSYBaseVideoPlayer player, int maxLeft, int maxTop) {
        this.maxLeft = maxLeft;
        this.maxTop = maxTop;
        this.player = player;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = X;
                downY = Y;

                //按下时表示开始触摸了，记录下当前的位置
                FrameLayout.LayoutParams dLp = (FrameLayout.LayoutParams) player.getLayoutParams();
                // Example: a touch at raw x=300 on a player with leftMargin 100 gives offsetX 200.
                // Moving to x=350 then sets leftMargin to 150, so the grabbed point stays under
                // the finger.
                offsetX = X - dLp.leftMargin;
                offsetY = Y - dLp.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) player.getLayoutParams();
                int left = layoutParams.leftMargin = X - offsetX;
                int top = layoutParams.topMargin = Y - offsetY;
                // 限制在 [0, maxLeft] 与 [0, maxTop] 范围内
                if(left >= maxLeft) {
                    layoutParams.leftMargin = maxLeft;
                }
                if (top >= maxTop) {
                    layoutParams.topMargin = maxTop;
                }
                // The lower clamps run after the upper ones, so if maxLeft or maxTop is negative
                // the margin ends at 0.
                if (layoutParams.leftMargin <= 0) {
                    layoutParams.leftMargin = 0;
                }
                if (layoutParams.topMargin <= 0) {
                    layoutParams.topMargin = 0;
                }
                player.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // Returning true for a move of 5 pixels or more consumes the up event, so the
                // view's own click handling does not see it. A smaller move returns false.
                return Math.abs(downY - Y)>=5 || Math.abs(downX - X)>=5;
        }
        return false;
    }
}
