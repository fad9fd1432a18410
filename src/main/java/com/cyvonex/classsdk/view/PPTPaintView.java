/*
 * Draws blue and red stroke paths over the slide. Paths arrive in a 640 by 480 space; the first
 * draw after setPaths scales this view's own copies in place to the view size and sets a flag, so
 * later draws reuse them unchanged. The drawing is shifted up by the same scroll offset as
 * PPTImageView, in 640-wide units.
 */
package com.cyvonex.classsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PPTPaintView extends View {

    private Paint bluePaint;
    private Paint redPaint;

    private Path[] bluePaths;
    private Path[] redPaths;

    private Matrix matrix;
    private float scrollHeight = 0;
    /**
     * True once the current paths have been scaled; setPaths clears it.
     */
    private boolean scaled = false;

    public PPTPaintView(Context context) {
        super(context);
        initPaints();
    }

    public PPTPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PPTPaintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        // Example: a 1280x960 view gives a scale of 2 on both axes, so the point (320, 240) maps
        // to (640, 480).
        if (!scaled) {
            float widthScale = getMeasuredWidth() / 640f;
            float heightScale = getMeasuredHeight() / 480f;
            matrix.reset();
            matrix.setScale(widthScale, heightScale);
        }

        int saveCount = canvas.getSaveCount();
        canvas.save();
        // Shifts by scroll height * width / 640 pixels, the same as the image view.
        canvas.translate(0, -getTranslateY());

        drawBluePaths(canvas, matrix);
        drawRedPaths(canvas, matrix);

        canvas.restoreToCount(saveCount);
        // Set after drawing so the transforms run once per setPaths; a later size change leaves
        // the already scaled paths as they are.
        scaled = true;
    }

    private void initPaints() {
        bluePaint = new Paint();
        bluePaint.setColor(Color.BLUE);
        bluePaint.setStyle(Paint.Style.STROKE);
        bluePaint.setStrokeWidth(4f);
        bluePaint.setAntiAlias(true);

        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setStrokeWidth(4f);
        redPaint.setAntiAlias(true);

        matrix = new Matrix();
    }

    public void setScrollHeight(float scrollHeight) {
        this.scrollHeight = scrollHeight;
        invalidate();
    }

    private float getTranslateY() {
        return scrollHeight * getWidth()/640;
    }

    private void drawBluePaths(Canvas canvas, Matrix matrix) {
        if (bluePaths != null) {
            for (Path path : bluePaths) {
                if (path != null) {
                    // Transforms the path in place, which is why setPaths stores copies.
                    if (!scaled)
                        path.transform(matrix);
                    canvas.drawPath(path, bluePaint);
                }
            }
        }
    }

    private void drawRedPaths(Canvas canvas, Matrix matrix) {
        if (redPaths != null) {
            for (Path path : redPaths) {
                if (path != null) {
                    if (!scaled)
                        path.transform(matrix);
                    canvas.drawPath(path, redPaint);
                }
            }
        }
    }

    /**
     * Copies every path so in-place scaling never touches the caller's objects; a null or empty
     * array stores null and draws nothing.
     */
    public void setPaths(Path[] bluePaths, Path[] redPaths) {
        scaled = false;
        if (bluePaths == null || bluePaths.length == 0) {
            this.bluePaths = null;
        } else {
            this.bluePaths = new Path[bluePaths.length];
            for (int i = 0; i < bluePaths.length; i++) {
                this.bluePaths[i] = new Path();
                this.bluePaths[i].set(bluePaths[i]);
            }
        }

        if (redPaths == null || redPaths.length == 0) {
            this.redPaths = null;
        } else {
            this.redPaths = new Path[redPaths.length];
            for (int i = 0; i < redPaths.length; i++) {
                this.redPaths[i] = new Path();
                this.redPaths[i].set(redPaths[i]);
            }
        }
        invalidate();
    }


}
