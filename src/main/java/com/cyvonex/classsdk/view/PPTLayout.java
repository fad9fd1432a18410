/*
 * Slide panel that stacks a PPTImageView and a PPTPaintView in a 4:3 box, with its own loading and
 * error overlays. showPages keeps the page's candidate image URLs and hands the stroke paths to
 * the paint view. If the shown image is not among those URLs, loadPage tries them with Glide in
 * order and moves to the next after each failure. Load results whose URL is no longer in the urls
 * field are dropped. setScrollHeight moves image and strokes together.
 */
package com.cyvonex.classsdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.cyvonex.classsdk.R;
import com.cyvonex.classsdk.data.PageData;

public class PPTLayout extends RelativeLayout {

    private PPTImageView imageView;
    private PPTPaintView paintView;

    private View loadingView;
    private View errorView;
    private View refreshButton;

    private RetryListener callback;
    private ErrorListener errorListener;
    /**
     * The overlay state is kept even while outsideLoading hides both overlays, so
     * setOutsideLoading can bring back the right one.
     */
    private LoadState loadState;

    /**
     * URLs of the current page; load callbacks compare against it to discard stale results.
     */
    private String[] urls;
    /**
     * URL whose image is on screen; it is null when none is shown or while a new load runs.
     */
    private String currentUrl;


    /**
     * 从外部设置loading view
     */
    private boolean outsideLoading = false;

    enum LoadState {
        LOADING, ERROR, NORMAL
    }

    public interface RetryListener {
        void onRetry();
    }

    /**
     * Called with the message and URL for each failed image, and once more with nulls when every
     * URL of the current page has failed and the error overlay is shown.
     */
    public interface ErrorListener {
        void onError(String message, String url);
    }

    public PPTLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ppt_view_layout, this);

        imageView = (PPTImageView) findViewById(R.id.live_ppt_view_image);
        paintView = (PPTPaintView) findViewById(R.id.live_ppt_view_paint);

        loadingView = findViewById(R.id.live_ppt_loading);
        errorView = findViewById(R.id.live_ppt_error);

        refreshButton = findViewById(R.id.live_ppt_error_refresh_button);
        // The button only notifies the listener; any reload is up to the listener.
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRetry();
                }
            }
        });
        showNormal();
    }

    public void setCallback(RetryListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps 4:3: an exact width of 800 gives a height of 600; otherwise an exact height of 600
        // gives a width of 800. When neither is exact, the specs pass through unchanged.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 3 / 4, MeasureSpec.EXACTLY);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(height * 4 /3, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setScrollHeight(float scrollHeight) {
        imageView.setScrollHeight(scrollHeight);
        paintView.setScrollHeight(scrollHeight);
    }

    public void applyPageData(PageData pageData) {
        showPages(pageData.getImageUrls(), pageData.getBluePaths(), pageData.getRedPaths());
    }

    public void showPages(String[] urls, Path[] bluePaths, Path[] redPaths) {
        this.urls = urls;
        paintView.setPaths(bluePaths, redPaths);
        // With no URLs the image and overlays are hidden and only the stroke paths stay visible.
        if (urls == null || urls.length == 0) {
            currentUrl = null;
            showNormal();
            imageView.setVisibility(View.GONE);
            return;
        } else if (!TextUtils.isEmpty(currentUrl)){
            for (String url : urls) {
                if (TextUtils.equals(currentUrl, url)) {
                    return;
                }
            }
        }
        currentUrl = null;
        loadPage(urls, 0);
    }

    private void loadPage(final String[] urls, final int index) {
        // Past the end means every URL has failed. The error shows only if this array still equals
        // the urls field element by element, so a chain started for an earlier page ends silently.
        if (index < 0 || index >= urls.length) {
            boolean same = this.urls != null && this.urls.length == urls.length;
            if (same) {
                for (int i = 0; i < urls.length; i++) {
                    if (!TextUtils.equals(urls[i], this.urls[i])) {
                        same = false;
                        break;
                    }
                }
            }
            if (same) {
                showError();
            }
            return;
        }
        showLoading();
        imageView.setVisibility(View.GONE);
        ViewTarget target = new ViewTarget<PPTLayout, GlideDrawable>(this) {

            @Override
            public void onResourceReady(GlideDrawable resource,
                          GlideAnimation<? super GlideDrawable> glideAnimation) {
                // Shows the image only if its URL still belongs to the current page.
                if (PPTLayout.this.urls != null) {
                    for (String url : PPTLayout.this.urls) {
                        if (TextUtils.equals(url, urls[index])) {
                            currentUrl = url;
                            showNormal();
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(resource.getCurrent());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Reports the failure and then tries the next URL; the bounds check above ends the
                // recursion.
                if (errorListener != null) {
                    errorListener.onError(e.getMessage(), urls[index]);
                }
                PPTLayout.this.loadPage(urls, index + 1);
            }
        };

        // Once the activity is finishing no request is made and the loading state stays; the
        // context must be an Activity, or this cast throws.
        if (!((Activity) getContext()).isFinishing())
            Glide.with(getContext())
                .load(urls[index])
                .priority(Priority.IMMEDIATE)
                .into(target);
    }

    private void showLoading() {
        loadState = LoadState.LOADING;
        if (outsideLoading) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }

    private void showError() {
        loadState = LoadState.ERROR;
        if (outsideLoading) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            // The listener hears this only when the error overlay is actually shown.
            if (errorListener != null) {
                errorListener.onError(null, null);
            }
        }
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    private void showNormal() {
        loadState = LoadState.NORMAL;
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Reapplies visibility for the recorded state without changing the state itself; in the NORMAL
     * state nothing changes.
     */
    public void setOutsideLoading(boolean outsideLoading) {
        this.outsideLoading = outsideLoading;
        if (loadState == LoadState.LOADING && !this.outsideLoading) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (loadState == LoadState.LOADING && this.outsideLoading) {
            loadingView.setVisibility(View.GONE);
        } else if (loadState == LoadState.ERROR && !this.outsideLoading) {
            errorView.setVisibility(View.VISIBLE);
        } else if (loadState == LoadState.ERROR && this.outsideLoading) {
            errorView.setVisibility(View.GONE);
        }
    }
}
