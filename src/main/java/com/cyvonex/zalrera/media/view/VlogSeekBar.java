/*
 * Seek bar that swaps its thumb and track drawables among three states and can draw one dot at a
 * fixed time on the track. setProgressUI applies a state and records it in mState for onDraw; the
 * small selected state can schedule a return to default two seconds later through the handler.
 * Turning touch off blocks touch events and forces every state request to default.
 */
package com.cyvonex.zalrera.media.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import cn.com.cyvonex.zalrera.media.R;

import com.melderio.cyvonex.engine.utils.TipsManager;

@SuppressLint("AppCompatCustomView")
public class VlogSeekBar extends AppCompatSeekBar {
    /**
     * Posted by setDefaultState; both selected states cancel it, so a pending revert cannot undo a
     * newer selection.
     */
    private final Runnable progressBarRun = () -> setProgressUI(STATE_DEFAULT);
    /**
     * Built without a looper argument, so its callbacks run on the thread that created the view.
     */
    private final Handler mHandler;
    private Paint mNodeFgPaint;
    private boolean mShowPoint;
    private long mDuration;
    private int mState;
    private final Drawable mSelectProgressDrawable;
    private final Drawable mDefaultProgressDrawable;
    private final Drawable mSelectThumbDrawable;
    private final Drawable mSelectSecondThumbDrawable;
    private final Drawable mDefaultThumbDrawable;

    public static final int STATE_DEFAULT = 0;
    public static final int STATE_SELECT_BIG = 1;
    public static final int STATE_SELECT_SMALL = 2;

    private boolean touch = true;
    public boolean isTouch() {
        return touch;
    }

    public VlogSeekBar(Context context) {
        this(context, null);
    }

    public VlogSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VlogSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler();
        mSelectProgressDrawable = ContextCompat.getDrawable(context, R.drawable.dk_media_media_vlog_video_seek_progress);
        mDefaultProgressDrawable = ContextCompat.getDrawable(context, R.drawable.dk_media_media_vlog_video_seek_progress_default);
        mSelectThumbDrawable = ContextCompat.getDrawable(context, R.drawable.vlog_player_progress_thumb_pressed);
        mSelectSecondThumbDrawable = ContextCompat.getDrawable(context, R.drawable.vlog_player_progress_thumb_normal);
        mDefaultThumbDrawable = ContextCompat.getDrawable(context, R.drawable.vlog_player_progress_thumb_null);

        mNodeFgPaint = new Paint();
        mNodeFgPaint.setAntiAlias(true);
    }

    public void setProgressUI(int state) {
        setProgressUI(state, true);
    }

    /**
     * needResetState only matters for STATE_SELECT_SMALL; any value other than the two selected
     * states takes the default branch.
     */
    public void setProgressUI(int state, boolean needResetState) {
        if(!isTouch()){
            state = STATE_DEFAULT;
        }

        if (state == STATE_SELECT_BIG) {
            setThumb(mSelectThumbDrawable);
            setProgressDrawable(mSelectProgressDrawable);
            setThumbOffset(0);
            setSelected(true);

            mHandler.removeCallbacks(progressBarRun);
        } else if (state == STATE_SELECT_SMALL) {
            setThumb(mSelectSecondThumbDrawable);
            setProgressDrawable(mSelectProgressDrawable);
            setThumbOffset(0);
            setSelected(false);

            mHandler.removeCallbacks(progressBarRun);
            if (needResetState) {
                setDefaultState();
            }

        } else {
            // This branch neither cancels a pending revert nor resets the thumb offset.
            setThumb(mDefaultThumbDrawable);
            setProgressDrawable(mDefaultProgressDrawable);
            setSelected(false);
        }

        // Going through 0 forces a real change, because ProgressBar ignores setProgress with an
        // unchanged value, so the new drawable is redrawn at the current level.
        int p = getProgress();
        setProgress(0);
        setProgress(p);

        mState = state;
        invalidate();
    }

    public void setDefaultState() {
        // Each call posts another callback; nothing here cancels an earlier one.
        mHandler.postDelayed(progressBarRun, 2000);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDuration > 0 && mShowPoint) {
            float offset;
            float x;
            int radius;

            // marks the 29.1 s position on the bar
            offset = 29.1f * 1000.0f / (float) mDuration;
            // With mDuration 58200 the offset is 0.5, so on a 600 px wide bar x is 300.
            x = getWidth() * offset;

            // Selected states draw a light dot, 2 dp when big and 1 dp when small; the default
            // state draws 1 dp in grey.
            if (mState == STATE_SELECT_BIG) {
                radius = TipsManager.dp2px(getContext(), 2.0f);
                mNodeFgPaint.setColor(Color.parseColor("#F8FAFC"));
            } else if (mState == STATE_SELECT_SMALL) {
                radius = TipsManager.dp2px(getContext(), 1.0f);
                mNodeFgPaint.setColor(Color.parseColor("#F8FAFC"));
            } else {
                radius = TipsManager.dp2px(getContext(), 1.0f);
                mNodeFgPaint.setColor(Color.parseColor("#A2B1C3"));
            }

            // Shifting the center right by one radius puts the dot's left edge at x, vertically
            // centered.
            canvas.drawCircle(x + radius, getHeight() / 2.0f, radius, mNodeFgPaint);
        }
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setShowPoint(boolean showPoint) {
        mShowPoint = showPoint;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when touch is off leaves the event unconsumed, so the thumb does not
        // move.
        if(touch){
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
        setProgressUI(STATE_DEFAULT);
    }
}
