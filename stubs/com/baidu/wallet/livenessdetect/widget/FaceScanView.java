// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.widget): the round the face is put in, with the check's progress around it.
package com.baidu.wallet.livenessdetect.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class FaceScanView extends View {
    public static final int STEP_ZERO = 0;
    public static final int STEP_ONE = 1;
    public static final int STEP_TWO = 2;
    public static final int STEP_THREE = 3;
    public static final int STEP_FOUR = 4;

    public boolean isDebugFaceScanView;
    private int progress;
    private boolean scanning;
    private Bitmap bitmapForShow;

    public FaceScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothToProgress(int step) {
        progress = step;
        invalidate();
    }

    public void startScanning() {
        scanning = true;
    }

    public void stopScanning() {
        scanning = false;
    }

    public void setBgPaintColor(int color) {
        setBackgroundColor(color);
    }

    public void setFaceRect(Rect rect) {
    }

    public void setPreviewRect(Rect rect) {
    }

    public int getAvailableW() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    public int getOffSetForUITweak() {
        return 0;
    }

    public void setBitmapForShow(Bitmap bitmap, int[] location) {
        bitmapForShow = bitmap;
        invalidate();
    }

    public void releaseBitmap() {
        bitmapForShow = null;
    }
}
