/*
 * Draws remote line sets over the slide. draw() stores copies of each keyed line's paths with one
 * paint per key, and onDraw scales them from the 640 by 480 virtual board to the view size and
 * shifts them up by the scroll offset. The matrix is computed from the measured size on the first
 * onDraw after creation or after an empty draw(); that pass also scales the stored paths in place.
 * Later draw() calls scale their copies with the same matrix, so stored paths are not scaled
 * again.
 */
package com.cyvonex.sdk.ppt.view.ppt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyvonex.sdk.ppt.model.PPTInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawingBoard extends View {
    /**
     * Both maps use the line key; a key missing from a later draw() keeps its earlier paths until
     * clean().
     */
    private Map<String, Paint> paints = new HashMap<>();
    private Map<String, List<Path>> paths = new HashMap<>();
    private int scrolledY = 0;
    private CoordinateScale scale;

    private Matrix mPathMatrix = new Matrix();
    /**
     * Stays false until the first onDraw; while false, onDraw recomputes mPathMatrix and drawLines
     * scales the stored paths in place.
     */
    private boolean mHasSetMatrix = false;

    public DrawingBoard(Context context) {
        this(context, null);
    }

    public DrawingBoard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawLines(Canvas canvas, Matrix matrix) {

        if (paths.size() <= 0) {
            return;
        }

        for (String key : paths.keySet()) {
            Paint paint = paints.get(key);
            for (Path path : paths.get(key)) {
                if (!mHasSetMatrix){
                    path.transform(matrix);
                }
                drawLines(canvas, paint, path);
            }
        }
    }

    private float getTranslateY() {
        // scrolledY is in virtual units: with a view 960 pixels high the factor is 2, so a scroll
        // of 50 moves drawing up 100 pixels. scale is created in onLayout, so this needs a layout
        // pass first.
        return this.scrolledY * this.scale.getScaleY();
    }

    private void drawLines(Canvas canvas, Paint paint, Path path) {
        if (path == null) return;
        canvas.drawPath(path, paint);
    }

    private void initPaint(Map<String, PPTInfo.Line> lines, String key) {
        // An existing paint only gets its color updated and keeps its stroke settings. An empty
        // color falls back to red, and any other value is read as a hex code after "#";
        // Color.parseColor throws if that value is malformed.
        if (paints.containsKey(key)) {
            Paint paint = paints.get(key);
            if (TextUtils.isEmpty(lines.get(key).color)) {
                paint.setColor(Color.RED);
            } else {
                paint.setColor(Color.parseColor("#" + lines.get(key).color));
            }
            paints.put(key, paint);
        } else {
            Paint paint = new Paint();
            if (TextUtils.isEmpty(lines.get(key).color)) {
                paint.setColor(Color.RED);
            } else {
                paint.setColor(Color.parseColor("#" + lines.get(key).color));
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setAntiAlias(true);
            paints.put(key, paint);
        }
    }

    public void clean() {
        paints.clear();
        paths.clear();
        this.invalidate();
    }

    public void draw(Map<String, PPTInfo.Line> lines) {
        // Once the stored paths are scaled, new copies are scaled here with the same matrix.
        if (lines.size() == 0) {
            // An empty map clears everything and resets the flag, so the next onDraw recomputes
            // the matrix for the current size.
            mHasSetMatrix = false;
            clean();
            return;
        }
        for (String key : lines.keySet()) {
            initPaint(lines,key);
            List<Path> paths= new ArrayList<>(lines.get(key).path.size());
            for (Path path:lines.get(key).path){
                // Copying leaves the caller's Path objects unscaled.
                Path copy = new Path(path);
                if (mHasSetMatrix) {
                    copy.transform(mPathMatrix);
                }
                paths.add(copy);
            }
            this.paths.put(key, paths);
        }
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (!mHasSetMatrix) {
            // For example, a 1280 by 960 view gives a scale of 2 on both axes, so the virtual
            // point (320, 240) lands at (640, 480).
            float scaleX = getMeasuredWidth()/CoordinateScale.VIRTUAL_WIDTH;
            float scaleY = getMeasuredHeight()/CoordinateScale.VIRTUAL_HEIGHT;
            mPathMatrix.reset();
            mPathMatrix.setScale(scaleX,scaleY);
        }
        int count = canvas.getSaveCount();
        canvas.save();//保存状态
        canvas.translate(0, -this.getTranslateY());
        drawLines(canvas,mPathMatrix);
        canvas.restoreToCount(count);
        mHasSetMatrix = true;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.scale == null) {
            this.scale = new CoordinateScale(this.getWidth(), this.getHeight());
        }

    }

    public void scroll(int scrolledY) {
        this.scrolledY = scrolledY;
        invalidate();
    }
}
