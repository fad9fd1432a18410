// Stand-in for IntensifyImage (me.kareluo.intensify.image): a view showing an image file fitted to the view;
// a double tap zooms to the maximum scale and back, single taps and long presses go to the listeners
// (inside = on the image).
package me.kareluo.intensify.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class IntensifyImageView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final GestureDetector gestureDetector;
    private Bitmap bitmap;
    private float maximumScale = 3f;
    private float scale = 1f;
    private float focusX;
    private float focusY;
    private IntensifyImage.OnSingleTapListener singleTapListener;
    private IntensifyImage.OnLongPressListener longPressListener;

    public IntensifyImageView(Context context) {
        this(context, null);
    }

    public IntensifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap(imageRect.contains(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = scale > 1f ? 1f : maximumScale;
                focusX = e.getX();
                focusY = e.getY();
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longPressListener != null) {
                    longPressListener.onLongPress(imageRect.contains(e.getX(), e.getY()));
                }
            }
        });
    }

    public void setImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // IntensifyImage decodes visible tiles at full resolution, but this stub decodes the whole
        // file once, doubling the sample until the long side is at most 4096 px: a 10000 px side
        // gives sample 4 and so 2500 px.
        while (longest / sample > 4096) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(path, options);
        scale = 1f;
        invalidate();
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = Math.max(1f, maximumScale);
    }

    public void setOnSingleTapListener(IntensifyImage.OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    public void setOnLongPressListener(IntensifyImage.OnLongPressListener listener) {
        longPressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps, double taps and long presses are handled, so unlike IntensifyImage the image
        // cannot be dragged, flung or pinch-zoomed.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            imageRect.setEmpty();
            return;
        }
        float fit = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        matrix.reset();
        matrix.postScale(fit, fit);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * fit) / 2f, (getHeight() - bitmap.getHeight() * fit) / 2f);
        if (scale != 1f) {
            matrix.postScale(scale, scale, focusX, focusY);
        }
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(imageRect);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
