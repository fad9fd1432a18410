/*
 * Shows an advertisement image that, when clicked, routes to the advert's link. setData stores the
 * advert as pending and starts a download on an IO thread. Back on the main thread, the file is
 * decoded as a GIF, or drawn by a fallback image request if it is not a valid GIF. Only after the
 * view becomes visible, or is hidden for lack of an image, is the pending advert promoted to
 * current. That step is what click routing and show tracking read from, so a click before the
 * image appears still targets the previous advert.
 */
package com.cyvonex.app.homepage.adver;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.i;
import com.bumptech.glide.load.resource.a.b;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.homepage.track.HomepageTracker;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifIOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AdverView extends AppCompatImageView implements View.OnClickListener{
    /**
     * Set only when the file decodes as a GIF; cleared when the fallback path draws the image.
     */
    private GifDrawable mGifFromFile;

    private AdverInfo mPreparativeAdverInfo;
    private AdverInfo mCurrentAdverInfo;


    public AdverView(Context context) {
        super(context);
    }

    public AdverView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AdverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setData(AdverInfo info) {
        // The listener is set on every call. onClick ignores clicks until a current advert with a
        // non-empty link exists.
        setOnClickListener(this);
        mPreparativeAdverInfo=info;
        if(info == null || TextUtils.isEmpty(info.imageUrl)){
            setVisibility(GONE);
            // A null advert or empty image URL hides the view and promotes at once. Because the
            // view is GONE, no show is tracked, and a null advert makes later clicks do nothing.
            becomeToFullMember();
            return;
        }

        showImage(info);
    }


    /**
     * Does nothing when no GIF was decoded, for example after the fallback path or before a
     * download finishes.
     */
    public void startGif(){
        if(mGifFromFile != null){
            mGifFromFile.start();
        }
    }

    public void stopGif(){
        if(mGifFromFile != null){
            mGifFromFile.stop();
        }
    }


    private void showImage(AdverInfo info){
        Observable.just(info.imageUrl)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String url) {
                        try {
                           return i.b(getContext()).a(url)
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        } catch (Exception e) {
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File gifFile) {
                        showImage(gifFile);
                    }
                });
    }

    private void showImage(File gifFile) {
        // A null file returns without promoting, so the pending advert stays pending and the
        // current one remains in effect.
        if(gifFile == null)
            return;

        try {
            mGifFromFile = new GifDrawable(gifFile);
            setImageDrawable(mGifFromFile);
            setVisibility(VISIBLE);
            becomeToFullMember();
        } catch (GifIOException e) {
            i.b(getContext())
                    .a(gifFile)
                    .a(new RequestListener<File, b>() {
                        @Override
                        public boolean onException(Exception e, File model, Target<b> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(b resource, File model, Target<b> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false from the listener leaves the resource to be
                            // delivered to the view as usual. The view is made visible and the
                            // advert is promoted only once the resource is ready.
                            setVisibility(VISIBLE);
                            mGifFromFile = null;
                            becomeToFullMember();
                            return false;
                        }
                    })
                    .d()
                    .a(this);
        } catch (Exception e) {

        }
    }

    /**
     * Promotes the pending advert to current and clears it, so a repeated call promotes null. A
     * show event is tracked only while the view is VISIBLE, with a null link if no advert is
     * current.
     */
    private void becomeToFullMember(){
        mCurrentAdverInfo=mPreparativeAdverInfo;
        mPreparativeAdverInfo = null;
        if(getVisibility() == VISIBLE){
            HomepageTracker.trackAdverShow(getContext(), mCurrentAdverInfo != null ? mCurrentAdverInfo.linkUrl : null);
        }
    }

    @Override
    public void onClick(View v) {
        // Routing and click tracking both use the current advert's link, never a pending one.
        if(mCurrentAdverInfo != null && !TextUtils.isEmpty(mCurrentAdverInfo.linkUrl)){
            Router.getInstance()
                    .route(mCurrentAdverInfo.linkUrl)
                    .navigation(v.getContext());
            HomepageTracker.trackAdverClick(v.getContext(), mCurrentAdverInfo.linkUrl);
        }
    }
}
