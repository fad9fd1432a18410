/*
 * Shows a full-screen launch ad for about three seconds and then closes itself. onCreate checks
 * the cache for the current account and asks AdversManager for the next ad; when there is none it
 * finishes before any layout is set. Otherwise the local image file is shown as a GIF or, failing
 * that, as a screen-shaped crop of a still image. A Handler-driven countdown updates the skip
 * button once a second until it calls finish. Skip, an image tap and a successful display each
 * send tracking events built from the same info fields, and the back key is ignored.
 */
package com.cyvonex.app.guide.advers.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.google.gson.GsonBuilder;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.guide.R;
import com.cyvonex.app.guide.advers.AdversInfo;

import account.AccountManager;
import app.advers.AdversManager;
import app.advers2.AdversCache;
import displayutil.ScreenUtils;
import log.AppLog;
import app.nav.RouterManager;
import tracking.ClickTrackEvent;
import tracking2.PageTriggerEvent;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifIOException;

/**
 * 启动页广告
 */
@Route(path = "/app/splashAdverPage", extras = 8)
public class AdversActivity extends BaseAppCompatActivity {

    public ImageView imageView;
    public TextView skipButton;

    /**
     * Set by checkAdvers and non-null once onCreate passes that check; the tracking methods read
     * it without null checks.
     */
    public AdversInfo info;

    public int countdown = 3;
    public Handler handler = new Handler();
    /**
     * The first run fires at once and shows 3, then 2 and 1 a second apart, decrementing after
     * each label; the fourth run, about three seconds in, finds 0 and finishes. Each tick
     * schedules the next before updating the label.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                handler.postDelayed(this, 1000);
                skipButton.setText(countdown + "跳过");
                countdown--;
            } else {
                finish();
            }
        }
    };

    /**
     * Zero animations make the ad disappear without an exit transition, whichever path closes it.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing here happens before setContentView, so initView and the countdown never run
        // and the view fields stay null.
        if (!checkAdvers()) {
            finish();
            return;
        }

        initData();
        initView();
    }

    /**
     * Back is ignored; the ad closes only through skip, the countdown, a missing link or a failed
     * navigation.
     */
    @Override
    public void onBackPressed() {

    }

    public final boolean checkAdvers() {
        String userId = AccountManager.getInstance(this).getAccountId();

        List<AdversInfo> infoList = AdversCache.getDataList(this, userId);
        // A null or empty cached list for the account ends the check before AdversManager is
        // asked.
        boolean need = infoList != null && !infoList.isEmpty();
        if (!need) {
            return false;
        }

        info = AdversManager.instance.getNextAdvers(userId);
        AppLog.info("hpw", "check " + need);

        // Even with a non-empty cache, AdversManager may return null, and that also makes onCreate
        // finish.
        return info != null;
    }

    public final void initData() {
        AppLog.info("hpw", "initData " + new GsonBuilder().setPrettyPrinting().create().toJson(info));
    }

