/*
 * Draws an on/off switch from three bitmaps: the on or off background at the origin, with the
 * slider bitmap over it at slideX, and sizes itself to the background bitmap. A drag moves the
 * slider, and on release it snaps to the nearer end and sets checked. A touch that never strays
 * more than 5 px from the down point instead reaches onClick through the base View click handling
 * and flips the state. The clickable flag carries that tap-or-drag decision from onTouchEvent to
 * onClick, and user-made changes are reported to the listener while setChecked and setUnchecked
 * are not.
 */
package com.cyvonex.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvonex.app.R;

/**
 * 滑动开关控件
 *
 */
public class SwitchControlButton extends View implements View.OnClickListener {

    // 控件背景(开关打开的样式）
    private Bitmap backgroundOn;
    // 控件背景(开关关闭的样式)
    private Bitmap backgroundOff;
    // 控件滑块样式
    private Bitmap slideBitmap;
    private int backgroundWidth; // 控件背景
    private int backgroundHeight;
    private int slideWidth; // 滑块大小
    private int slideHeight;
    /**
     * Set in init as (backgroundHeight - slideHeight) / 2 so the slider sits centred vertically,
     * e.g. a 60 px background and 50 px slider give 5.
     */
    private int slideTop; // 滑块距离顶部边界

    private Paint paint; // 画笔
    /**
     * Public and read by onDraw; assigning it directly neither moves the slider nor redraws,
     * unlike setChecked and setUnchecked.
     */
    public boolean checked = false; //初始默认为关闭
    /**
     * Left x of the slider in pixels; the off position is 2 and the on position is backgroundWidth
     * - slideWidth - 2.
     */
    private float slideX = 2; // 滑块在X轴上的坐标,2是为了画面比例好看
    private float lastX;
    private float downX;
    /**
     * Set true on ACTION_DOWN and false once the finger moves more than 5 px; onClick only toggles
     * while it is true, and ACTION_UP only snaps while it is false.
     */
    private boolean clickable = false; // 可点选，一旦当前滑动超过5个像素就变为false，这样在ACTION_UP就不执行点击方法
    private OnCheckChangeListener checkChangeListener;
    /**
     * Cleared by setmIsEnable and kept apart from View.isEnabled.
     */
    private boolean enabled = true;

    public SwitchControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化图片等
        init();
    }

    // 初始化
    public void init() {
        // 获取滑块Bitmap
        slideBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slide_button);
        // 获取打开状态下的背景Bitmap
        backgroundOn = BitmapFactory.decodeResource(getResources(), R.drawable.background_on);
        // 获取关闭状态下的背景Bitmap
        backgroundOff = BitmapFactory.decodeResource(getResources(), R.drawable.background_off);

        // 获取背景宽高和滑块宽高
        backgroundWidth = backgroundOn.getWidth();
        backgroundHeight = backgroundOn.getHeight();

        slideWidth = slideBitmap.getWidth();
        slideHeight = slideBitmap.getHeight();
        // 计算滑块距顶部距离
        slideTop = (backgroundHeight - slideHeight) / 2;

        paint = new Paint();
        paint.setAntiAlias(true);
        // Registering itself as click listener is what lets a tap, detected by the base class in
        // onTouchEvent, reach onClick.
        setOnClickListener(this);
    }
    /**
     * When false, touches are still consumed but ignored and onClick returns early, so the user
     * can't change the switch; setChecked and setUnchecked still work.
     */
    public void setmIsEnable(boolean enable){
        this.enabled=enable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (checked) {
            canvas.drawBitmap(backgroundOn, 0, 0, paint);
        } else {
            canvas.drawBitmap(backgroundOff, 0, 0, paint);
        }
        canvas.drawBitmap(slideBitmap, slideX, slideTop, paint);
    }

    //	设置控件宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs, so layout parameters can't resize the control away from the
        // on-background bitmap size.
        setMeasuredDimension(backgroundWidth, backgroundHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Called before the enabled check so base-class click detection still runs; its result is
        // ignored and the event is always consumed.
        super.onTouchEvent(event);
        if (!enabled) {
            return true;
        }
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickable = true;
                lastX = event.getX();
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 告知父view不拦截本view的事件
                getParent().requestDisallowInterceptTouchEvent(true);
                float moveX = event.getX();
                // 小于5个像素不算move事件
                if (Math.abs(moveX - downX) > 5) {
                    clickable = false;
                }
                // Moves by the change since the previous event, not since the down point, which is
                // why lastX is refreshed after each move.
                slideX = slideX + (moveX - lastX);// 滑块的新的x起点坐标

                // 越界处理
                if (slideX < 0) {
                    // Clamp to the track: below 0 goes to the off position 2, past backgroundWidth
                    // - slideWidth goes to the on position, e.g. with a 100 px background and 40
                    // px slider, 61 becomes 58.
                    slideX = 2; // 初始默认为2
                } else if (slideX > backgroundWidth - slideWidth) { // 滑动坐标>控件宽度- 滑块宽度
                    slideX = backgroundWidth - slideWidth - 2;
                }
                // 重新绘制
                invalidate();
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // 告知父view不拦截本view的事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // 滑动后松开时的样式
                if (!clickable) {
                    // 滑块位于左半区域时, 开关关闭
                    if (slideX < (backgroundWidth - slideWidth) / 2) {
                        // Snap after a drag: the threshold is half the slider travel using integer
                        // division, e.g. (100 - 40) / 2 = 30, so 25 ends off at 2 and 35 ends on
                        // at 58. The listener is called even when the state did not change.
                        slideX = 2;
                        // 重新绘制
                        invalidate();
                        checked = false;
                    } else {
                        slideX = backgroundWidth - slideWidth -2;
                        // 重新绘制
                        invalidate();
                        checked = true;
                    }
                    if (checkChangeListener != null) {
                        checkChangeListener.onCheckChanged(this, checked);
                    }
                }
                break;
            default:
                break;
        }
        return true; // 消耗掉事件
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // Needed because the base class still reports taps while the control is disabled.
        if (!enabled) {
            return;
        }
        // False after a drag, so the release that already snapped the slider does not also toggle
        // it.
        if (clickable) {
            // 点击之后的样式
            if (checked) {
                slideX = 2;
                // 重新绘制
                invalidate();
                checked = false;
            } else {
                slideX = backgroundWidth - slideWidth -2;
                // 重新绘制
                invalidate();
                checked = true;
            }

            if (checkChangeListener != null) {
                checkChangeListener.onCheckChanged(this, checked);
            }
        }
    }

    //以下为提供给开发者使用的公开方法
    // 设置按钮打开状态
    public void setChecked() {
        // Programmatic change: redraws but does not notify the listener.
        checked = true;
        slideX = backgroundWidth - slideWidth -2;;
        // 重新绘制
        invalidate();
    }

    // 设置按钮关闭状态
    public void setUnchecked() {
        checked = false;
        slideX = 2;
        // 重新绘制
        invalidate();
    }

    // 为按钮添加事件方法，以便动态改变按钮各种状态
    public void setCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    // 设置View是否可点击
    public void setOnclickable(boolean clickable) {
        // The next ACTION_DOWN sets the flag back to true, so this only affects an onClick
        // arriving before a new touch begins.
        this.clickable = clickable;
    }

    /**
     * 滑动开关状态变化监听器
     */
    public interface OnCheckChangeListener {
        /**
         * Called with the new state after a drag release or a tap.
         */
        public void onCheckChanged(SwitchControlButton switchButton, boolean checked);
    }
}
