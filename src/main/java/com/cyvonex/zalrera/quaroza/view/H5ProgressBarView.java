/*
 * Draws a top progress bar for an H5 page from a VEProgressBean: a gradient fill whose width
 * follows the progress fraction, over a rounded background, with a row of node circles painted on
 * top. show() stores the bean, builds the paints and drawables on its first visible call,
 * recolours them and sets the level. onDraw() then reads the same bean to decide which nodes use
 * the foreground colour.
 */
package com.cyvonex.zalrera.quaroza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import colors.ColorParser;
import com.melderio.cyvonex.engine.utils.TipsManager;
import com.cyvonex.zalrera.media.bean.VEProgressBean;

/**
 * H5 顶部进度条view
 */
public class H5ProgressBarView extends ProgressBar {

    private Paint mNodeFgPaint;
    private Paint mNodeBgPaint;

    private GradientDrawable mProgressBg;
    private GradientDrawable mProgressContent;

    private Context mContext;
    private VEProgressBean mProgressData;
    /**
     * Guards initView so the paints and drawables are built once; later calls to show only
     * recolour them.
     */
    private boolean mIsInit;

    public H5ProgressBarView(Context context) {
        this(context, null);
    }

    public H5ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    private void initView() {
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        mNodeFgPaint = new Paint();
        mNodeFgPaint.setAntiAlias(true);
        mNodeBgPaint = new Paint();
        mNodeBgPaint.setAntiAlias(true);

        // The corner radius comes from the height at the first visible show, so the view should
        // already be laid out; a height of 0 gives square corners that are never recomputed.
        int height = getHeight();

        float radius = height / 2f;
        mProgressBg = new GradientDrawable();
        mProgressBg.setCornerRadius(radius);
        setBackground(mProgressBg);

        mProgressContent = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, null);
        mProgressContent.setCornerRadius(radius);
        // A width scale of 1 with gravity START lets the progress level grow the fill from the
        // leading edge, and the negative height scale leaves the height unscaled.
        ScaleDrawable scaleDrawable = new ScaleDrawable(mProgressContent, Gravity.START, 1, -1);
        setProgressDrawable(scaleDrawable);

        setMax(100);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgressData == null || mProgressData.totalNode <= 0) {
            return;
        }

        int strokeWidth = TipsManager.dp2px(mContext, 1);
        // Circles fit the bar height minus 1dp, and their centre y of radius + strokeWidth is the
        // vertical middle of the bar.
        float radius = getHeight() / 2f - strokeWidth;
        float width = getWidth() * 1f;
        int totalNode = mProgressData.totalNode;
        float widthNode = width / totalNode;
        float progress = mProgressData.progress;
        // Node i is filled while i < progress * totalNode, so with 4 nodes a progress of 0.3 gives
        // 1.2 and fills nodes 0 and 1, and 0.5 gives 2 and also fills nodes 0 and 1 only.
        float drawProgressNode = 0;
        if (progress > 0) {
            drawProgressNode = progress * totalNode;
        }
        for (int i = 0; i < mProgressData.totalNode; i++) {
            float x;
            // The first node is shifted right by the 1dp stroke so it sits inside the rounded left
            // end; the others sit one radius past their slot boundary.
            if (i == 0) {
                x = radius + strokeWidth;
            } else {
                x = (i * widthNode) + radius;
            }
            if (i < drawProgressNode) {
                canvas.drawCircle(x, radius + strokeWidth, radius, mNodeFgPaint);
            } else {
                canvas.drawCircle(x, radius + strokeWidth, radius, mNodeBgPaint);
            }
        }
    }

    public void show(VEProgressBean progressData) {
        mProgressData = progressData;

        if (progressData.showProgress == 1) {
            setVisibility(View.VISIBLE);
            initView();
            mNodeFgPaint.setColor(ColorParser.parseColor(progressData.fgNodeColor));
            mNodeBgPaint.setColor(ColorParser.parseColor(progressData.bgNodeColor));
            mProgressBg.setColor(ColorParser.parseColor(progressData.bgColor));
            int[] colors = new int[2];
            colors[0] = ColorParser.parseColor(progressData.fgStartColor);
            colors[1] = ColorParser.parseColor(progressData.fgEndColor);
            mProgressContent.setColors(colors);
            // Progress is a 0..1 fraction scaled to the max of 100 and truncated, so 0.5 becomes
            // 50.
            setProgress((int) (progressData.progress * 100f), true);
            invalidate();
        } else {
            setVisibility(View.INVISIBLE);
        }
    }
}
