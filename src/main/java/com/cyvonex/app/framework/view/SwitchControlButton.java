/*
 * Draws an on/off switch from four bitmaps, a background and a thumb for each state, keeping the
 * thumb's x position in mLeft and the state in mIsOpen. A tap toggles the switch in onClick. A
 * drag moves the thumb in onTouchEvent, and on release the thumb snaps to the nearer end. Both
 * paths call the CheckChangeListener when the state changes. onClickable links the two paths:
 * ACTION_DOWN sets it, moving more than OFFSET pixels clears it, and onClick only toggles while it
 * is still set. openButton and closeButton change the state without calling the listener.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

/**
 * 自定义开关按钮
 */

public class SwitchControlButton extends View implements OnClickListener {

    /**
     * 开关对应的背景图片
     */
    private Bitmap mBackgroundOn;//状态开所对应的背景图片
    private Bitmap mBackgroundOff;//状态关所对应的背景图片
    private int mSlideButtonWidth;//滑块的宽度
    private int mSlideButtonHeight;
    /**
     * Width comes from the on background and height from the off background, so both backgrounds
     * are expected to share one size.
     */
    private int width;//背景图片的宽度
    private int height;//背景图片的高度

    /**
     * 滑块对应的图片
     */
    private Bitmap mSlideButtonOn;//表示开的状态的图片
    private Bitmap mSlideButtonOff;//表示关的状态的图片

    /**
     * 判断当前按钮所处的状态的变量:
     */
    public boolean mIsOpen = false;

    /**
     * 按下的点的X的坐标
     */
    private float mStartX;
    /**
     * Thumb x offset in pixels, kept within 0 and width minus the thumb width.
     */
    private float mLeft = 0;

    /**
     * 滑块左边所能到达的坐标
     */
    private final static int THUMB_OFFSET = 0;
    /**
     * 重绘
     */
    private Paint mPaint;

    private CheckChangeListener checkChangeListener;

    /**
     * Starts false, so a click without a prior touch-down does nothing. After a drag it stays
     * false until the next ACTION_DOWN.
     */
    private boolean onClickable = false;

    /**
     * Pixels the finger may move from the touch-down point before the gesture stops counting as a
     * tap.
     */
    private static final int OFFSET = 5;

    private boolean mIsEnable = true;

    /**
     * 按钮点击事件（开关状态改变监听）
     */
    public interface CheckChangeListener {
        void doCheckChange(SwitchControlButton view,
                           boolean isChecked);
    }

    public SwitchControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 关闭按钮（无滑动）
     */
    public void closeButton() {
        mIsOpen = false;
        mLeft = 0;
        invalidate();
    }

    /**
     * 初始化
     */
    public void init() {
        // 打开时的滑块
        mSlideButtonOn = BitmapFactory.decodeResource(getResources(), R.drawable.lib_framework_slide_button_on);
        //关闭时的滑块
        mSlideButtonOff = BitmapFactory.decodeResource(getResources(), R.drawable.lib_framework_slide_button_off);
        mBackgroundOn = BitmapFactory.decodeResource(getResources(), R.drawable.lib_framework_background_on);
        mBackgroundOff = BitmapFactory.decodeResource(getResources(), R.drawable.lib_framework_background_off);
        width = mBackgroundOn.getWidth();
        height = mBackgroundOff.getHeight();
        mSlideButtonWidth = mSlideButtonOn.getWidth();
        mSlideButtonHeight = mSlideButtonOn.getHeight();
        // This is the offset that centres the shorter bitmap vertically. With a 30 px background
        // and a 40 px thumb, mTop is 5: onDraw draws the background at y 5 and the thumb at y 0.
        mTop = Math.abs(mSlideButtonHeight - height) / 2;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        setOnClickListener(this);
    }

    public boolean isOnClickable() {
        return onClickable;
    }

