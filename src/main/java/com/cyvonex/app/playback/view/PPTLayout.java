/*
 * Stacks layers in one FrameLayout: the slide picture, the stroke layer over it and a centred
 * loading circle on top, with a WebView for dynamic courseware inserted above the strokes and
 * below the circle when first needed. update is the entry point: it sets the strokes, keeps the
 * shown picture when its address is still offered, or tries the addresses one by one through
 * Glide. The imageUrls array works as the token for a load: a callback whose array is no longer
 * the current one is ignored, so a newer update or a refresh supersedes it. The pause, play,
 * resume and stop hooks only forward to the WebView.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyvonex.app.dbysdk.PlaybackInfo;
import com.cyvonex.app.live.view.PPTImageView;
import com.cyvonex.app.live.view.PPTPaintView;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.playback.iinterface.IPlayControlCallback;

/**
 * The courseware of a DBY room's recording (DBPresenter): the slide's picture (its addresses are tried
 * in order until one loads; when none does, the retry view is asked for) with the teacher's and the
 * student's strokes over it, or a dynamic courseware's page (the active doc) in its place. A loading
 * circle shows while a picture loads, unless the screen shows its own (outside loading).
 */
public class PPTLayout extends FrameLayout {

    public interface Callback {
        /** the courseware asks for its data again (a refresh after a failed picture) */
        void onRefresh();
    }

    private final PPTImageView imageView;
    private final PPTPaintView paintView;
    private final ProgressBar loadingView;
    private WebView docView;

    private Callback callback;
    private IPlayControlCallback.OnCourseWareLoadListener loadListener;
    /**
     * outsideLoading hides the circle while the screen shows its own; loading remembers whether a
     * load is running, so turning outsideLoading off brings the circle back at once.
     */
    private boolean outsideLoading;
    private boolean loading;
    /**
     * The array last passed to update, compared by reference in load callbacks; currentImage is
     * the address whose picture is on screen, and is null while a new load runs.
     */
    private String[] imageUrls;
    private String currentImage;
    private boolean activeDocShown;

