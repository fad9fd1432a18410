/*
 * Draws the scan overlay around the camera's framing rectangle: a translucent mask, corner marks,
 * a hint line below the frame, a no-network message, and a scan-line bitmap that slides down while
 * scanning. Colours and hint size come from XML attributes, with defaults. onDraw gets the frame
 * from the CameraManager passed to setCameraManager and then schedules a redraw of just the frame
 * area, so the line keeps animating. setScanStatus and setInternetStatus are the inputs: one turns
 * the line on or off, the other swaps the hint text and the mask mode.
 */
package com.cyvonex.app.library.qrcode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.cyvonex.app.library.qrcode.R;
import com.cyvonex.app.library.qrcode.camera.CameraManager;

import ui.DensityUtils;

/**
 *  <p>Description : 二维码扫描覆盖层视图 </p>
 */
public final class ViewfinderView extends View {

  /**
   * 刷新界面的时间
   */
  private static final long ANIMATION_DELAY = 0;

  /**
   * 四个边角线的长度
   */
  private static final int CORNER_RECT_HEIGHT = 40;
  /**
   * 四个边角线的宽度
   */
  private static final int CORNER_RECT_WIDTH = 8;
  /**
   * 移动距离
   */
  private static final int SCANNER_LINE_MOVE_DISTANCE = 10;
  /**
   * 中间那条扫描线的初始位置
   */
  public static int scannerStart = 0;
  /**
   * 中间那条扫描线的终点位置
   */
  public static int scannerEnd = 0;
  /**
   * 扫描线
   */
  private final Bitmap scanLineBp;
  /**
   * 扫描线的颜色
   */
  private final int scanLineColor;
  /**
   * 遮罩层颜色
   */
  private final int maskAreaColor;
  /**
   * 扫描区域四个边角线的颜色
   */
  private final int scanAreaCornerColor;
  /**
   * 取景框框的颜色
   */
  private final int scanAreaBorderColor;
  /**
   * 扫描框下方的提示文字大小
   */
  private final float scanAreaHintTvSize;
  /**
   * 扫描框下方的提示文字颜色
   */
  private final int scanAreaHintTextColor;
  /**
   * 画笔
   */
  private final Paint paint;
  /**
   * Has to be set through setCameraManager before the first onDraw, which reads its framing
   * rectangle without a null check.
   */
  private CameraManager cameraManager;
  /**
   * 是否扫码状态
   */
  private boolean isScaning;

  /**
   * 是否有网络
   */
  private boolean hasNet;

  /**
   * 扫描区域下方的提示语
   */
  private String scanAreaHintTv;

  /**
   * 屏幕宽带
   */
  private int screenWidth;

  /**
   * 屏幕高度
   */
  private int screenHeight;

  /**
   * 延迟切换提示语的runnable
   */
  public Runnable delayScanHintRunnable = new Runnable() {
    @Override
    public void run() {
      // Only the string changes here; the continuous redraw scheduled by onDraw shows it.
      scanAreaHintTv = getContext().getString(R.string.m_qrcode_check_and_hold_hint);
    }
  };

  // This constructor is used when the class is built from an XML definition.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);
    // Each getColor/getDimension default applies when the XML omits the attribute; the hint size
    // default of 36 is in pixels.
    scanLineColor = ta.getColor(R.styleable.ViewfinderView_m_qrcode_scan_line_color, 0x0000FF00);//扫描线颜色
    maskAreaColor = ta.getColor(R.styleable.ViewfinderView_m_qrcode_mask_area_color, 0x60000000);//遮罩层颜色
    scanAreaCornerColor = ta.getColor(R.styleable.ViewfinderView_m_qrcode_scan_area_corner_color, 0x0000FF00);//扫描区四个方向的边角颜色
    scanAreaBorderColor = ta.getColor(R.styleable.ViewfinderView_m_qrcode_scan_area_border_color, 0x00FFFFFF);//取景区框框颜色
    scanAreaHintTvSize = ta.getDimension(R.styleable.ViewfinderView_m_qrcode_scan_area_hint_text_size, 36.0F);//取景区下提示文字大小
    scanAreaHintTextColor = ta.getColor(R.styleable.ViewfinderView_m_qrcode_scan_area_hint_text_color, 0x90FFFFFF);//取景区下提示文字颜色
    ta.recycle();