    private int mTop;

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // When disabled, or after a drag, the state is left alone, but the click is still tracked.
        if (mIsEnable) {
            if (onClickable) {
                if (mIsOpen) {
                    mLeft = 0;
                    mIsOpen = false;
                    invalidate();
                } else {
                    // 更新状态为开
                    mIsOpen = true;
                    // 更新位置到最右边
                    mLeft = width - mSlideButtonWidth - THUMB_OFFSET;
                    invalidate(); //内部调用onDraw（）方法！
                }
                if (checkChangeListener != null) {
                    checkChangeListener.doCheckChange(this, mIsOpen);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mIsOpen) {
            // Whichever bitmap is shorter is drawn at mTop, so it sits centred inside the taller
            // one.
            if (height < mSlideButtonHeight) {
                canvas.drawBitmap(mBackgroundOn, 0, mTop, mPaint);
                canvas.drawBitmap(mSlideButtonOn, mLeft, 0, mPaint);
            } else {
                canvas.drawBitmap(mBackgroundOn, 0, 0, mPaint);
                canvas.drawBitmap(mSlideButtonOn, mLeft, mTop, mPaint);
            }
        } else {
            if (height < mSlideButtonHeight) {
                canvas.drawBitmap(mBackgroundOff, 0, mTop, mPaint);
                canvas.drawBitmap(mSlideButtonOff, mLeft, 0, mPaint);
            } else {
                canvas.drawBitmap(mBackgroundOff, 0, 0, mPaint);
                canvas.drawBitmap(mSlideButtonOff, mLeft, mTop, mPaint);
            }
        }
    }

    /**
     * 设置宽度和高度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The measure specs are ignored. Width is always the background width, and height is the
        // larger of the background and thumb heights.
        this.setMeasuredDimension((height > mSlideButtonHeight ? width : width),
                (height > mSlideButtonHeight ? height : mSlideButtonHeight));
    }

    /**
     * 处理触屏事件响应
     */
    public boolean onTouchEvent(MotionEvent ev) {
        // Calling super keeps the standard click handling, which is what fires onClick for taps.
        super.onTouchEvent(ev);
        if (mIsEnable) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onClickable = true;
                    mStartX = ev.getX();
                    // lastX keeps the touch-down position, so the tap test below measures total
                    // travel from the press, not the last step.
                    lastX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    getParent().requestDisallowInterceptTouchEvent(true);//反拦截（加强父View不拦截的权利，以防项目中有其它的手势操作）
                    float distance = ev.getX();
                    if (Math.abs(distance - lastX) > OFFSET) {
                        onClickable = false;
                    }
                    // mStartX is updated after each move, so each move adds only the change since
                    // the previous event. That lets the thumb follow the finger.
                    mLeft += distance - mStartX;
                    if (mLeft < 0) {
                        mLeft = 0;
                    } else if (mLeft > width - mSlideButtonWidth) {
                        mLeft = (width - mSlideButtonWidth - THUMB_OFFSET);
                    }
                    invalidate();
                    mStartX = ev.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (!onClickable) {
                        boolean newState;
                        // The snap threshold uses integer division: with 100 and 40 it is 30, so
                        // mLeft 29.5 closes the switch and 30 opens it.
                        if (mLeft < (width - mSlideButtonWidth)
                                / 2) {
                            mLeft = 0;
                            newState = false;
                        } else {
                            mLeft = (width - mSlideButtonWidth - THUMB_OFFSET);
                            newState = true;
                        }

                        // The listener is called only when the drag actually flips the state.
                        if (mIsOpen != newState) {
                            mIsOpen = newState;
                            if (checkChangeListener != null) {
                                checkChangeListener.doCheckChange(this, mIsOpen);
                            }
                        }
                        invalidate();
                    }
                    break;
            }
        }
        // Returning true even when disabled keeps every event of the gesture coming to this view.
        return true;
    }

    private float lastX;

    public void openButton() {
        mIsOpen = true;
        // Jumps to the open end without calling the listener. With THUMB_OFFSET at 0 this is the
        // same position a tap gives.
        mLeft = (width - mSlideButtonWidth + THUMB_OFFSET);
        invalidate();
    }

    public void setCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    /**
     * Any value set here is overwritten by the next ACTION_DOWN.
     */
    public void setOnClickable(boolean onClickable) {
        this.onClickable = onClickable;
    }

    /**
     * When false, taps and drags leave the state and thumb unchanged, but touch events are still
     * consumed.
     */
    public void setmIsEnable(boolean mIsEnable) {
        this.mIsEnable = mIsEnable;
    }
}
