/*
 * Captures the local user's finger strokes as one smoothed blue path and reports them to an
 * SCDrawLineListener. Each touch point is shifted by the scroll offset into content coordinates
 * for drawing, and divided by the scale into 640 by 480 virtual integers for reporting. onDraw
 * shifts the path back by the same offset. Points are reported when the finger lifts, or
 * mid-stroke when a batch fills.
 */
package com.cyvonex.sdk.ppt.view.ppt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyvonex.sdk.ppt.interfaces.SCDrawLineListener;
import com.cyvonex.sdk.ppt.model.PPTInfo;

import java.util.ArrayList;
import java.util.Map;

public class SelfDrawingBoard extends View {
    private float mX;
    private float mY;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; move and up events are handled only while it is
     * true.
     */
    private boolean isDrawing;

    /**
     * Moves shorter than 3 pixels on both axes are ignored, which also thins out the reported
     * points.
     */
    private static final float TOUCH_TOLERANCE = 3;

    private final Paint mGesturePaint = new Paint();
    private final Path mPath = new Path();
    private final Rect mInvalidRect = new Rect();

    /**
     * End of the last quadratic segment, which is where the next segment starts.
     */
    private float mCurveEndX;

    private float mCurveEndY;

    private int scrolledY = 0;

    private CoordinateScale scale;

    /**
     * Flat list of alternating x and y virtual coordinates, such as [x0, y0, x1, y1].
     */
    private ArrayList<Integer> points = new ArrayList<>();

    private SCDrawLineListener SCDrawLineListener;

    public SelfDrawingBoard(Context context) {
        super(context);
        initPaint();
    }

    public SelfDrawingBoard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SelfDrawingBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    private void initPaint() {
        mGesturePaint.setAntiAlias(true);
        mGesturePaint.setStyle(Paint.Style.STROKE);

        mGesturePaint.setStrokeWidth(4);
        mGesturePaint.setColor(Color.parseColor("#0F8CE8"));
    }

    private float getTranslateY() {
        // scale is created in onLayout, so touch handling and drawing need a layout pass first.
        return this.scrolledY * this.scale.getScaleY();
    }

    /**
     * Passes the collected points to the listener and starts a new batch.
     */
    private void sendDrawLineSignal() {
        // Entries come in x, y pairs, so more than 2 entries means at least two points, and a
        // single tap is never reported. The list is replaced rather than cleared, so the listener
        // keeps the list it received.
        if (points != null && points.size() > 2) {
            if (SCDrawLineListener != null) {
                SCDrawLineListener.onDrawLine(points);
            }
        }

        points = new ArrayList<>();
    }

    private void touchDown(MotionEvent event) {
        isDrawing = true;
        final float x = event.getX();
        // Adding the scroll offset stores the point in content coordinates, so strokes stay with
        // the slide when it scrolls.
        final float y = event.getY() + this.getTranslateY();

        points = new ArrayList<>();
        // In a 1280-pixel-wide view scaleX is 2, so a touch at x 300 is reported as 150.
        points.add((int) (x / this.scale.getScaleX()));
        points.add((int) (y / this.scale.getScaleY()));

        mX = x;
        mY = y;
        // moveTo starts a new contour on the shared path, so earlier strokes stay visible until
        // clean().
        mPath.moveTo(mX, mY);

        final Rect areaRect = mInvalidRect;
        areaRect.set((int) mX, (int) mY, (int) mX, (int) mY);

        mCurveEndX = mX;
        mCurveEndY = mY;
    }

    private Rect touchMove(MotionEvent event) {
        Rect areaRect = null;

        final float x = event.getX();
        final float y = event.getY() + this.getTranslateY();

        final float previousX = mX;
        final float previousY = mY;

        final float deltaX = Math.abs(x - previousX);
        final float deltaY = Math.abs(y - previousY);

        if (deltaX >= TOUCH_TOLERANCE || deltaY >= TOUCH_TOLERANCE) {
            areaRect = mInvalidRect;

            // start, control, end
            final float startX = mCurveEndX;
            final float startY = mCurveEndY;
            // The curve uses the previous touch as its control point and ends midway to the new
            // touch: previous (10, 10) and new (20, 14) give an end of (15, 12).
            mCurveEndX = (x + previousX) / 2;
            mCurveEndY = (y + previousY) / 2;

            mPath.quadTo(previousX, previousY, mCurveEndX, mCurveEndY);

            // The dirty area spans the segment's start, control and end points, then is moved back
            // by the scroll offset into view coordinates.
            areaRect.set((int) startX, (int) startY, (int) startX, (int) startY);
            areaRect.union((int) previousX, (int) previousY, (int) previousX, (int) previousY);
            areaRect.union((int) mCurveEndX, (int) mCurveEndY, (int) mCurveEndX, (int) mCurveEndY);
            areaRect.offset(0, (int) -this.getTranslateY());


            mX = x;
            mY = y;

            invalidate();

            if (points != null) {
                points.add((int) (x / this.scale.getScaleX()));
                points.add((int) (y / this.scale.getScaleY()));

                // At 500 entries (250 points) the batch is sent mid-stroke; the next batch starts
                // empty and does not repeat the last point.
                if (points.size() >= 500) {
                    sendDrawLineSignal();
                }
            }
        }
        return areaRect;
    }

    private void touchUp(MotionEvent event) {
        isDrawing = false;
        sendDrawLineSignal();
    }

    public void setSCDrawLineListener(SCDrawLineListener SCDrawLineListener) {
        this.SCDrawLineListener = SCDrawLineListener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = canvas.getSaveCount();
        canvas.save();//保存状态
        canvas.translate(0, -this.getTranslateY());
        canvas.drawPath(mPath, mGesturePaint);
        canvas.restoreToCount(count);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (this.scale == null) {
            this.scale = new CoordinateScale(this.getWidth(), this.getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN is always consumed, so this view receives the rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDrawing) {
                    return super.onTouchEvent(event);
                }

                final Rect dirtyRect = touchMove(event);
                if (dirtyRect != null) {
                    invalidate(dirtyRect);

                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!isDrawing)
                    return super.onTouchEvent(event);
                touchUp(event);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void scroll(int scrolledY) {
        this.scrolledY = scrolledY;

        invalidate();
    }

    public void clean() {
        if (mPath == null) {
            return;
        }
        mPath.reset();
        this.invalidate();
    }

    public void draw(Map<String, PPTInfo.Line> lines) {
        // Remote lines are not drawn here; only an empty map has an effect, and it clears the
        // local path.
        if (lines.size() == 0) {
            clean();
            return;
        }

    }
}
