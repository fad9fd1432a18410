/*
 * Draws a run of differently coloured text segments as one replacement span with a rounded outline
 * behind it. getSize measures the span's covered characters plus padding on both sides and stores
 * that width, which draw then uses as the outline's right edge, so measuring must happen before
 * drawing. draw outlines the box, then draws each added AETextColorBean left to right from the
 * padded start, advancing by each segment's measured width.
 */
package danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.appengine.danmakuService.AETextColorBean;

import java.util.ArrayList;

public class DanmakuTextSpan extends ReplacementSpan {

    public int backgroundColor;
    public int padding;

    public int width;
    public ArrayList<AETextColorBean> texts;
    public int strokeWidth;


    public DanmakuTextSpan(int backgroundColor, int padding, int strokeWidth){
        this.backgroundColor = backgroundColor;
        this.padding = padding;
        this.strokeWidth = strokeWidth;
        texts = new ArrayList<>();

    }
    public void addText(AETextColorBean textColorBean){
        texts.add(textColorBean);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The width comes from the covered characters, not from the added segments, so the
        // segments fit only when their combined width matches.
        width = (int) (paint.measureText(text, start, end) + padding * 2);
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        // The caller's colour and stroke width are saved and put back at the end; the style ends
        // as FILL and anti-aliasing stays on.
        int textColor = paint.getColor();
        float textWidth = paint.getStrokeWidth();
        paint.setColor(backgroundColor);

        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        float h = 2.5f;
        float baseline = y;
        // The box runs from ascent to descent around the baseline, with left and top pushed in by
        // 2.5; at x 0, baseline 50, ascent -20, descent 5 and width 100 it is (2.5, 32.5, 100,
        // 55).
        RectF rectF = new RectF(x + h, (baseline + h) + paint.ascent(), x + width, baseline + paint.descent());
        canvas.drawRoundRect(rectF, padding, padding, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(textWidth);

        //绘制文字
        float textStart = x + padding;
        for (int i=0; i<texts.size(); i++){
            AETextColorBean text1 = texts.get(i);
            paint.setColor(text1.getTextColor());
            canvas.drawText(text1.getTextContent(), 0,  text1.getTextContent().length(), textStart, baseline, paint);
            textStart += paint.measureText(text1.getTextContent());
        }
        paint.setColor(textColor);
    }
}
