/*
 * A record toggle button drawn on a canvas. A tap starts a CountDownTimer running for
 * maxRecordTime milliseconds and ticking every 50 ms. Each tick turns the elapsed time into whole
 * seconds and a progress sweep angle, then redraws. A second tap stops recording only once more
 * than 3 seconds have passed; otherwise it shows a toast. onDraw picks the idle or recording
 * picture from isRecording. A listener must be set with setButtonListener and a nonzero time with
 * setMaxTime before tapping, because without a listener the timer is never started.
 */
package com.cyvonex.appengine.videoshooting.wiget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.appengine.videoshooting.R;
import com.cyvonex.appengine.videoshooting.utils.LogTools;

/**
 * @Package: com.cyvonex.appengine.videoshooting.wiget
 * <p>
 * @Description: 录制时长条显示
 */
public class RecordButton extends View implements View.OnClickListener {
    private int arcWidth;
    private int circleRadius;
    private int circleRadius1;
    private int circleRadius2;
    private Context context;
    /**
     * Whole seconds recorded so far, set on each tick and read by minTime.
     */
    private int currentTime;
    private int currentViewHeigth;
    private int currentViewWidth;
    /**
     * Sweep angle in degrees, 0 to 360, of the progress arc drawn while recording.
     */
    private float mProgressValue;
    private CountDownTimer countDownTimer;
    /**
     * Chooses which picture onDraw paints and what a tap does.
     */
    private boolean isRecording;
    /**
     * Recording length in milliseconds, passed to CountDownTimer as its total duration.
     */
    private int maxRecordTime;
    private OnChangedListener mButtonListener;
    private Paint bgPaint;
    private Paint innerPaint;
    private Paint progressPaint;
    private Resources resources;
    private int roundWindth;
    private Paint squarePaint;
    private Paint trackPaint;
    private Toast toast;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxRecordTime = 0;
        isRecording = false;
        initParams(context);
    }

    /**
     * Converts density-independent pixels to device pixels for this context's display, truncating
     * the result to an int.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Precomputes the pixel radii and stroke widths and builds the paints once, so onDraw
     * allocates no paints.
     */
    private void initParams(Context context) {
        this.context = context;
        resources = context.getResources();
        circleRadius = dp2px(context, 45.0F);
        circleRadius1 = dp2px(context, 50.0F);
        circleRadius2 = dp2px(context, 35.0F);
        arcWidth = dp2px(context, 5.0F);
        roundWindth = dp2px(context, 14.0F);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(resources.getColor(R.color.color_record_bg));
        bgPaint.setStyle(Paint.Style.FILL);
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(resources.getColor(R.color.color_record_bg_one));
        innerPaint.setStyle(Paint.Style.FILL);
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(resources.getColor(R.color.color_text_write));
        trackPaint.setStrokeWidth(arcWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(resources.getColor(R.color.color_record_bg_one));
        progressPaint.setStrokeWidth(arcWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        squarePaint = new Paint();
        squarePaint.setAntiAlias(true);
        squarePaint.setColor(resources.getColor(R.color.color_record_bg_one));
        // The stroke is as wide as the square's side, so it fills the inside and makes the square
        // look solid and about twice roundWindth across.
        squarePaint.setStrokeWidth(roundWindth);
        squarePaint.setStyle(Paint.Style.STROKE);
        setOnClickListener(this);
    }

    private void startRecord() {
        if (maxRecordTime == 0) {
            LogTools.e("最大录制时间不能为0");
            return;
        }
        // Cancels any earlier timer so two timers never tick into the same fields.
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(this.maxRecordTime, 50L) {
            @Override
            public void onFinish() {
                isRecording = false;
                postInvalidate();
                if (mButtonListener != null)
                    mButtonListener.onRecordStop();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with maxRecordTime 10000 and 7500 ms left, elapsed is 2500, which gives
                // 2 seconds.
                currentTime = (int) (maxRecordTime - millisUntilFinished) / 1000;
                // Same example: 360 - 7500*360/10000 = 360 - 270 = 90 degrees.
                mProgressValue = (int) (360L - millisUntilFinished * 360L / maxRecordTime);
                postInvalidate();
                if (mButtonListener != null)
                    mButtonListener.onRecording(maxRecordTime - millisUntilFinished);
            }
        };
        // The timer runs and onRecordStart fires only when a listener is present.
        if (mButtonListener != null) {
            countDownTimer.start();
            mButtonListener.onRecordStart();
        }
    }

    private void stopRecord() {
        if (this.mButtonListener != null) {
            this.countDownTimer.cancel();
            this.mButtonListener.onRecordStop();
        }
    }

    /**
     * currentTime is floored, so this needs at least 4 whole seconds; 3.9 s still gives 3 and
     * returns false.
     */
    public boolean minTime() {
        return (this.currentTime > 3);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (!isRecording) {
            startRecord();
            isRecording = true;
        } else if (minTime()) {
            stopRecord();
            isRecording = false;
        } else {
            // One Toast is made lazily and reused, so repeated short taps show the same toast
            // again instead of stacking new ones.
            if (toast == null)
                toast = Toast.makeText(this.context, "录制时间太短了", Toast.LENGTH_SHORT);
            toast.show();
        }
        postInvalidate();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isRecording) {
            canvas.drawCircle(this.currentViewWidth / 2, this.currentViewHeigth / 2, this.circleRadius1, this.bgPaint);
            // Insetting the rectangle by the stroke width keeps the whole arc stroke inside the
            // view's bounds.
            RectF rectF = new RectF(this.arcWidth, this.arcWidth, (this.currentViewWidth - this.arcWidth), (this.currentViewHeigth - this.arcWidth));
            // A start angle of -90 degrees puts the start at 12 o'clock, and the sweep runs
            // clockwise.
            canvas.drawArc(rectF, -90.0F, 360.0F, false, this.trackPaint);
            canvas.drawArc(rectF, -90.0F, this.mProgressValue, false, this.progressPaint);
            RectF squareRect = new RectF((this.currentViewWidth - this.roundWindth) / 2, (this.currentViewHeigth - this.roundWindth) / 2, (this.currentViewWidth + this.roundWindth) / 2, (this.currentViewHeigth + this.roundWindth) / 2);
            canvas.drawRoundRect(squareRect, 5.0F, 5.0F, this.squarePaint);
        } else {
            canvas.drawCircle(this.currentViewWidth / 2, this.currentViewHeigth / 2, this.circleRadius, this.bgPaint);
            canvas.drawCircle(this.currentViewWidth / 2, this.currentViewHeigth / 2, this.circleRadius2, this.innerPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The raw spec sizes are stored for centering the shapes and sizing the arc rectangle.
        this.currentViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.currentViewHeigth = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Cancels the timer and resets the idle picture without calling onRecordStop, and reports 0
     * elapsed milliseconds instead.
     */
    public void pauseRecord() {
        isRecording = false;
        if (this.countDownTimer != null)
            countDownTimer.cancel();
        if (mButtonListener != null)
            mButtonListener.onRecording(0L);
        postInvalidate();
    }

    public void setButtonListener(OnChangedListener listener) {
        mButtonListener = listener;
    }

    public void setMaxTime(int maxTime) {
        maxRecordTime = maxTime;
    }

    public interface OnChangedListener {
        void onRecordStart();

        void onRecordStop();

        /**
         * recordedTime is the elapsed milliseconds since the timer started.
         */
        void onRecording(long recordedTime);
    }
}
