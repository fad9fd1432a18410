/*
 * Image tile that downloads a picture from a URL, shows it as an animated GIF when the file
 * decodes as one and otherwise falls back to a rounded static image, and routes to its stored
 * action when tapped. The host sets url, action, needLogin and the service id through setters. The
 * click listener reads them only at tap time, so they can be set in any order before a tap. The
 * download runs on an RxJava io thread and the result is applied on the main thread. The view dims
 * while pressed as touch feedback.
 */
package com.cyvonex.app.homepage.type.pic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.bumptech.glide.i;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.d;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.track.HomepageTracker;
import com.cyvonex.app.homepage.utils.HomePageUtils;
import com.cyvonex.app.utils.ui.RoundedCornersTransformation;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifIOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PicView extends AppCompatImageView {
    /**
     * action is the router path opened on tap, and an empty value disables navigation; url is kept
     * so the click can be tracked with the image that was shown.
     */
    private String action,url;
    private boolean needLogin;
    private String mServiceId;

    public PicView(@NonNull Context context) {
        super(context);
        init();
    }

    public PicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Installs the click listener and a placeholder drawable, which stays visible until a
     * downloaded image replaces it.
     */
    private void init() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty action makes the tap do nothing, so it causes no navigation and
                // no tracking event.
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                // Builds a router postcard from the action and passes it to HomePageUtils.navigate
                // with the needLogin flag. The tracking call after it receives the action, the
                // image url and the service id.
                Postcard postcard = Router.getInstance().build(action);

                HomePageUtils.navigate(getContext(), needLogin, postcard);
                /******数据埋点******/
                HomepageTracker.trackClick(getContext(), null, null, action, url, mServiceId);
            }
        });
        // Placeholder shown from construction until a load finishes.
        setImageResource(R.drawable.m_homepage_default_rectangle_radius10_bg);
    }

    /**
     * Sets ImageView alpha, whose range is 0 to 255, to 125 on press and back to 255 on up, cancel
     * or outside. The event still goes to super, so click detection keeps working, and the return
     * value is whatever super returns.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(125);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                setAlpha(255);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Stores the url for click tracking and starts a new load each time it is called.
     */
    public void setImageUrl(String url) {
        this.url = url;
        showImage(url);
    }

    private void showImage(String url) {
        // The url is wrapped in an Observable so the blocking download in map runs on
        // Schedulers.io. The result then switches to the main thread, because view state may only
        // change on the UI thread.
        Observable.just(url)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String s) {
                        return downloadImage(s);
                    }

                    public File downloadImage(String url) {
                        File result = null;
                        try {
                            // The chain below blocks on get(). Any exception it throws is
                            // swallowed and result stays null, and that null is still emitted to
                            // the subscriber.
                            result =  i.b(getContext().getApplicationContext())
                                    .a(url)
                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                        } catch (Exception e) {
                        }
                        return result;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        showDownloadedImage(file);
                    }

                    public void showDownloadedImage(File file) {
                        showImage(file);
                    }
                });
    }

    /**
     * Tries the file as a GIF first. GifIOException means it could not be decoded as one, and the
     * catch then hands the file to the chain below with the placeholder drawable, a rounded corner
     * transformation with radius 10, and this view as the final argument. Any other exception is
     * swallowed and leaves the current drawable in place.
     */
    private void showImage(File model) {
        try {
            setImageDrawable(new GifDrawable(model));
        } catch (GifIOException gif) {
            i.b(getContext().getApplicationContext())
                    .a(model)
                    .b(R.drawable.m_homepage_default_rectangle_radius10_bg)
                    .e(R.drawable.m_homepage_default_rectangle_radius10_bg)
                    .a(new Transformation[]{new d(getContext()), new RoundedCornersTransformation(getContext(), 10)})
                    .d()
                    .a(this);
        } catch (Exception exception) {
        }
    }

    /**
     * Read only when a tap happens, so changing it after setImageUrl still takes effect.
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Passed to HomePageUtils.navigate on each tap.
     */
    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    /**
     * Sent only with the click tracking event.
     */
    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }
}
