/*
 * Text view that draws dashed grey underlines beneath the character ranges passed to setDashIndex.
 * Each range's start and end offsets are mapped through the text Layout to x positions, and the y
 * is the bottom of the line holding the start offset. onDraw rebuilds the path on each draw,
 * switches the view to a software layer and strokes the path once. The click listener rebuilds the
 * same path and logs heights, then reports the click to the Sensors Data tracker.
 */
package com.cyvonex.zalrera.h5media.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.zalrera.commonui.view.FontTextView;
import com.cyvonex.zalrera.h5media.bean.DashIndexBean;

import java.util.List;

import app.util3.Logger;

public class DashTextView extends FontTextView {

    private static final String TAG = "DashTextView";
    private Paint mPaint;
    private Path mPath;
    private Rect mBound;
    // 虚线是8px
    public static final int DASH_WIDTH = 8;
    // 非最后一行的线宽
    public static final int DASH_STROKE = 4;

    public DashTextView(Context context) {
        this(context, null);
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#ABB1BA"));
        mPaint.setStrokeWidth(DASH_WIDTH);
        mPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 8 px with 8 px gaps, the same length as DASH_WIDTH, which is used to trim each
        // segment.
        DashPathEffect dashEffect = new DashPathEffect(new float[]{8, 8}, 0);
        mPaint.setPathEffect(dashEffect);
        mPath = new Path();
        mBound = new Rect();
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Logger.log(TAG, "H:" + getHeight());
                if (mDashList != null && mDashList.size() > 0) {
                    // 只有软件加速才显示
                    setLayerType(LAYER_TYPE_SOFTWARE, null);
                    mPath.reset();
                    Layout layout = getLayout();
                    for (DashIndexBean indexBean : mDashList) {
                        // The y for this range comes from the line that holds its start offset.
                        layout.getLineBounds(layout.getLineForOffset(indexBean.start), mBound);
                        float start = layout.getPrimaryHorizontal(indexBean.start);
                        float end = layout.getPrimaryHorizontal(indexBean.end);
                        // Remainder of the span width over DASH_WIDTH; e.g. start 10 and end 37
                        // give c = 27 % 8 = 3, so the segment ends at 34 and is 24 px long.
                        float c = (end - start) % DASH_WIDTH;
                        mPath.moveTo(start, mBound.bottom);
                        mPath.lineTo(end - c, mBound.bottom);
                        Logger.log(TAG, "BOTTOM:" + mBound.bottom);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDashList != null && mDashList.size() > 0) {
            // 只有软件加速才显示
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mPath.reset();
            Layout layout = getLayout();
            int line = layout.getLineCount();
            for (DashIndexBean indexBean : mDashList) {
                int selectLine = layout.getLineForOffset(indexBean.start);
                layout.getLineBounds(selectLine, mBound);
                float start = layout.getPrimaryHorizontal(indexBean.start);
                float end = layout.getPrimaryHorizontal(indexBean.end);
                float c = (end - start) % DASH_WIDTH;
                // line is the line count, so line - 1 is the last line index; DASH_STROKE is set
                // for earlier lines and DASH_WIDTH for the last, and the whole path is drawn once
                // after the loop with the paint as last set.
                if (selectLine != line - 1) {
                    // 已经满行
                    mPaint.setStrokeWidth(DASH_STROKE);
                } else {
                    //最后一行
                    mPaint.setStrokeWidth(DASH_WIDTH);
                }
                mPath.moveTo(start, mBound.bottom);
                mPath.lineTo(end - c, mBound.bottom);
            }
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * Ranges to underline; while null or empty, onDraw draws only the text.
     */
    private List<DashIndexBean> mDashList;

    /**
     * Only stores the list reference; no redraw is requested here.
     */
    public void setDashIndex(List<DashIndexBean> dashList) {
        this.mDashList = dashList;
    }

    public DashTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor ends here, where init sets up the paint, path and click listener.
     */
    public DashTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}
