/*
 * Draws one page image scaled to the view's width with its aspect ratio kept, shifted upward by a
 * scroll offset. The offset is given in a 640-unit-wide page space and converted to pixels using
 * the current width. The view registers itself as the drawable's callback so size changes or
 * redraw requests from the image update the bounds and trigger a redraw.
 */
package com.cyvonex.app.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p>Description: shows a PPT page image scaled to the view width and scrolled vertically </p>
 */
public class PPTImageView extends View {

  private float scrollHeight = 0f;

  private Drawable image;
  /**
   * Cached intrinsic size of the image; -1 when no image is set.
   */
  private int imageWidth;
  private int imageHeight;

  public PPTImageView(Context context) {
    super(context);
  }

  public PPTImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PPTImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setScrollHeight(float scrollHeight) {
    this.scrollHeight = scrollHeight;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Recomputed on every draw because the view's width can change after the image was set.
    updateBounds();
    if (image != null) {
      int saveCount = canvas.getSaveCount();
      canvas.save();
      canvas.translate(0f, -getTranslateY());
      image.draw(canvas);
      canvas.restoreToCount(saveCount);
    }
  }

  private float getTranslateY() {
    // Converts page units to pixels. For example, with scrollHeight 320 and width 1080, the image
    // shifts up 320 * 1080 / 640 = 540 px.
    return scrollHeight * getWidth() / 640f;
  }

  @Override
  public void invalidateDrawable(@NonNull Drawable drawable) {
    // Only the image this view owns is handled here; other drawables get the default handling.
    if (drawable == image) {
      if (drawable != null) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // The bounds are recomputed only when the drawable reports a new intrinsic size, but a
        // redraw always follows.
        if (w != imageWidth || h != imageHeight) {
          imageWidth = w;
          imageHeight = h;
          updateBounds();
        }
      }

      invalidate();
    } else {
      super.invalidateDrawable(drawable);
    }
  }

  private void setImage(Drawable newImage) {
    // Clearing the callback and pending schedules keeps the replaced drawable from invalidating or
    // animating this view.
    if (this.image != null) {
      this.image.setCallback(null);
      unscheduleDrawable(this.image);
    }

    this.image = newImage;
    if (newImage != null) {
      // Registering this view as the callback routes the drawable's invalidations to
      // invalidateDrawable.
      this.image.setCallback(this);
      if (newImage.isStateful()) {
        newImage.setState(getDrawableState());
      }
      imageHeight = this.image.getIntrinsicHeight();
      imageWidth = this.image.getIntrinsicWidth();
      updateBounds();
    } else {
      imageWidth = -1;
      imageHeight = -1;
    }
  }

  private void updateBounds() {
    if (image != null) {
      int width = imageWidth;
      int height = imageHeight;
      int canvasWidth = this.getWidth();
      int canvasHeight = this.getHeight();

      int left = 0;
      int top = 0;
      int right = canvasWidth;
      // Height follows the image's aspect ratio at the view's width. For example, an 800x1200
      // image in a 1080-px-wide view gets bottom 1080 / 800 * 1200 = 1620.
      int bottom = (int) ((float) canvasWidth / width * height);

      image.setBounds(left, top, right, bottom);
    }
  }

  public void setImageDrawable(Drawable drawable) {
    // Setting the same instance again does nothing.
    if (image != drawable) {
      setImage(drawable);

      invalidate();
    }
  }
}
