/*
 * Wraps a ScaleImageView with loading and error overlays from an inflated layout and fills it from
 * a URL. It starts in the loading state. setImageUrl downloads the file with Glide on an IO
 * thread. Back on the main thread, it either shows the image view and passes it the file path, or
 * shows the error state. Decode errors raised inside ScaleImageView also switch to the error
 * state. Click listeners on this frame and on the inner view forward to the same
 * OnSingleClickListener.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.uicomponents.R;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ScaledImageLayoutView extends FrameLayout {
    private ScaleImageView mScaleImageView;
    private View mLoadingLayout;
    private View mErrorView;
    private File mFile;
    private OnSingleClickListener mOnSingleClickListener;
    private View mLoadingAndErrorLayout;

    public ScaledImageLayoutView(@NonNull Context context) {
        super(context);
        init();
    }

    public ScaledImageLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaledImageLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private File downLoadImage(String url) throws InterruptedException, ExecutionException, TimeoutException {
        // The file is fetched at its original size. get blocks for up to
        // 10 seconds, so this must run off the main thread.
        return Glide.with(getContext()).downloadOnly().load(url)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get(10, TimeUnit.SECONDS);
    }

    private void init() {
        // The inflated layout must contain the four ids looked up below, or the later visibility
        // calls fail.
        LayoutInflater.from(getContext()).inflate(R.layout.lib_ui_components_layout_scale_image, this, true);
        mScaleImageView = findViewById(R.id.view_image);
        mLoadingLayout = findViewById(R.id.layout_loading);
        mErrorView = findViewById(R.id.view_error);
        mLoadingAndErrorLayout = findViewById(R.id.layout_error_loading);
        mScaleImageView.setOnErrorListener(new ScaleImageView.OnErrorListener() {
            @Override
            public void onError(Exception exception) {
                showErrorView();
            }
        });
        showLoadingView();
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnSingleClickListener != null) {
                    mOnSingleClickListener.onSingleClick(v);
                }
                // Click tracking runs after the listener, on every click, whether or not a
                // listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnSingleClickListener != null && (mOnSingleClickListener instanceof OnPagerClickListener)) {
                    ((OnPagerClickListener) mOnSingleClickListener).onLongClick(v);
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    private void showErrorView() {
        // INVISIBLE rather than GONE keeps the image view in layout, so it keeps its size for a
        // later fit.
        mScaleImageView.setVisibility(INVISIBLE);
        mLoadingAndErrorLayout.setVisibility(VISIBLE);
        mErrorView.setVisibility(VISIBLE);
        mLoadingLayout.setVisibility(GONE);
    }

    private void showImageView() {
        mLoadingAndErrorLayout.setVisibility(GONE);
        mScaleImageView.setVisibility(VISIBLE);
    }

    private void showLoadingView() {
        mScaleImageView.setVisibility(INVISIBLE);
        mLoadingAndErrorLayout.setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
        mLoadingLayout.setVisibility(VISIBLE);
    }

    public File getFile() {
        return mFile;
    }

    public void setImageUrl(String url) {
        // Each call starts an independent download whose subscription is not kept, so a later call
        // does not stop an earlier one.
        Observable.just(url).toSingle().map(new Func1<String, File>() {
            @Override
            public File call(String s) {
                // Any failure, including the 10-second timeout in downLoadImage, becomes null,
                // which the subscriber turns into the error view.
                try {
                    return downLoadImage(s);
                } catch (Exception e) {
                    // 下载失败时返回null，显示错误视图
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                // After a failed download mFile becomes null, so getFile returns null.
                mFile = file;
                if (file != null) {
                    showImageView();
                    mScaleImageView.setImageFile(file.getAbsolutePath());
                } else {
                    showErrorView();
                }
            }

        });
    }

    public void setOnSingleClickListener(OnSingleClickListener onSingleClickListener) {
        mOnSingleClickListener = onSingleClickListener;
        // The inner view reports taps and long presses through its own gesture detector, so it
        // gets the same listener.
        mScaleImageView.setOnSingleClickListener(onSingleClickListener);
    }
}
