/*
 * Draws a custom vertical scrollbar next to a ScrollView and keeps the two in sync. The thumb
 * height is the track height scaled by the visible fraction of the content; dragging the thumb
 * maps its offset to a scroll position, and scroll events map back to a thumb offset.
 * setScrollView must be called for any link to exist.
 */
package com.cyvonex.aichat.cytalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.melderio.cyvonex.engine.utils.TipsManager;
import com.cyvonex.zalrera.aichat.R;

public class CustomScrollBar extends View {

    private Paint thumbPaint;
    private Paint trackPaint;
    private RectF thumbRect;
    private RectF trackRect;
    private float thumbHeight;
    /**
     * trackHeight is the view's own height; thumbTop is the thumb's offset from the top of the
     * track in pixels.
     */
    private float trackHeight;
    private float thumbTop;
    private ScrollView scrollView;
    private boolean isThumbSelected = false;

    private Context context;
    public CustomScrollBar(Context context) {
        super(context);
        this.context = context;

        init();
    }

    public CustomScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        trackPaint = new Paint();
        trackPaint.setColor(context.getColor(R.color.color_f2f2f2));
        trackPaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setColor(context.getColor(R.color.color_90b4ff));
        thumbPaint.setAntiAlias(true);

        trackRect = new RectF();
        thumbRect = new RectF();
    }

    private void scrollToPosition() {
        if (scrollView != null) {
            // Maps thumb travel to content travel: track 500, thumb 100, thumbTop 200 gives ratio
            // 0.5; with content 2000 and viewport 800, the scroll is 0.5 × 1200 = 600.
            float ratio = (float) thumbTop / (trackHeight - thumbHeight);
            float scrollAmount = ratio * (scrollView.getChildAt(0).getHeight() - scrollView.getHeight());
            scrollView.scrollTo(0, (int) scrollAmount);
        }
    }

    private void updateThumbHeight() {
        // Skipped when content height is zero, so the previous thumbHeight (initially 0) is kept.
        if (scrollView != null && scrollView.getChildAt(0).getHeight() > 0) {
            // Viewport 800 over content 2000 gives 0.4, so a 500px track gets a 200px thumb;
            // content shorter than the viewport caps the ratio at 1.
            float visibleRatio = (float) scrollView.getHeight() / scrollView.getChildAt(0).getHeight();
            float thumbRatio = visibleRatio > 1 ? 1 : visibleRatio;
            thumbHeight = trackHeight * thumbRatio;

            // 设置最小的 thumb 高度，防止它太短
            thumbHeight = Math.max(thumbHeight, 50.0F);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw track
        trackRect.set(0, 0, getWidth(), trackHeight);
        canvas.drawRoundRect(trackRect, TipsManager.dip2px(context,100), TipsManager.dip2px(context,100), trackPaint);

        // Draw thumb
        thumbRect.set(0, thumbTop, getWidth(), thumbTop + thumbHeight);
        canvas.drawRoundRect(thumbRect, TipsManager.dip2px(context,100), TipsManager.dip2px(context,100), thumbPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on each resize so the thumb is re-scaled to the new track height.
        this.trackHeight = h; // Record the height of the view
        updateThumbHeight();  // Update the height of the thumb
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Check if the user touched the thumb
                if (thumbRect.contains(event.getX(), event.getY())) {
                    isThumbSelected = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                isThumbSelected = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                if (isThumbSelected) {
                    // Centers the thumb on the finger, clamped to 0..height−thumbHeight; finger at
                    // 300 with a 100px thumb on a 500px view gives thumbTop 250.
                    thumbTop = Math.min(Math.max(event.getY() - thumbHeight / 2, 0), getHeight() - thumbHeight);
                    scrollToPosition();
                    invalidate();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }



    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
        updateThumbHeight();
        invalidate();

        if (scrollView != null) {
            // Layout changes of the ScrollView, such as content growing, re-scale the thumb.
            scrollView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                updateThumbHeight();
                invalidate();
            });
            scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                // Inverse of scrollToPosition: scrollY 600 of 1200 scrollable pixels on a 400px
                // thumb travel puts the thumb at 200.
                thumbTop = (float) scrollView.getScrollY() / (scrollView.getChildAt(0).getHeight() - scrollView.getHeight()) * (trackHeight - thumbHeight);
                invalidate();
            });
        }
    }

}
