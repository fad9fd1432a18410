/*
 * Renders a text label into a new bitmap with a rounded border in a given color, falling back to a
 * fixed orange when the color string cannot be parsed.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.cyvonex.app.study.R;

import app.message.util.StringUtils;
import app.common2.DisplayUtils2;

public class TagBitmapFactory {


    public static int parseColor(Context context, String bgColor) {
        int color;
        try {
            // Any parse failure, including null or a malformed string, yields the orange resource
            // color.
            color = Color.parseColor(bgColor);
        } catch (Exception e) {
            color = context
                    .getResources().getColor(R.color.m_study_orange_ff6422);
        }
        return color;
    }

    public static Bitmap createTagBitmap(Context context, String text, String color) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        final int padding = DisplayUtils2.dpToPx(context, 4f);
        int radius = DisplayUtils2.dpToPx(context, 2f);
        int bgColor = parseColor(context,color);
        Paint mPaint = new TextPaint(Paint.FILTER_BITMAP_FLAG);
        mPaint.setTextSize(DisplayUtils2.dpToPx(context, 10f));
        mPaint.setColor(bgColor);
        mPaint.setAntiAlias(true);
        int width = (int) (mPaint.measureText(text) + 2 * padding);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Height is the font height plus twice the leading plus one padding; e.g. padding 8,
        // ascent -19, descent 5 and leading 0 give 32.
        int height = (int) (fontMetrics.leading + (fontMetrics.descent - fontMetrics.ascent) + fontMetrics.leading + padding);
        // With those numbers the baseline sits at 8 + 16 = 24.
        float textY = padding + (height >> 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mPaint.setStyle(Paint.Style.STROKE);
        RectF rectFout = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectFout, radius, radius, mPaint);
        // This rectangle is inset by padding on the left and bottom and by twice padding at the
        // top and right; the white stroke drawn around it is padding wide.
        RectF rectFin = new RectF(padding, padding << 1, width - 2 * padding,
                height - padding);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(padding);
        canvas.drawRoundRect(rectFin, (float) radius / 1.3f,
                (float) radius / 1.3f, mPaint);
        mPaint.setColor(bgColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The text is drawn as fill in bgColor, starting at the left padding.
        canvas.drawText(text, padding, textY, mPaint);
        return bitmap;
    }
}
