/*
 * Fills an arrow outline with the inherited paint, rebuilding the path only when the bounds change
 * size. The point is at the bottom centre, the wings reach the left and right edges at mid-height,
 * and the shaft runs up to the top edge.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class UpArrowDrawable extends ColoredDrawable {
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public Path path = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int w = bounds.width();
        int h = bounds.height();
        if (cachedWidth != w || cachedHeight != h) {
            // stroke thickness, computed in whole pixels
            float y = w * 30 / 225;
            // 0.70710677 is cos 45°, so y2 and y3 place the wing ends along a 45° stroke and y4 is
            // that stroke's vertical thickness. For example, w=225 gives y=30, y2≈21.2 and
            // y4≈42.4.
            float y2 = y * 0.70710677f;
            float y3 = y * 0.70710677f;
            float y4 = y / 0.70710677f;

            path.reset();
            path.moveTo(w / 2f, h);
            path.lineTo(0, h / 2f);
            path.lineTo(y2, h / 2f - y3);
            path.lineTo(w / 2f - y / 2, h - y4 - y / 2);
            path.lineTo(w / 2f - y / 2, 0);
            path.lineTo(w / 2f + y / 2, 0);
            path.lineTo(w / 2f + y / 2, h - y4 - y / 2);
            path.lineTo(w - y2, h / 2f - y3);
            path.lineTo(w, h / 2f);
            path.close();
            cachedWidth = w;
            cachedHeight = h;
        }
        canvas.drawPath(path, paint);
    }
}