    // The scan-line bitmap is decoded once and drawn stretched across the frame width.
    scanLineBp = BitmapFactory.decodeResource(getResources(), R.mipmap.m_qrcode_icon_scan_line);
    WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics outMetrics = new DisplayMetrics();
    manager.getDefaultDisplay().getMetrics(outMetrics);
    // Screen width is used to centre the hint card horizontally on the screen rather than on the
    // frame.
    screenWidth = outMetrics.widthPixels;
    screenHeight = outMetrics.heightPixels;
    paint = new Paint();
    paint.setAntiAlias(true);
  }

  @Override
  public void onDraw(Canvas canvas) {
    //从相机管理器中获取取景矩形
    Rect frame = cameraManager.getFramingRect();
    // With no frame, nothing is drawn and no redraw is scheduled, so the animation stops until
    // something else invalidates the view.
    if (frame == null) {
      return;
    }

    //绘制扫描框部分
    this.drawScanBg(canvas, frame, canvas.getWidth(), canvas.getHeight());
    //绘制四个边角
    this.drawScanAreaCorner(canvas, frame);
    //绘制取景框下方的提示语
    this.drawScanAreaHintText(canvas, frame);
    //无网状态，绘制取景框下方（居中）的提示语
    this.drawNoNetHintText(canvas, frame);
    //绘制扫描线
    this.drawScanLine(canvas, frame);

    // Request another update at the animation interval, but don't repaint
    // the entire viewfinder mask.
    postInvalidateDelayed(ANIMATION_DELAY,
        frame.left, frame.top,
        frame.right, frame.bottom);

  }

  /**
   * 绘制扫描线
   *
   * @param canvas 画布
   * @param frame  扫码区域矩形
   */
  private void drawScanLine(Canvas canvas, Rect frame) {
    // The line is drawn only between setScanStatus(true) and setScanStatus(false).
    if (!isScaning) {
      return;
    }
    //初始化中间线滑动开始位置、结束的位置
    if (scannerStart == 0 || scannerEnd == 0) {
      // These positions are static, so they are shared by every instance and keep their values
      // across views; they are seeded from the frame only while either one is still zero.
      scannerStart = frame.top;
      scannerEnd = frame.bottom;
    }
    // Draw the "laser scanner" line to show decoding progress.
    paint.setColor(scanLineColor);

    //滑动扫描线绘制
    if (scannerStart + scanLineBp.getHeight() <= scannerEnd) {
      Rect rec = new Rect();
      rec.left = 0;
      rec.top = 0;
      rec.right = scanLineBp.getWidth();
      rec.bottom = scanLineBp.getHeight();
      Rect destRect = new Rect();
      destRect.left = frame.left;
      destRect.top = scannerStart;
      destRect.right = frame.right;
      destRect.bottom = scannerStart + scanLineBp.getHeight();
      canvas.drawBitmap(scanLineBp, rec, destRect, null);
      scannerStart += SCANNER_LINE_MOVE_DISTANCE;
    } else {
      scannerStart = frame.top;
    }
  }

  /**
   * 绘制遮罩层
   *
   * @param canvas 画布
   * @param frame  扫码区域矩形
   */
  private void drawScanBg(Canvas canvas, Rect frame, int width, int height) {
    // With network, four rectangles surround the frame and leave it clear, with the +1 keeping the
    // right and bottom edges unmasked. Without network the whole canvas is masked, including the
    // frame.
    paint.setColor(maskAreaColor);
    if (hasNet) {
      canvas.drawRect(0, 0, width, frame.top, paint);
      canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
      canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
      canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    } else {
      canvas.drawRect(0, 0, width, height, paint);
    }
  }

  /**
   * 绘制扫描区域的4个角
   */
  private void drawScanAreaCorner(Canvas canvas, Rect frame) {
    // Each corner is two bars, 8 px thick and 40 px long, one vertical and one horizontal;
    // top-left, for example, spans (left, top) to (left+8, top+40) and (left+40, top+8).
    paint.setColor(scanAreaCornerColor);
    // 左上角
    canvas.drawRect(frame.left, frame.top, frame.left + CORNER_RECT_WIDTH, frame.top + CORNER_RECT_HEIGHT, paint);
    canvas.drawRect(frame.left, frame.top, frame.left + CORNER_RECT_HEIGHT, frame.top + CORNER_RECT_WIDTH, paint);
    // 右上角
    canvas.drawRect(frame.right - CORNER_RECT_WIDTH, frame.top, frame.right, frame.top + CORNER_RECT_HEIGHT, paint);
    canvas.drawRect(frame.right - CORNER_RECT_HEIGHT, frame.top, frame.right, frame.top + CORNER_RECT_WIDTH, paint);
    // 左下角1
    canvas.drawRect(frame.left, frame.bottom - CORNER_RECT_WIDTH, frame.left + CORNER_RECT_HEIGHT, frame.bottom, paint);
    canvas.drawRect(frame.left, frame.bottom - CORNER_RECT_HEIGHT, frame.left + CORNER_RECT_WIDTH, frame.bottom, paint);
    // 右下角1
    canvas.drawRect(frame.right - CORNER_RECT_WIDTH, frame.bottom - CORNER_RECT_HEIGHT, frame.right, frame.bottom, paint);
    canvas.drawRect(frame.right - CORNER_RECT_HEIGHT, frame.bottom - CORNER_RECT_WIDTH, frame.right, frame.bottom, paint);
  }

  /**
   * 设置扫码状态，是不是在扫码状态
   */
  public void setScanStatus(boolean isScaning) {
    this.isScaning = isScaning;
    // invalidate is needed so the line appears or vanishes without waiting for another trigger.
    invalidate();
  }

  public void setCameraManager(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
  }

  /**
   * 绘制提示文字
   */
  private void drawScanAreaHintText(Canvas canvas, Rect frame) {
    // The hint stays null until setInternetStatus first sets it, so nothing is drawn before then.
    if (TextUtils.isEmpty(scanAreaHintTv)) {
      return;
    }
    paint.setColor(scanAreaHintTextColor);
    paint.setTextSize(scanAreaHintTvSize);
    paint.setTextAlign(Paint.Align.CENTER);
    Rect textRect = new Rect();
    // 获得文字的边界
    paint.getTextBounds(scanAreaHintTv, 0, scanAreaHintTv.length(), textRect);
    //获取文字的宽度
    int textLength = textRect.width();
    int space = DensityUtils.dpToPx(getContext(), 20.0F);

    // The card is the text width plus 12 dp on each side, centred on the screen. It starts 20 dp
    // below the frame and is 30 dp tall (20 dp × 3 / 2). With a 1080 px screen and 300 px of text,
    // the left edge is 540 − 150 − 12 dp.
    float dfalseImportantRectLeft = screenWidth/2 - textLength/2 - DensityUtils.dpToPx(getContext(), 12.0F);
    float dfalseImportantRectRight = screenWidth/2 + textLength/2 + DensityUtils.dpToPx(getContext(), 12.0F);
    float dfalseImportantRectTop = frame.bottom + DensityUtils.dpToPx(getContext(), 20.0F);
    float dfalseImportantRectBottom = frame.bottom + (DensityUtils.dpToPx(getContext(), 20.0F) + space * 3 / 2);
    // The background card is drawn only for the check-and-hold hint, and before the text, so the
    // text sits on top of it.
    if (scanAreaHintTv.equals(getContext().getString(R.string.m_qrcode_check_and_hold_hint))) {
      paint.setColor(getContext().getResources().getColor(R.color.m_qrcode_hint_bg_below_scan_frame_in_nonet_color));
      paint.setStyle(Paint.Style.FILL);
      RectF cardImportantRectF = new RectF();
      cardImportantRectF.left = dfalseImportantRectLeft;
      cardImportantRectF.right = dfalseImportantRectRight;
      cardImportantRectF.top = dfalseImportantRectTop;
      cardImportantRectF.bottom = dfalseImportantRectBottom;
      canvas.drawRoundRect(cardImportantRectF, DensityUtils.dpToPx(getContext(), 15.0F), DensityUtils.dpToPx(getContext(), 15.0F), paint);
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(getContext().getResources().getColor(R.color.m_qrcode_hint_bg_below_scan_frame_in_nonet_stroke_color));
      cardImportantRectF = new RectF();
      cardImportantRectF.left = dfalseImportantRectLeft;
      cardImportantRectF.right = dfalseImportantRectRight;
      cardImportantRectF.top = dfalseImportantRectTop;
      cardImportantRectF.bottom = dfalseImportantRectBottom;
      canvas.drawRoundRect(cardImportantRectF, DensityUtils.dpToPx(getContext(), 15.0F), DensityUtils.dpToPx(getContext(), 15.0F), paint);
    }
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(scanAreaHintTextColor);
    // The text is centred on the frame (Align.CENTER), with its baseline 10 dp above the card's
    // bottom.
    canvas.drawText(scanAreaHintTv, frame.left + frame.width() / 2, dfalseImportantRectBottom - DensityUtils.dpToPx(getContext(), 10.0F), paint);
    // reset returns the paint to defaults, which also clears the anti-alias flag set in the
    // constructor; later draws set their own colour and size.
    paint.reset();
  }

  /**
   * 设置扫码区域下方的提示语
   */
  private void setScanAreaHintTv() {
    // The "place" hint shows first, and delayScanHintRunnable replaces it with the check-and-hold
    // hint 3000 ms later.
    scanAreaHintTv = getContext().getString(R.string.m_qrcode_place_and_auto_hint);
    postDelayed(delayScanHintRunnable, 3000);
  }

  private void drawNoNetHintText(Canvas canvas, Rect frame) {
    // Shown only without network, centred inside the frame at 15 dp, over the full-screen mask
    // that drawScanBg uses in that state.
    if (hasNet) {
      return;
    }
    paint.setColor(scanAreaHintTextColor);
    paint.setTextSize(DensityUtils.dpToPx(getContext(), 15.0F));
    paint.setTextAlign(Paint.Align.CENTER);
    String text = getContext().getString(R.string.m_qrcode_no_connect_internet_please_check_internet);
    canvas.drawText(text, frame.left + frame.width() / 2, frame.top + (frame.bottom - frame.top) / 2, paint);
  }

  public void setInternetStatus(boolean isConnected) {
    // Losing the network switches the hint to check-and-hold at once. hasNet starts false, so the
    // first connected call, and each reconnect, runs the timed hint sequence; further connected
    // calls change nothing.
    if (!isConnected) {
      hasNet = false;
      scanAreaHintTv = getContext().getString(R.string.m_qrcode_check_and_hold_hint);
      return;
    }

    if (!hasNet) {
      setScanAreaHintTv();
    }

    hasNet = true;
  }

  /**
   * 画边框
   */
  private void drawScanAreaBorder(Canvas canvas, Rect rect) {
    // Draws the frame border as 2 px strips along the top, left, right and bottom edges in the
    // border colour.
    paint.setColor(scanAreaBorderColor);
    canvas.drawRect(rect.left, rect.top, rect.right + 1, rect.top + 2, paint);
    canvas.drawRect(rect.left, rect.top + 2, rect.left + 2, rect.bottom - 1, paint);
    canvas.drawRect(rect.right - 1, rect.top, rect.right + 1, rect.bottom - 1, paint);
    canvas.drawRect(rect.left, rect.bottom - 1, rect.right + 1, rect.bottom + 1, paint);
  }
}
