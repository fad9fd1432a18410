/*
 * Pull-to-refresh header for the SmartRefresh layout that plays a looping GIF while the user pulls
 * down. initView picks the GIF resource by appType, decodes it into a GifDrawable and adds a
 * wrap-content GifImageView that holds it. onStateChanged then starts playback on
 * PullDownToRefresh and stops it on None. The other layout callbacks are empty, so drag distance
 * does not affect the animation.
 */
package com.cyvonex.zalrera.commonui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.cyvonex.zalrera.commonui.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@SuppressLint("RestrictedApi")
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private GifImageView mGifImageView;
    private GifDrawable mGifFromResource;
    /**
     * Selects the GIF: 0 for the default header, 1 for the parent variant. Only the (Context, int)
     * constructor sets it, so the other constructors use 0.
     */
    private int appType;
    private int drawableId ;

    public ClassicsHeader(Context context) {
        this(context, 0);
    }

    public ClassicsHeader(Context context, int appType) {
        super(context);
        // Set before initView, which reads it to choose the drawable.
        this.appType = appType;
        initView(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {


        setGravity(Gravity.CENTER);

        mGifImageView = new GifImageView(context);

        mGifFromResource = null;
        try {
            switch (appType){
                case 0:
                    drawableId = R.drawable.refreshheader;
                    break;
                case 1:
                    drawableId = R.drawable.ai_parent_refreshheader;
                    break;
                // Other values leave drawableId at its field default of 0.
                default:
                    break;
            }
            mGifFromResource = new GifDrawable(context.getResources(), drawableId);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // If decoding threw IOException, the header returns without adding the image view and
        // shows nothing.
        if (null == mGifFromResource) return;
        mGifImageView.setImageDrawable(mGifFromResource);
        //设置无限滚动
        mGifFromResource.setLoopCount(65535);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        addView(mGifImageView, -2, -2);
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States between PullDownToRefresh and None leave the GIF running, so it keeps playing
        // through refreshing and the 500 ms finish delay until the layout reports None.
        switch (newState) {
            case None://停止动画
                mGifFromResource.stop();
                break;
            case PullDownToRefresh://开始刷新
                mGifFromResource.start();
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetY) {
    }
}
