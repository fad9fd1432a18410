/*
 * Draws note strokes over a slide. draw copies each key's paths from a PPTInfo.Line map into
 * per-key lists, sets up one stroke Paint per key and marks those keys as not yet scaled. The next
 * onDraw scales the marked paths in place from the 640 by 480 virtual space to the measured view
 * size, then draws every stored path shifted up by the scroll offset. The maps paths, paints and
 * mUnscaledKeys are shared between draw and onDraw, so their order matters: a key must be marked
 * before the frame that first draws it.
 */
package com.cyvonex.sdk.falcon.ppt.view.ppt;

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

import com.cyvonex.sdk.falcon.ppt.model.PPTInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 画线，画板
 */
public class DrawingBoard extends View {


    /**
     * One Paint per stroke key; a later draw for the same key only changes its color.
     */
    private Map<String, Paint> paints = new HashMap<>();
    /**
     * Copied paths per key; once a frame has drawn them they hold view pixels, not virtual units.
     */
    private Map<String, List<Path>> paths = new HashMap<>();

    /**
     * Built from the size at the first layout only and used just for the scroll offset.
     */
    private CoordinateScale scale;
    /**
     * Scroll offset in virtual units; getTranslateY turns it into pixels.
     */
    private int scrolledY = 0;
    /**
     * Virtual-to-pixel scale, recomputed only on the first frame after a draw call.
     */
    private Matrix mPathMatrix = new Matrix();
    private boolean mHasSetMatrix = false;
    /**
     * Keys whose paths still hold virtual coordinates; cleared after each frame.
     */
    private Set<String> mUnscaledKeys = new HashSet<>();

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

        // Nothing to draw when no key has been added since the last clean.
        if (paths.size() <= 0) {
            return;
        }
        // 遍历每条线
        for (String key : paths.keySet()) {
            Paint paint = paints.get(key);
            List<Path> stroke = paths.get(key);
            for (Path path : stroke) {
                // Path.transform changes the path in place, so only paths not yet scaled are
                // transformed; scaling again would compound, e.g. 2 times 2 gives 4 times the
                // size.
                if (mUnscaledKeys.contains(key)) {
                    path.transform(matrix);//这里直接对path进行转换很方便
                }

                drawLines(canvas, paint, path);
            }
        }
    }

    /**
     * 根据 path 画线
     */
    private void drawLines(Canvas canvas, Paint paint, Path path) {
        // A null entry in a key's list is skipped rather than passed to the canvas.
        if (path == null) {
            return;
        }
        canvas.drawPath(path, paint);
    }

    /**
     * 获取当前需要偏移的Y值
     */
    private float getTranslateY() {
        // Example: scrolledY 48 with a 960 pixel tall view (scaleY 2) shifts the strokes up 96
        // pixels.
        return scrolledY * scale.getScaleY();
    }

    /**
     * 初始化画笔
     */
    private void initPaint(Map<String, PPTInfo.Line> book, String key) {
        // The color is hex text without '#'; an empty value gives red, and text Color.parseColor
        // cannot read throws IllegalArgumentException. An existing Paint keeps its style and
        // width.
        if (paints.containsKey(key)) {
            // 画笔还存在，那么就更新画笔的颜色和其他属性
            Paint paint = paints.get(key);
            if (TextUtils.isEmpty(book.get(key).color)) {
                paint.setColor(Color.RED);
            } else {
                paint.setColor(Color.parseColor("#" + book.get(key).color));
            }
            paints.put(key, paint); // 重新更新
        } else {
            // 画笔不存在，那么创建一个新的画笔
            Paint paint = new Paint();
            if (TextUtils.isEmpty(book.get(key).color)) {
                paint.setColor(Color.RED);
            } else {
                paint.setColor(Color.parseColor("#" + book.get(key).color));
            }
            // New paints draw 4 pixel anti-aliased outlines, not filled shapes.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setAntiAlias(true);
            paints.put(key, paint);
        }
    }

    /**
     * Drops all strokes and paints and redraws an empty board.
     */
    public void clean() {
        paints.clear();
        paths.clear();
        invalidate();
    }

    /**
     * Replaces the path lists only for keys in book; keys missing from a non-empty book keep their
     * old strokes.
     */
    public void draw(Map<String, PPTInfo.Line> book) {

        // Forces onDraw to rebuild the matrix from the current measured size before scaling the
        // new paths.
        mHasSetMatrix = false;

        // An empty book removes every stroke, not just some.
        if (book.size() == 0) {
            clean();
            return;
        }
        for (String key : book.keySet()) {
            initPaint(book, key);
            // 复制一份 path
            List<Path> list = new ArrayList<>(book.get(key).path.size());
            for (Path path : book.get(key).path) {
                list.add(new Path(path));
            }
            paths.put(key, list);
            mUnscaledKeys.add(key);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        // Example: a 1280 by 960 view gives sx 2 and sy 2, so a virtual point (320, 240) lands at
        // (640, 480).
        if (!mHasSetMatrix) {
            float sx = getMeasuredWidth() / CoordinateScale.VIRTUAL_WIDTH;
            float sy = getMeasuredHeight() / CoordinateScale.VIRTUAL_HEIGHT;
            mPathMatrix.reset();
            mPathMatrix.setScale(sx, sy);
        }

        // Saving and restoring to the saved count keeps the scroll translation from leaking into
        // later drawing on this canvas.
        int id = canvas.getSaveCount();
        canvas.save();
        canvas.translate(0, -getTranslateY());
        drawLines(canvas, mPathMatrix);
        canvas.restoreToCount(id);
        // Clearing the marks after drawing means later frames, such as those from scroll, redraw
        // the already scaled paths unchanged.
        mHasSetMatrix = true;
        mUnscaledKeys.clear();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Created once; later size changes do not replace it.
        if (null == scale) {
            scale = new CoordinateScale(getWidth(), getHeight());
        }
        int w = getWidth();
        int h = getHeight();

    }

    /**
     * outsideY is in virtual units; the same value is given to the slide image so both layers move
     * together.
     */
    public void scroll(int outsideY) {
        scrolledY = outsideY;
        invalidate();
    }


}
