/*
 * Draws a short label inline in a text run as a filled rounded box with centered gray text,
 * replacing the characters the span covers. The constructor sets sizes as dp-converted pixels
 * through init, then computes the box width with measureWidth, which reads the height set by init,
 * so that order must hold. getSize reserves the box width plus a trailing gap. draw centers the
 * box on the surrounding font and the label text inside the box.
 */
package app.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import app.log.VipLog;

import com.cyvonex.app.study.R;

public class TagTextSpan extends ReplacementSpan {

    public Context mContext;
    public float radius;
    public float spacing;
    public float height;
    public float width;
    public String text;
    public Paint fillPaint;
    public Paint textPaint;
    public float textSize;
    /**
     * Resource id for the label text color, resolved on each draw; textColor holds the background
     * fill color.
     */
    public int textColorRes;
    public int textColor;

    public TagTextSpan(Context context, int bgColor, String tagText) {
        if (TextUtils.isEmpty(tagText)) {
            return;
        }
        //资源上下文 背景色 文案
        init(context, bgColor, tagText);
        //文字宽度
        width = measureWidth(tagText);

        initPaints();
    }

    /**
     * One character or less gives a square box whose side is height; longer text gets its measured
     * bounds plus 4dp on each side, e.g. 30px of text at density 2 becomes 30 + 2 * 8 = 46px.
     */
    public final float measureWidth(String tagText) {
        float width = height;
        if (tagText.length() > 1) {
            Rect rect = new Rect();
            Paint mPaint = new Paint();
            mPaint.setTextSize(textSize);
            mPaint.getTextBounds(tagText, 0, tagText.length(), rect);

            int padding = 4;
            width = rect.width() + 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, mContext.getResources().getDisplayMetrics());
        }
        return width;
    }

    public final void init(Context context, int bgColor, String tagText) {
        // The application context is kept so the span does not retain an activity.
        mContext = context.getApplicationContext();
        textColor = bgColor;
        text = tagText;
        height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, mContext.getResources().getDisplayMetrics());

        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics());
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, mContext.getResources().getDisplayMetrics());
        textColorRes = R.color.lib_framework_gray_979DA6;

    }

    public final void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Takes dip and converts it, while setRadius takes pixels as given; neither recomputes width,
     * and changes apply on the next layout or draw.
     */
    public void setSpacing(int spacingDip) {
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDip, mContext.getResources().getDisplayMetrics());
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }



    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        VipLog.debug("TagTextSpan", "draw:  width:" + canvas.getWidth() + "  height:" + canvas.getHeight());

        //背景框
        Paint backPaint = new Paint();
        backPaint.setColor(textColor);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics(); // 测量字体的metrics
        float fontHeight = fontMetrics.descent - fontMetrics.ascent; //字体高度
        // y is the baseline, so y plus ascent is the font top; adding half the gap between font
        // height and box height centers the box on the font, e.g. ascent -20, descent 6 and a 34px
        // box give y - 24.
        float rectTop = y + (fontHeight - this.height) / 2 + fontMetrics.ascent ;

        RectF rectF = new RectF(x, rectTop, x + width, rectTop + this.height);
        canvas.drawRoundRect(rectF, radius, radius, backPaint);

        //文字
        TextPaint mPaint = new TextPaint();
        mPaint.setColor(mContext.getResources().getColor(textColorRes));
        mPaint.setTextSize(textSize);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fmPaint = mPaint.getFontMetrics();
        float fontRectHeight = fmPaint.bottom - fmPaint.top;
        // Centers the label's top-to-bottom extent in the box, then subtracts top, which is
        // negative, to turn that position into a baseline.
        float textTop = rectTop + (this.height - fontRectHeight) / 2 - fmPaint.top ;
        // Because of center alignment, x here is the box's horizontal middle.
        canvas.drawText(this.text, x + width / 2, textTop, mPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // The trailing spacing becomes a gap after the box; the font metrics are left unchanged,
        // so line height comes from the surrounding text.
        return (int) (width + spacing);
    }

}