    public final void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.m_guide_activity_advers);

        imageView = findViewById(R.id.img_adver);
        skipButton = findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackSkip();

                finish();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a link the tap simply closes the ad, and no jump event is sent.
                if (info == null || TextUtils.isEmpty(info.link)) {
                    finish();
                    return;
                }

                trackJump();

                RouterManager.getInstance().buildPostcard(info.link)
                        .navigation(AdversActivity.this, new NavCallback() {
                            // On arrival the activity stays open and the countdown keeps running
                            // until it finishes it; only a lost route closes it at once.
                            @Override
                            public void onArrival(Postcard postcard) {

                            }

                            @Override
                            public void onLost(Postcard postcard) {
                                finish();
                            }
                        });
            }
        });

        // Display runs before the countdown starts; if display fails and calls finish, onDestroy
        // later removes the pending tick.
        showImage();

        startCountdown();
    }

    public final void showGif() throws Exception {
        // GifDrawable throws GifIOException when the file cannot be decoded as a GIF, which
        // showImage treats as the cue to try a still image.
        GifDrawable gifFromFile = new GifDrawable(info.imageFilePath);
        imageView.setImageDrawable(gifFromFile);
    }

    /**
     * Exposure is tracked only after one of the two display paths succeeds; any failure in either
     * closes the ad without an exposure event.
     */
    public final void showImage() {
        AppLog.info("hpw", "进入显示图片");
        try {
            showGif();

            trackExposure();
        } catch (GifIOException exception) {
            try {
                showBitmapRegion();

                trackExposure();
            } catch (Exception ex) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    // 按屏幕宽高比截取图片中间区域
    public final void showBitmapRegion() throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(info.imageFilePath, options);

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        int[] size = ScreenUtils.getScreenSize(this);
        int screenWidth = size[0];
        int screenHeight = size[1];

        float scaleWidth = imageWidth * 1.0f / screenWidth;
        float scaleHeight = imageHeight * 1.0f / screenHeight;
        // The smaller ratio picks the largest crop that matches the screen's aspect. Example: a
        // 1080x2400 image on a 1080x1920 screen gives ratios 1.0 and 1.25, so scale is 1.0 and the
        // crop is 1080 wide by 1920 tall.
        float scale = Math.min(scaleWidth, scaleHeight);

        Rect rect = new Rect();
        rect.left = (int) ((imageWidth - screenWidth * scale) / 2f);
        rect.right = (int) (imageWidth - (imageWidth - screenWidth * scale) / 2f);
        // Equal margins trim both sides; in the example top is (2400-1920)/2 = 240 and bottom is
        // 2160, with left 0 and right 1080.
        rect.top = (int) ((imageHeight - screenHeight * scale) / 2f);
        rect.bottom = (int) (imageHeight - (imageHeight - screenHeight * scale) / 2f);

        BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(info.imageFilePath, false);
        // The float scale is truncated to a whole sample size of at least 1. A 2160x3840 image on
        // the same screen gives scale 2, so the full-frame crop is decoded at half size.
        options.inSampleSize = (int) Math.max(1, scale);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = regionDecoder.decodeRegion(rect, options);
        // A null result is turned into an exception so that showImage's catch closes the ad.
        if (bitmap == null) {
            throw new RuntimeException("");
        }
        imageView.setImageBitmap(bitmap);
    }

    public final void startCountdown() {
        handler.post(countdownTask);
    }

    public final void stopCountdown() {
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the pending tick stops the runnable from touching the skip button or calling
        // finish after destruction.
        stopCountdown();
    }

    public final void trackSkip() {
        ClickTrackEvent.Builder.create("parent_app_click_APP_transition_APP_transition_button")
                .put("content", "跳过")
                .put("content_id", info.adverId)
                .build().track(this);
    }

    public final void trackJump() {
        ClickTrackEvent.Builder.create("parent_app_click_APP_transition_APP_transition_button")
                .put("$url", info.link)
                .put("content", "点击过渡页")
                .put("content_id", info.adverId)
                .build().track(this);

        // A second, ad-specific click event carries the link, image URL and trace IDs from info.
        PageTriggerEvent.Builder.create("adv_h5_click")
                .put("event_content", "app_open_page_new")
                .put("content_id", info.adverId)
                .put("content", info.imageUrl)
                .put("message", info.link)
                .put("content_title", info.matchUgId)
                .put("tTraceId", info.tTraceId)
                .build().track(this);
    }

    /**
     * Sent once per successful display, as a generic page event plus an ad-specific exposure event
     * with the same fields as the click event.
     */
    public final void trackExposure() {
        PageTriggerEvent.Builder.create("parent_app_trigger_APP_transition_APP_transition_show")
                .put("$url", info.imageUrl)
                .put("content_id", info.adverId)
                .build().track(this);

        PageTriggerEvent.Builder.create("adv_h5_expo")
                .put("event_content", "app_open_page_new")
                .put("content_id", info.adverId)
                .put("content", info.imageUrl)
                .put("message", info.link)
                .put("content_title", info.matchUgId)
                .put("tTraceId", info.tTraceId)
                .build().track(this);
    }
}
