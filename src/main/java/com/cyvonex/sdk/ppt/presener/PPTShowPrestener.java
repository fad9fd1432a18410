/*
 * Shows slide images on a WhiteBoard view. Each update draws the lines, applies the scroll and
 * then loads the slide's image urls through Glide, starting at the first url and falling through
 * to the next whenever one fails. currentPPT holds the url being loaded or shown, and Glide
 * callbacks compare their own url against it so results from superseded requests are not
 * displayed. The ViewStateListener gets onLoading before the first load, then either
 * onLoadingDismiss on success or onLoadingDismiss plus onError once every url has failed.
 */
package com.cyvonex.sdk.ppt.presener;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import image.DrawableTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.cyvonex.sdk.ppt.interfaces.SCDrawLineListener;
import com.cyvonex.sdk.ppt.interfaces.ViewStateListener;
import com.cyvonex.sdk.ppt.model.PPTInfo;
import com.cyvonex.sdk.ppt.state.PPTStatusCode;
import com.cyvonex.sdk.ppt.tracker.Tracker;
import com.cyvonex.sdk.ppt.view.ppt.WhiteBoard;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class PPTShowPrestener {
    private static final String TAG = "PPTShowPrestener";
    private WhiteBoard whiteBoardView;

    private Handler mhandler = new Handler(Looper.getMainLooper());
    private String[] urls;
    private ViewStateListener viewStateListener;
    private SCDrawLineListener SCDrawLineListener;
    /**
     * Url of the slide now loading or shown. Load callbacks compare against it to drop stale
     * results, and clean empties it so the next update loads again.
     */
    private String currentPPT;
    /**
     * Position in urls of the url being tried; showPPT resets it to 0 and each failed load of the
     * current url advances it.
     */
    private int index;

    public PPTShowPrestener(WhiteBoard whiteBoardView) {
        this.whiteBoardView = whiteBoardView;
        this.whiteBoardView.setVisibility(View.GONE);
    }

    /**
     * 用于多个ppt的切换
     */
    private void loadBitmap(String[] urls) {
        if (index >= urls.length) return;
        currentPPT = urls[index];
        loadPPTResource(currentPPT);
    }

    /**
     * Each request captures its own url, so a callback that arrives after currentPPT has moved on
     * can tell its result is stale.
     */
    private void loadPPTResource(String url) {
        Glide.with(whiteBoardView.getContext())
                .load(url)
                .into(new DrawableTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Example: urls [a,b] are loading, then clean and an update with [c,d]
                        // run; a late success for a finds currentPPT is c and is not shown.
                        if (currentPPT.equals(url)) {
                            whiteBoardView.show(resource);
                            if (viewStateListener != null) {
                                viewStateListener.onLoadingDismiss();
                            }
                        }
                        // Reads the urls field when the callback fires, so it reports the list
                        // current at that moment.
                        Tracker.trackEvent(Arrays.toString(urls), "load_image", "succ");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // An earlier slide's failed load leaves the current slide's loading alone.
                        if (TextUtils.equals(currentPPT, url)) {
                            // Fallback chain, e.g. urls [a,b]: a fails, index becomes 1 and b is
                            // loaded; b fails, index becomes 2, which equals the length, so
                            // loading is dismissed and the error reported.
                            index += 1;
                            if (index >= urls.length) {
                                if (viewStateListener!=null){
                                    viewStateListener.onLoadingDismiss();
                                    viewStateListener.onError(PPTStatusCode.STATUS_CODE_LOAD_PPTIMAGE_ERROR);
                                }
                            } else {
                                loadBitmap(urls);
                            }
                        }
                        Tracker.trackEvent(Arrays.toString(urls), "load_image", "error");
                    }
                });
    }

    private void showPPT(PPTInfo info) {
        urls = info.getUrls();
        if (urls == null || urls.length == 0) return;
        Log.d(TAG, urls[0] + "---" + urls[1]);

        // If the current url is in the new list, that deck is already loading or shown, so
        // repeated updates return here without resetting index or reloading.
        if (!TextUtils.isEmpty(currentPPT)) {
            for (String url : urls) {
                if (TextUtils.equals(currentPPT, url))
                    return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", urls);
            jsonObject.put("type", "load_image");
            jsonObject.put("vendor", info.vendor);
        } catch (JSONException e) {
            Tracker.track(jsonObject);
            e.printStackTrace();
        }
        // Pairs with the onLoadingDismiss sent on success or after the last url fails.
        if (null != viewStateListener)
            viewStateListener.onLoading();
        index = 0;
        loadBitmap(urls);
    }

    public void clean() {
        // An empty currentPPT disables the early return in showPPT and makes pending callbacks
        // skip showing their image.
        currentPPT = "";
        whiteBoardView.clean();//mutil-image clean
    }

    public void detachView() {
        mhandler.removeCallbacksAndMessages(null);
    }


    public void setSCDrawLineListener(SCDrawLineListener SCDrawLineListener) {
        // Handed straight to the WhiteBoard rather than kept by the presenter.
        this.whiteBoardView.setDrawLineListener(SCDrawLineListener);
    }

    public void setViewStateListener(ViewStateListener viewStateListener) {
        this.viewStateListener = viewStateListener;
    }

    /**
     * Lines and scroll are applied on every update, even when showPPT returns early because the
     * slide is unchanged.
     */
    public void update(PPTInfo info) {
        Log.d(TAG, "updateInfo:" + info.toString());
        if (whiteBoardView != null) {
            whiteBoardView.draw(info.getLines());
            whiteBoardView.scroll((int) info.getScrolledHeight());
            showPPT(info);
        }
    }
}
