package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws red lines onto an off-screen bitmap sized to the screen and copies that bitmap onto the
 * view on each draw.
 */
public class VKDrawLineView extends View implements IVKDrawLineView {
    /** 起始点的x左边 */
    private int x_begin;
    /** 起始点的y左边 */
    private int y_begin;
    /** 结束点的x左边 */
    private int x_end;
    /** 结束点的y左边 */
    private int y_end;
    private Bitmap bit;
    private Canvas can = null;
    private int width;
    private int height;

    public VKDrawLineView(Context context, int screenWidth,int screenHeight) {
        super(context);
        width = screenWidth;
        height = screenHeight;
        // bitmap实例化bit
        bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Canvas实例化画布
        can = new Canvas();
        // bit添加到canvas中
        can.setBitmap(bit);

    }

    /**
     * Makes a new, empty bitmap, so lines drawn before hiding are not restored. It does not call
     * invalidate.
     */
    @Override
    public void showLineView() {
        // bitmap实例化bit
        bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Canvas实例化画布
        can = new Canvas();
        // bit添加到canvas中
        can.setBitmap(bit);
    }

    @Override
    public void hideLineView() {
        if (bit != null) {
            bit.recycle();
        }
        bit = null;
        invalidate(); // 重绘
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 将bitmap绘制到View上
        if (bit != null) {
            canvas.drawBitmap(bit, 0, 0, null);
        }
    }

    /**
     * 手指在压力板上触摸而且移动时回调此方法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While hidden, let touches pass through to the views below.
        if (bit == null) {
            return false;
        }
        // 将起点坐标赋值
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x_begin = (int) event.getX();
            y_begin = (int) event.getY();
        }
        // 将终点坐标赋值
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            x_end = (int) event.getX();
            y_end = (int) event.getY();
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            // Only reached while shown, so the canvas wraps a live bitmap.
            can.drawLine(x_begin, y_begin, x_end, y_end, paint);
            // 通知重绘
            invalidate(); // 重绘
            // The end becomes the next start, so each move event adds one segment and the path
            // stays joined.
            x_begin = x_end;
            y_begin = y_end;
        }
        // Consumes every event while shown so this view keeps getting the move events after a down.
        return true;
    }

    @Override
    public void clearAllLine() {
        if (bit != null) {
            bit.recycle();
        }
        bit = null;
        // bitmap实例化bit
        bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Canvas实例化画布
        can = new Canvas();
        // bit添加到canvas中
        can.setBitmap(bit);
        invalidate();
    }
}
