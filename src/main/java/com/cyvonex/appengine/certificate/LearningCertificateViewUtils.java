/*
 * Renders a fixed 300 x 200 dp certificate into a new ARGB bitmap in this order: background fill,
 * inset border, then centred lines stacked from the top, with the award date pinned near the
 * bottom. createCertificateBitmap moves a y cursor through drawLine. drawLine draws only non-empty
 * text and advances only when it drew, so missing fields close up without gaps. formatAwardTime
 * produces the string the caller puts into awardDate.
 */
package com.cyvonex.appengine.certificate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Draws the learning certificate a medal popup shows (reward type 3): the learner's names, the
 * reward text in both languages, the level and the award date on a plain card.
 */
public class LearningCertificateViewUtils {

    /**
     * Public mutable fields with no checks. A null or empty text drops its line, and a level of 0
     * or below hides the level line.
     */
    public static class CertificateInfo {
        public String name;
        public String englishName;
        public String desc;
        public String enDesc;
        public int level;
        public String awardDate;
    }

    /**
     * The award time (ms) as the certificate prints it, e.g. 2024.05.01; "" for no time.
     */
    public static String formatAwardTime(long awardTime) {
        // Zero or negative times give an empty string, so drawLine skips the date line.
        if (awardTime <= 0) {
            return "";
        }
        // A new formatter each call means no formatter state is shared between threads. It uses
        // the default time zone, so the same time can print a different day in another zone.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(awardTime));
    }

    public static Bitmap createCertificateBitmap(Context context, CertificateInfo info) {
        float density = context.getResources().getDisplayMetrics().density;
        // Size scales with density: at density 3 the bitmap is 900 x 600 px. The cast truncates
        // fractional pixels.
        int width = (int) (300 * density);
        int height = (int) (200 * density);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#FFF6E0"));
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3 * density);
        border.setColor(Color.parseColor("#E0A030"));
        // The 3 dp stroke is centred on a rectangle inset 6 dp, so it covers 4.5 to 7.5 dp from
        // each edge.
        canvas.drawRect(6 * density, 6 * density, width - 6 * density, height - 6 * density, border);

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.parseColor("#5A3A10"));
        text.setTextAlign(Paint.Align.CENTER);
        // Align.CENTER centres each line on x. y is the text baseline, starting 40 dp down.
        float x = width / 2f;
        float y = 40 * density;
        text.setTextSize(18 * density);
        // join puts englishName first and drops duplicates: ("A", "B") gives "A B", ("A", "A")
        // gives "A", and an empty first gives the second.
        y = drawLine(canvas, text, join(info.englishName, info.name), x, y, 28 * density);
        text.setTextSize(13 * density);
        y = drawLine(canvas, text, info.enDesc, x, y, 22 * density);
        y = drawLine(canvas, text, info.desc, x, y, 22 * density);
        if (info.level > 0) {
            y = drawLine(canvas, text, "Level " + info.level, x, y, 22 * density);
        }
        // The date line is drawn at a fixed baseline 20 dp above the bottom, whatever the cursor
        // reached. Its step is 0 because the returned y is not used.
        drawLine(canvas, text, info.awardDate, x, height - 20 * density, 0);
        return bitmap;
    }

    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) return second;
        // When both names are empty, the second is returned as given, possibly null, and drawLine
        // then skips it.
        if (TextUtils.isEmpty(second) || TextUtils.equals(first, second)) return first;
        return first + " " + second;
    }

    /**
     * Returns the next baseline: y + step after drawing, or y unchanged for null or empty text.
     * For example, from 40 dp with a 28 dp step the next line sits at 68 dp.
     */
    private static float drawLine(Canvas canvas, Paint paint, String line, float x, float y, float step) {
        if (TextUtils.isEmpty(line)) {
            return y;
        }
        canvas.drawText(line, x, y, paint);
        return y + step;
    }
}
