/*
 * A RecyclerView that clips its children to a rounded rectangle whose corner radius is set only
 * through setRadius. The constructors read no attributes, so the radius starts at 0 and nothing is
 * clipped until a positive value is set.
 */
package com.cyvonex.zalrera.h5media.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class CornerRecyclerView extends RecyclerView {

  private float mRadius;

  public CornerRecyclerView(Context context) {
    super(context);
  }

  public CornerRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CornerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Rebuilds the path from the measured size on every draw, so the clip follows size changes. The
   * single-argument clipPath is used from Android O on, and INTERSECT is passed explicitly on
   * older versions.
   */
  private void drawRadius(Canvas canvas) {
    if (mRadius <= 0) {
      return;
    }
    Path path = new Path();
    RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
    path.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CCW);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      canvas.clipPath(path);
    } else {
      canvas.clipPath(path, Region.Op.INTERSECT);
    }
  }

  /**
   * Clipping must come before super.dispatchDraw, or the children would already be drawn past the
   * corners.
   */
  @Override
  public void dispatchDraw(Canvas canvas) {
    drawRadius(canvas);
    super.dispatchDraw(canvas);
  }

  /**
   * The int is widened to float. No redraw is requested here, so the new radius shows on the next
   * draw pass.
   */
  public void setRadius(int mRadius) {
    this.mRadius = mRadius;
  }
}
