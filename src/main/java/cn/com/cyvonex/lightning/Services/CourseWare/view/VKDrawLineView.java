/*
 * A freehand drawing overlay that paints red line segments from touch moves into an off-screen
 * bitmap of a fixed size, then blits that bitmap in onDraw. Hiding recycles the bitmap and drops
 * it, so the view stops drawing and lets touches pass through. Showing or clearing allocates a
 * fresh blank bitmap of the same size.
 */
package cn.com.cyvonex.lightning.Services.CourseWare.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class VKDrawLineView extends View implements VKIDrawLineView {

    public VKDrawLineView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        // The bitmap uses the width and height passed in, not the measured size of the view, so
        // strokes outside that area are clipped.
        bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        can = new Canvas();
        can.setBitmap(bit);
    }

    /**
     * The last touch point; each move draws from here and then moves it forward.
     */
    private int x_begin, y_begin;
    private int x_end, y_end;

    private Bitmap bit;
    private Canvas can = null;

    private int width;
    private int height;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // the bitmap is released while the line view is hidden
        if (bit != null) {
            canvas.drawBitmap(bit, 0, 0, null);
        }
    }

    /**
     * Consumes every touch while shown; while hidden, touches pass through to the views underneath.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (bit == null) {
            return false;
        }

        //触点落下
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down only records the start; nothing is drawn until the first move.
            x_begin = (int) event.getX();
            y_begin = (int) event.getY();
        }


        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            x_end = (int) event.getX();
            y_end = (int) event.getY();
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            // Only reached while shown, so the canvas wraps a live bitmap.
            can.drawLine(x_begin, y_begin, x_end, y_end, paint);
            invalidate();
            // Moving the start to the end point chains the segments, so moves at (10,10), (12,15)
            // and (20,18) draw two joined segments.
            x_begin = x_end;
            y_begin = y_end;
        }

        return true;
    }

    // 清除画的框线
    public void clearAllLine() {
        if (bit != null) {
            // The old bitmap is recycled before it is replaced, so its pixels are freed at once.
            bit.recycle();
        }
        bit = null;
        bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        can = new Canvas();
        can.setBitmap(bit);
        invalidate();
    }

    public void hideLineView() {
        if (bit != null) {
            bit.recycle();
        }
        bit = null;
        invalidate();
    }

    /**
     * Allocates a new blank bitmap, so earlier strokes do not come back. It does not invalidate;
     * the next onDraw shows the empty surface.
     */
    public void showLineView() {
        bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        can = new Canvas();
        can.setBitmap(bit);
    }
}
