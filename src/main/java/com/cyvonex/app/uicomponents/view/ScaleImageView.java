/*
 * Displays a large image file by decoding only the part that is visible, and lets the user pan,
 * fling and pinch-zoom it. mImageRectF holds the whole image's rectangle in view coordinates at
 * the current zoom. Drag, scale and fling steps move or resize it through the shared mMatrix,
 * which is reset after every use. showImage then clamps it to the view, maps the visible area back
 * to original image pixels and decodes that region for onDraw. setImageFile must run first, and
 * because fitting needs a width, onSizeChanged repeats the fit after layout.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.view.ViewCompat;

public class ScaleImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    public static final String TAG = "ScaleImageView";
    /**
     * Decoded bitmap of the visible region only; showImage replaces it after every move or zoom,
     * and onDraw stretches it over the visible area.
     */
    private Bitmap mBitmap;
    /**
     * Whole image's rectangle in view pixels at the current zoom; its edges may lie far outside
     * the view.
     */
    private RectF mImageRectF = new RectF();
    /**
     * Visible part of the image: first computed in view pixels, then divided by the zoom to get
     * original-image pixels for decodeRegion.
     */
    private RectF imageShowRect = new RectF();
    private int imageOriginWidth;//图片的原始宽度
    private int imageOriginHeight;//图片的原始高度
    /**
     * Scratch matrix: each step maps a rect and then resets it, so no transform carries over into
     * the next step.
     */
    private Matrix mMatrix = new Matrix();
    private BitmapRegionDecoder mBitmapRegionDecoder;
    private RectF mDrawDstRectF = new RectF();
    private String mImagePath;
    /**
     * While false, toDrag and toScale return at once and FlingTask stops reposting itself.
     */
    private boolean mIsAttachedToWindow = false;
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Multi-finger moves are left to the scale detector.
            if (e2.getPointerCount() > 1) {
                return false;
            }
            // isOnScall is set by onScaleBegin and cleared only on ACTION_DOWN, so once a pinch
            // starts, panning stays off until the next touch.
            if (isOnScall) {
                return true;
            }
            // distanceX is the previous x minus the current x, so a positive value means the
            // finger moves left. The parent may intercept when the image's right edge already
            // reaches the view's right edge and the finger moves left, or when the left edge is at
            // 0 and the finger moves right. By operator precedence, the horizontal-over-vertical
            // check applies only to the left-edge case.
            if ((isRightSide() && distanceX > 0) || (isLeftSide() && distanceX < 0 && Math.abs(distanceX) > Math.abs(distanceY))) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
                toDrag(distanceX, distanceY);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isOnScall) {
                return false;
            }
            OverScroller overScroller = new OverScroller(getContext());
            // The scroller starts at 0,0 with the allowed travel as bounds. Example: view width
            // 1000 with left -200 and right 1500 gives minX -500 and maxX 200. Moving +200 brings
            // the left edge to 0, and moving -500 brings the right edge to 1000.
            overScroller.fling(0, 0, (int) velocityX, (int) velocityY, (int) (getWidth() - mImageRectF.right), (int) (-mImageRectF.left),
                    (int) (getHeight() - mImageRectF.bottom), (int) (-mImageRectF.top));
            // Only the latest task is kept, so that ACTION_DOWN in onTouch can stop it.
            mFlingTask = new FlingTask(ScaleImageView.this, overScroller);
            mFlingTask.start();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Refits the image to the view width at the top left by rereading the file bounds,
            // which undoes any zoom and pan.
            setImageFile(mImagePath);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mOnSingleClickListener != null) {
                mOnSingleClickListener.onSingleClick(ScaleImageView.this);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Long presses are only forwarded when the listener also implements
            // OnPagerClickListener.
            if (mOnSingleClickListener != null && (mOnSingleClickListener instanceof OnPagerClickListener)) {
                ((OnPagerClickListener) mOnSingleClickListener).onLongClick(ScaleImageView.this);
            }
            super.onLongPress(e);
        }


    };
    public GestureDetector mGestureDetector;
    public ScaleGestureDetector mScaleGestureDetector;
    private boolean isOnScall;
    private OnErrorListener mOnErrorListener;
    private FlingTask mFlingTask;
    private OnSingleClickListener mOnSingleClickListener;

    public ScaleImageView(Context context) {
        super(context);
        init();
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnTouchListener(this);
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), this);
        mGestureDetector = new GestureDetector(getContext(), mSimpleOnGestureListener);
    }


    private boolean isLeftSide() {
        // True when nothing of the image is hidden past the view's left edge.
        return mImageRectF.left >= 0;

    }

    private boolean isRightSide() {
        int mWidth = getWidth();
        return mImageRectF.right <= mWidth;
    }

    private void showBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    /**
     * 显示图片经过平移、缩放等操作后的区域，先修改mImageRectF的坐标，
     * 再根据mImageRectF的坐标计算出区域Rect，进行更新
     */
    private void showImage() {
        int mWidth = getWidth();
        int mHeight = getHeight();

        // 若图片右边沿或下边沿位于控件内，移到控件边沿
        mMatrix.preTranslate(Math.max(mWidth - mImageRectF.right, 0), Math.max(mHeight - mImageRectF.bottom, 0));
        mMatrix.mapRect(mImageRectF);
        mMatrix.reset();

        // 若图片还处于屏幕外，移回到屏幕内
        mMatrix.preTranslate(Math.min(-mImageRectF.left, 0), Math.min(-mImageRectF.top, 0));
        mMatrix.mapRect(mImageRectF);
        mMatrix.reset();

        // 如图宽高小于屏幕，居中
        if (mImageRectF.right < mWidth) {
            mMatrix.preTranslate((mWidth - mImageRectF.right) / 2, 0);
        }
        if (mImageRectF.bottom < mHeight) {
            mMatrix.preTranslate(0, (mHeight - mImageRectF.bottom) / 2);
        }
        mMatrix.mapRect(mImageRectF);
        mMatrix.reset();

        // 计算经过平移、缩放后图片所在的区域 ---------------- start -------------
        imageShowRect.left = Math.max(0, -mImageRectF.left);    // 图片已被移到控件外左，所在区域left从0开始
        imageShowRect.top = Math.max(0, -mImageRectF.top);      // 原理同上
        imageShowRect.right = imageShowRect.left + Math.min(getWidth(), mImageRectF.width());            // 图片比控件宽，所在区域为控件的宽度；图片比控件窄，所在区域为图片的宽度
        imageShowRect.bottom = imageShowRect.top + Math.min(getHeight(), mImageRectF.height());          // 原理同上
        // 按图片宽度缩放比例来缩放imageShowRect，得到图片真实所在的区域
        float scale = mImageRectF.width() / (float) imageOriginWidth;
        mMatrix.preScale(1 / scale, 1 / scale);
        mMatrix.mapRect(imageShowRect);
        mMatrix.reset();
        // 计算经过平移、缩放后图片所在的区域 ---------------- end -------------
        // 计算缩放大小
        int sampleSize = 1;
        // Example: 4000 image pixels visible across a 1000-pixel view gives sampleSize 4. When
        // zoomed in so the visible width is at most the view width, the region is decoded at full
        // resolution.
        if (imageShowRect.width() > getWidth()) {
            sampleSize = Math.round(imageShowRect.width() / getWidth());
        }
        // The extra pixel on each side keeps fractional edges that the int casts drop inside the
        // decoded region.
        Rect rect = new Rect(
                (int) (imageShowRect.left - 1),
                (int) (imageShowRect.top - 1),
                (int) (imageShowRect.right + 1),
                (int) (imageShowRect.bottom + 1));
        try {
            // The decoder is created lazily and reused across redraws. It is created again after
            // an error, a detach or a path change has recycled it.
            if (mBitmapRegionDecoder == null || mBitmapRegionDecoder.isRecycled()) {
                mBitmapRegionDecoder = BitmapRegionDecoder.newInstance(mImagePath, false);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = mBitmapRegionDecoder.decodeRegion(rect, options);
            showBitmap(bitmap);
        } catch (Exception e) {
            if (mBitmapRegionDecoder != null && !mBitmapRegionDecoder.isRecycled()) {
                mBitmapRegionDecoder.recycle();
            }
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(e);
            }
        }
    }

    /**
     * 拖动
     *
     * @param dx 拖动的x坐标
     * @param dy 拖动的y坐标
     */
    private void toDrag(float dx, float dy) {
        if (!mIsAttachedToWindow) {
            return;
        }
        // GestureDetector distances are the previous minus the current position, so negating them
        // moves the image with the finger.
        mMatrix.preTranslate(-dx, -dy);
        mMatrix.mapRect(mImageRectF);
        mMatrix.reset();
        showImage();
    }

    /**
     * 以焦点为中心缩放，若图片宽度小于控件宽度的一半，则保持为控件宽度的一半
     *
     * @param scaleRate 缩放指数
     * @param x         焦点x坐标
     * @param y         焦点y坐标
     */
    private void toScale(float scaleRate, float x, float y) {
        if (!mIsAttachedToWindow) {
            return;
        }
        // Translating to the focus, scaling, then translating back scales about (x, y). Example:
        // left 0 and right 1000, scaled by 2 about x=500, gives left -500 and right 1500.
        mMatrix.preTranslate(x, y);
        mMatrix.preScale(scaleRate, scaleRate);
        mMatrix.preTranslate(-x, -y);
        mMatrix.mapRect(mImageRectF);
        mMatrix.reset();
        if (mImageRectF.width() < getWidth() / 2) {//图片宽度小于控件宽度的一半时，按原始宽高比设为控件宽度的一半
            // Example: view width 1000 and original 4000x3000 give w 500 and h 500*3000/4000 =
            // 375, using integer division.
            int w = getWidth() / 2;
            int h = w * imageOriginHeight / imageOriginWidth;
            mImageRectF.right = mImageRectF.left + w;
            mImageRectF.bottom = mImageRectF.top + h;
        }
        showImage();
    }

    @Override
    public void onAttachedToWindow() {
        mIsAttachedToWindow = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before layout getWidth() is 0, so this repeats the fit once a real width exists, and
        // again on every resize.
        if (mImagePath != null && w > 0) {
            setImageFile(mImagePath);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        mIsAttachedToWindow = false;
        // After recycling, showImage creates a new decoder because it checks isRecycled, and
        // onDraw falls back to super for a recycled bitmap.
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        if (mBitmapRegionDecoder != null) {
            mBitmapRegionDecoder.recycle();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // The decoded bitmap covers only the visible part, so it is drawn into the image
            // rectangle clipped to the view bounds. A null source rect stretches the whole bitmap
            // into it.
            mDrawDstRectF.left = Math.max(mImageRectF.left, 0);
            mDrawDstRectF.top = Math.max(mImageRectF.top, 0);
            mDrawDstRectF.right = Math.min(mImageRectF.right, getWidth());
            mDrawDstRectF.bottom = Math.min(mImageRectF.bottom, getHeight());
            canvas.drawBitmap(mBitmap, null, mDrawDstRectF, null);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        toScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        isOnScall = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // 缩放结束后：宽度小于控件时放大到控件宽度，超过原始宽度4倍时缩回到4倍
        if (mImageRectF.width() < getWidth()) {
            // Example: width 600 in a 1000 view gives factor 1000/600 about the view centre, so
            // the width becomes 1000. With original width 4000 and a shown width of 20000, the
            // factor is 16000/20000 = 0.8.
            toScale(getWidth() / mImageRectF.width(), getWidth() / 2, getHeight() / 2);
        } else if (mImageRectF.width() > imageOriginWidth * 4) {
            toScale(imageOriginWidth * 4 / mImageRectF.width(), getWidth() / 2, getHeight() / 2);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new touch first blocks parent interception so that onScroll can decide per
            // move, clears the pinch flag and stops any running fling.
            getParent().requestDisallowInterceptTouchEvent(true);
            isOnScall = false;
            if (mFlingTask != null) {
                mFlingTask.cancel();
            }
        }
        // Because of ||, the scale detector receives an event only when the gesture detector
        // returns false for it.
        if (mGestureDetector.onTouchEvent(event) || mScaleGestureDetector.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    public interface OnErrorListener {
        void onError(Exception exception);
    }

    /**
     * Reads only the file bounds, then fits the image to the view width at the top left.
     * getWidth() is 0 before layout, so onSizeChanged fits the image again once the view has its
     * size.
     */
    public void setImageFile(String path) {
        if (path == null) {
            return;
        }
        // The decoder is dropped only when the path changes. The same path, as on double tap or
        // resize, keeps it.
        if (mBitmapRegionDecoder != null && !path.equals(mImagePath)) {
            mBitmapRegionDecoder.recycle();
            mBitmapRegionDecoder = null;
        }
        mImagePath = path;
        // 获取图片宽度和高度值
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the width and height; no pixels are decoded here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        imageOriginWidth = options.outWidth;
        imageOriginHeight = options.outHeight;
        int w = getWidth();
        mImageRectF.left = 0;
        mImageRectF.top = 0;
        mImageRectF.right = imageOriginWidth;
        mImageRectF.bottom = imageOriginHeight;
        // Scaling about (0,0) keeps left and top at 0. Example: 4000x3000 in a 1000-wide view
        // becomes 1000x750.
        toScale(w * 1f / imageOriginWidth, 0, 0);
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    public void setOnSingleClickListener(OnSingleClickListener onSingleClickListener) {
        mOnSingleClickListener = onSingleClickListener;
    }


    /**
     * Runs once per animation frame through postOnAnimation and reposts itself until the scroller
     * finishes, cancel forces it to finish, or the view detaches. mLastX and mLastY start at 0,
     * matching the fling's start point.
     */
    public class FlingTask implements Runnable {

        public OverScroller scroller;
        public View view;
        private int mLastX;
        private int mLastY;

        public FlingTask(View view, OverScroller scroller) {
            this.scroller = scroller;
            this.view = view;
        }

        public void start() {
            ViewCompat.postOnAnimation(view, FlingTask.this);
        }

        public void cancel() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            // Each frame drags by the negated change in scroller position since the last frame.
            // Since toDrag moves the image by the negative of its arguments, the image moves by
            // that change.
            if (scroller != null && !scroller.isFinished() && mIsAttachedToWindow && scroller.computeScrollOffset()) {
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                toDrag(mLastX - x, mLastY - y);
                mLastX = x;
                mLastY = y;
                ViewCompat.postOnAnimation(view, FlingTask.this);
            }
        }
    }
}