    public PPTLayout(Context context) {
        super(context);
        // Opaque white shows behind the picture while it loads or when none has loaded.
        setBackgroundColor(0xFFFFFFFF);
        imageView = new PPTImageView(context);
        paintView = new PPTPaintView(context);
        loadingView = new ProgressBar(context);
        // The order of addView sets the drawing order: picture first, strokes over it, circle on
        // top; initActiveDoc relies on this when it inserts at index 2.
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(paintView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView.setVisibility(GONE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnCourseWareLoadListener(IPlayControlCallback.OnCourseWareLoadListener listener) {
        this.loadListener = listener;
    }

    public void setOutsideLoading(boolean outsideLoading) {
        this.outsideLoading = outsideLoading;
        // Re-applies the circle's visibility with the kept loading flag, so the change shows
        // immediately.
        showLoading(loading);
    }

    /** Shows the slide's picture (the first of its addresses that loads) and the strokes on it. */
    public void update(String[] imageUrls, Path[] studentLines, Path[] teacherLines) {
        // Stored first, so callbacks from a load of the previous array stop counting at once.
        this.imageUrls = imageUrls;
        paintView.setPaths(studentLines, teacherLines);
        // No addresses clears the picture and hides the circle; the strokes set above still show.
        if (imageUrls == null || imageUrls.length == 0) {
            currentImage = null;
            imageView.setImageDrawable(null);
            showLoading(false);
            return;
        }
        // If the shown picture's address is among the new ones, the picture stays and nothing
        // reloads, as when the same slide arrives with new strokes. While a load runs currentImage
        // is null, so nothing matches and a new chain starts.
        for (String url : imageUrls) {
            if (currentImage != null && TextUtils.equals(currentImage, url)) {
                return;
            }
        }
        // Cleared before the chain starts, so the old picture stays on screen but no longer counts
        // as current.
        currentImage = null;
        loadImageAt(imageUrls, 0);
    }

    private void loadImageAt(final String[] urls, final int index) {
        // Every address has failed: the circle goes and, if this chain is still the current one,
        // the screen is asked for its retry view. For example, two addresses that both fail lead
        // here with index 2.
        if (index >= urls.length) {
            showLoading(false);
            if (urls == imageUrls && loadListener != null) {
                loadListener.showRetryView();
            }
            return;
        }
        showLoading(true);
        // Each address is passed through APIConfig.local before loading; a CustomTarget is used so
        // the drawable is set by hand, and only after the check below.
        Glide.with(getContext()).load(APIConfig.local(urls[index])).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // A superseded chain's picture is dropped, because the newer chain owns the view.
                if (urls != imageUrls) {
                    return;
                }
                currentImage = urls[index];
                imageView.setImageDrawable(resource);
                showLoading(false);
                if (loadListener != null) {
                    loadListener.hideRetryView();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (urls == imageUrls) {
                    // Tries the next address; a superseded chain stops here.
                    loadImageAt(urls, index + 1);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private void showLoading(boolean loading) {
        this.loading = loading;
        // Visible only while loading and when the screen shows no loading of its own.
        loadingView.setVisibility(loading && !outsideLoading ? VISIBLE : GONE);
    }

    /** A dynamic courseware (its page's address and name) for the recording. */
    public void initActiveDoc(PlaybackInfo playbackInfo, String url, String coursewareName) {
        // An empty address leaves any existing page as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Created once and reused; index 2 places it above the picture and strokes but under the
        // loading circle.
        if (docView == null) {
            docView = new WebView(getContext());
            docView.getSettings().setJavaScriptEnabled(true);
            addView(docView, 2, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        docView.setContentDescription(coursewareName);
        docView.loadUrl(APIConfig.local(url));
        // Re-applies the last requested visibility, so a page that arrives after
        // showActiveDoc(true) appears straight away.
        showActiveDoc(activeDocShown);
    }

    /** The dynamic courseware's page instead of the slide's picture, or the picture again. */
    public void showActiveDoc(boolean visible) {
        // Remembered even without a WebView so initActiveDoc can apply it later; the picture and
        // strokes hide only when a page exists to replace them.
        activeDocShown = visible;
        if (docView != null) {
            docView.setVisibility(visible ? VISIBLE : GONE);
        }
        imageView.setVisibility(visible && docView != null ? GONE : VISIBLE);
        paintView.setVisibility(visible && docView != null ? GONE : VISIBLE);
    }

    /** The retry view's refresh: the picture is loaded again from the recording's current slide. */
    public void onCourseWareRefreshClick() {
        // Both are cleared so the next update reloads even the same address and any running load
        // is ignored; the callback then asks for the slide again.
        currentImage = null;
        imageUrls = null;
        if (callback != null) {
            callback.onRefresh();
        }
    }

    /**
     * Pause and stop pause the page's processing, and play and resume resume it, so the page
     * follows both the recording and the screen.
     */
    public void onPauseAction() {
        if (docView != null) {
            docView.onPause();
        }
    }

    public void onPlayAction() {
        if (docView != null) {
            docView.onResume();
        }
    }

    public void onResumeAction() {
        if (docView != null) {
            docView.onResume();
        }
    }

    public void onStopAction() {
        if (docView != null) {
            docView.onPause();
        }
    }

    /**
     * Stops the page loading and hides it on leaving; the WebView itself stays attached and is not
     * destroyed here.
     */
    public void onBackAction() {
        if (docView != null) {
            docView.stopLoading();
            docView.setVisibility(View.GONE);
        }
    }

    /** The slides and strokes follow the player's whiteboard updates; the time needs nothing more here. */
    public void onPlayAtTime(long time) {
    }

    /** A seek redraws from the player's cached whiteboard (DBPresenter); nothing more here. */
    public void onSeekAction(int position) {
    }
}
