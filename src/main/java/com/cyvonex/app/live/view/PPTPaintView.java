/*
 * Draws blue and red stroked annotation paths over a page. The paths are given in a 640x480 page
 * space, scaled once to the view's size and shifted upward by the same scroll formula as the page
 * image so both move together. setPaths copies the input and marks it unscaled; the next draw
 * transforms the copies in place and sets the flag so later draws reuse them.
 */
package com.cyvonex.app.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p>Description:PPT 画笔 View </p>
 *
 */
public class PPTPaintView extends View {

  private float scrollHeight = 0f;

  private Paint bluePaint;
  private Paint redPaint;

  private Path[] bluePaths;
  private Path[] redPaths;

  private Matrix scaleMatrix;
  /**
   * False until the current paths have been transformed to view size; the transform is in place,
   * so running it twice would scale twice.
   */
  private boolean scaled = false;

  public PPTPaintView(Context context) {
    super(context);

    initPaints();
  }

  public PPTPaintView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initPaints();
  }

  public PPTPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initPaints();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    canvas.drawColor(0x00000000);

    if (!scaled) {
      // Scales each axis separately from the 640x480 page space. For example, a 1280x960 view
      // gives factors 2 and 2, so point (320, 240) becomes (640, 480).
      float sX = getWidth() / 640f;
      float sY = getHeight() / 480f;
      scaleMatrix.reset();
      scaleMatrix.setScale(sX, sY);
    }

    int saveCount = canvas.getSaveCount();
    canvas.save();
    // Uses the same width-based conversion as the page image, so strokes stay aligned with it
    // while scrolling.
    canvas.translate(0, -getTranslateY());
    drawBluePaths(canvas, scaleMatrix);
    drawRedPaths(canvas, scaleMatrix);
    canvas.restoreToCount(saveCount);

    // After this, the paths keep the scale from this draw until setPaths is called again.
    scaled = true;
  }

  private void initPaints() {
    bluePaint = new Paint();
    bluePaint.setColor(0xFF0000FF);
    bluePaint.setStyle(Paint.Style.STROKE);
    // Strokes are 4 px in view space because the paths, not the canvas, are scaled.
    bluePaint.setStrokeWidth(4f);
    bluePaint.setAntiAlias(true);

    redPaint = new Paint();
    redPaint.setColor(0xFFFF0000);
    redPaint.setStyle(Paint.Style.STROKE);
    redPaint.setStrokeWidth(4f);
    redPaint.setAntiAlias(true);

    scaleMatrix = new Matrix();
  }

  public void setScrollHeight(float scrollHeight) {
    this.scrollHeight = scrollHeight;
    invalidate();
  }

  private float getTranslateY() {
    return scrollHeight * getWidth() / 640f;
  }

  private void drawBluePaths(Canvas canvas, Matrix scaleMatrix) {
    if (bluePaths == null) {
      return;
    }

    for (Path p : bluePaths) {
      if (p == null) {
        continue;
      }

      if (!scaled) {
        p.transform(scaleMatrix);
      }
      canvas.drawPath(p, bluePaint);
    }
  }

  private void drawRedPaths(Canvas canvas, Matrix scaleMatrix) {
    if (redPaths == null) {
      return;
    }

    for (Path p : redPaths) {
      if (p == null) {
        continue;
      }

      if (!scaled) {
        p.transform(scaleMatrix);
      }
      canvas.drawPath(p, redPaint);
    }
  }

  /**
   * The input paths are copied with Path.set because drawing transforms the stored paths in place;
   * the caller's paths are left unchanged. An empty array is stored as null, which the draw
   * methods skip.
   */
  public void setPaths(Path[] bluePaths, Path[] redPaths) {
    scaled = false;

    if (bluePaths == null || bluePaths.length == 0) {
      this.bluePaths = null;
    } else {
      this.bluePaths = new Path[bluePaths.length];
      for (int i = 0; i < bluePaths.length; i++) {
        this.bluePaths[i] = new Path();
        this.bluePaths[i].set(bluePaths[i]);
      }
    }

    if (redPaths == null || redPaths.length == 0) {
      this.redPaths = null;
    } else {
      this.redPaths = new Path[redPaths.length];
      for (int i = 0; i < redPaths.length; i++) {
        this.redPaths[i] = new Path();
        this.redPaths[i].set(redPaths[i]);
      }
    }

    invalidate();
  }
}
