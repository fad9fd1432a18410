/*
 * Draws a radar chart with one vertex per vertex text; each setter stores its value and calls
 * invalidate, and onDraw redraws everything from that state. Drawing runs in three passes: first
 * the filled layer polygons from the outermost inward, then each data series as a filled and then
 * a stroked polygon scaled by its scores, and last the labels, with the last series' scores under
 * them. Every polygon is built in the one shared Path that polygon() rebuilds, so each must be
 * drawn before polygon() is called again.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.cyvonex.aichat.zalrera.ketpetchoose.bean.RadarData;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar chart of the speaking report: one vertex per skill, concentric layers in alternating
 * colours, the score polygon (line colour, fill colour) and each vertex's name and score.
 */
public class RadarView extends View {

    /**
     * The score that reaches the full radius; scores are clamped to 0..100 first, so 150 draws
     * like 100 and -5 draws like 0.
     */
    private static final float MAX_VALUE = 100f;

    private final Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private List<Integer> layerColors = new ArrayList<>();
    private List<String> vertexTexts = new ArrayList<>();
    private final List<RadarData> data = new ArrayList<>();
    private int vertexTextColor = Color.DKGRAY;
    private int numberTextColor = Color.RED;
    private int contentLineColor = Color.RED;
    /**
     * Default fill is translucent red (alpha 0x3D over 0xFF0000), so the layers show through the
     * score polygon.
     */
    private int contentFillColor = 0x3DFF0000;
    /**
     * Shrinks the chart radius to leave room for the labels, which sit half of this distance
     * beyond the outer vertices.
     */
    private float vertexTextOffset;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 12 sp converted to pixels, so the text follows the user's font scale; the polygon line
        // is 2 dp wide.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        contentPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setLayerColor(List<Integer> colors) {
        // Copies the list so the caller's later edits don't change the chart, and null clears it;
        // the number of colours sets the number of layers.
        layerColors = colors == null ? new ArrayList<>() : new ArrayList<>(colors);
        invalidate();
    }

    public void setVertexText(List<String> texts) {
        vertexTexts = texts == null ? new ArrayList<>() : new ArrayList<>(texts);
        invalidate();
    }

    public void setVertexTextColor(int color) {
        vertexTextColor = color;
        invalidate();
    }

    public void setNumberTextColor(int color) {
        numberTextColor = color;
        invalidate();
    }

    public void setVertexTextSize(int size) {
        // Takes pixels, as Paint does, and also resizes the score numbers, which share textPaint.
        textPaint.setTextSize(size);
        invalidate();
    }

    /**
     * Text size of the score numbers; they share the vertex text's paint here, so the later call
     * wins.
     */
    public void setmNumberTextSize(int size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setVertexTextOffset(float offset) {
        vertexTextOffset = offset;
        invalidate();
    }

    /**
     * {line colour, fill colour} of the score polygon.
     */
    public void setContentColor(int[] colors) {
        if (colors != null && colors.length > 0) {
            contentLineColor = colors[0];
            // With a single colour, line and fill both use it; a null or empty array keeps the
            // current colours but still redraws.
            contentFillColor = colors.length > 1 ? colors[1] : colors[0];
        }
        invalidate();
    }

    /**
     * Series stack up, each drawn over the earlier ones, and the last one added supplies the score
     * labels.
     */
    public void addData(RadarData radarData) {
        if (radarData != null) {
            data.add(radarData);
            invalidate();
        }
    }

    public void clearRadarData() {
        data.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = vertexTexts.size();
        // Fewer than three vertex texts make no polygon, so nothing at all is drawn, not even the
        // layers.
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 300x200 view with offset 40 has its centre at (150,100) and radius 100-40=60;
        // an offset of at least half the smaller side gives radius 0 or less and nothing is drawn.
        float radius = Math.min(cx, cy) - vertexTextOffset;
        if (radius <= 0) {
            return;
        }
        // With no layer colours, one white layer is still drawn at the full radius.
        int layers = Math.max(1, layerColors.size());
        layerPaint.setStyle(Paint.Style.FILL);
        for (int layer = 0; layer < layers; layer++) {
            // Layer 0 is the largest; with 4 layers the radii are 100%, 75%, 50% and 25% of the
            // radius, and each smaller fill covers the middle of the one before, leaving bands.
            float r = radius * (layers - layer) / layers;
            layerPaint.setColor(layerColors.isEmpty() ? Color.WHITE : layerColors.get(layer));
            polygon(cx, cy, r, count, null);
            canvas.drawPath(path, layerPaint);
        }
        for (RadarData series : data) {
            polygon(cx, cy, radius, count, series.values);
            // Fill first and stroke after, so the outline stays visible on top of the translucent
            // fill.
            contentPaint.setStyle(Paint.Style.FILL);
            contentPaint.setColor(contentFillColor);
            canvas.drawPath(path, contentPaint);
            contentPaint.setStyle(Paint.Style.STROKE);
            contentPaint.setColor(contentLineColor);
            canvas.drawPath(path, contentPaint);
        }
        // Only the last series gets its scores written; earlier series get polygons but no
        // numbers.
        List<Integer> values = data.isEmpty() ? null : data.get(data.size() - 1).values;
        for (int i = 0; i < count; i++) {
            double angle = angle(i, count);
            // Labels sit at the radius plus half the offset along each vertex's direction, centred
            // by the paint's alignment, and the score goes one text size lower.
            float tx = (float) (cx + (radius + vertexTextOffset / 2) * Math.cos(angle));
            float ty = (float) (cy + (radius + vertexTextOffset / 2) * Math.sin(angle));
            textPaint.setColor(vertexTextColor);
            canvas.drawText(vertexTexts.get(i), tx, ty, textPaint);
            // A missing or null score skips only the number; the vertex text is still drawn.
            if (values != null && i < values.size() && values.get(i) != null) {
                textPaint.setColor(numberTextColor);
                canvas.drawText(String.valueOf(values.get(i)), tx, ty + textPaint.getTextSize(), textPaint);
            }
        }
    }

    /**
     * Rebuilds the shared path: with values null every vertex lies at the given radius (a layer),
     * otherwise each vertex is scaled by its clamped score.
     */
    private void polygon(float cx, float cy, float radius, int count, List<Integer> values) {
        path.reset();
        for (int i = 0; i < count; i++) {
            float scale = 1f;
            if (values != null) {
                Integer v = i < values.size() ? values.get(i) : null;
                // Example: a score of 80 gives scale 0.8; a missing or null entry gives 0 and
                // pulls that vertex to the centre, and values beyond the vertex count are never
                // read.
                scale = v == null ? 0f : Math.max(0f, Math.min(MAX_VALUE, v)) / MAX_VALUE;
            }
            double angle = angle(i, count);
            float x = (float) (cx + radius * scale * Math.cos(angle));
            float y = (float) (cy + radius * scale * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    /**
     * Vertex 0 points straight up (-90°, since canvas y grows downward) and later vertices step
     * clockwise by 360/count degrees; with 5 vertices, vertex 1 is at -18°.
     */
    private static double angle(int index, int count) {
        return -Math.PI / 2 + 2 * Math.PI * index / count;
    }
}
