/*
 * Fades the children out toward the top and bottom edges. Children are drawn into an offscreen
 * layer, then two gradient rectangles mask that layer with DST_IN, scaling its alpha from zero at
 * each edge to full over fadeHeight pixels.
 */
package com.cyvonex.app.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyvonex.app.live.R;

public class ChatLayout extends RelativeLayout {

  private Paint layerPaint;
  private Paint topFadePaint;
  private Paint bottomFadePaint;

  /**
   * Height in pixels of each faded band, read from a dimension resource.
   */
  private int fadeHeight;

  public ChatLayout(Context context) {
    super(context);

    initPaints();
  }

  public ChatLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    initPaints();
  }

  public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initPaints();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // The layer isolates the children's pixels, so the DST_IN masks reduce only their alpha and
    // not what lies beneath this view.
    int saveLayer = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
    super.dispatchDraw(canvas);
    // Alpha runs from 0 at y=0 to 1 at y=fadeHeight, so content at the very top is fully
    // transparent.
    canvas.drawRect(0f, 0f, getWidth(), fadeHeight, topFadePaint);
    // Rebuilt on each draw because it depends on getHeight(). With height 400 and fadeHeight 40,
    // alpha goes from 0 at y=400 to 1 at y=360.
    bottomFadePaint.setShader(new LinearGradient(0f, getHeight(), 0f, getHeight() - fadeHeight,
        Color.parseColor("#00000000"), Color.parseColor("#FF000000"), Shader.TileMode.CLAMP));
    canvas.drawRect(0f, getHeight() - fadeHeight, getWidth(), getHeight(), bottomFadePaint);
    canvas.restoreToCount(saveLayer);
  }

  private void initPaints() {
    fadeHeight = getResources().getDimensionPixelOffset(R.dimen.live_chat_alpha_unit_height);

    layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    topFadePaint = new Paint();
    topFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    // The top gradient depends only on fadeHeight, so unlike the bottom one it is built once here.
    topFadePaint.setShader(new LinearGradient(0f, 0f, 0f, fadeHeight,
        Color.parseColor("#00000000"), Color.parseColor("#FF000000"), Shader.TileMode.CLAMP));
    topFadePaint.setStyle(Paint.Style.FILL_AND_STROKE);

    bottomFadePaint = new Paint();
    bottomFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    bottomFadePaint.setStyle(Paint.Style.FILL_AND_STROKE);
  }
}
