/*
 * Hosts a lesson web page on top of native media players. The page is loaded from the intent's
 * url. Its bridge calls come back as PlayBackData events on EventBus and go to PlaybackPresenter,
 * which drives the players the media view was wired to. Page load callbacks show and hide a
 * loading view. On destroy, the EventBus subscription, the media view and the web view are
 * released, in that order.
 */
package com.cyvonex.parentback.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyvonex.aiplayback.R;
import com.cyvonex.aiplayback.hybird.config.PBLoadListener;
import com.cyvonex.aiplayback.hybird.view.PBWebView;
import com.cyvonex.aiplayback.ui.bean.PlayBack;
import com.cyvonex.aiplayback.ui.bean.PlayBackData;
import com.cyvonex.aiplayback.ui.presenter.PlaybackPresenter;
import com.cyvonex.aiplayback.webmedia.fragment.PBH5MediaView;
import com.cyvonex.aiplayback.widget.utils.PBLog;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.libs.hyper.HyperEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AI-lesson playback (/playback/root?url=): the lesson's page (url) over the native players. The
 * page's "playback" bridge calls (PlayBack) arrive as PlayBackData events and drive the players
 * through the presenter; the players' progress and status go back to the page; pageBack closes.
 */
public class AiPlayBackActivity extends BaseAppCompatActivity implements PBLoadListener {
    private static final String TAG = "AiPlayBackActivity";

    static {
        // Runs once, when the class is first loaded, so the PlayBack bridge module is registered
        // before any page of this screen can call it.
        HyperEngine.registerModule(PlayBack.class);
    }

    private PBH5MediaView mMediaView;
    private PBWebView mWebView;
    private View mLoading;
    private PlaybackPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_playback);
        mMediaView = findViewById(R.id.pb_media_view);
        mWebView = findViewById(R.id.pb_web_view);
        mLoading = findViewById(R.id.pb_loading);
        // Set before loadUrl, so the page's own start and finish already toggle the loading view.
        mWebView.setLoadListener(this);
        mPresenter = new PlaybackPresenter(this, mWebView);
        // the players' control: the page's view goes into the players' layer at zIndex 0
        mMediaView.setType(PBH5MediaView.TYPE_SY_REPLAY, mPresenter.getClassCallback(), mWebView);
        // Registered before the url check, so even the early finish below is matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        String url = getIntent().getStringExtra("url");
        // A null or empty url is logged and the screen closes without loading anything.
        if (TextUtils.isEmpty(url)) {
            PBLog.e(TAG, "no url");
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    /**
     * Delivered on the main thread whatever thread posted it, so the presenter can touch views and
     * players directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayBackData(PlayBackData data) {
        mPresenter.receiveJsData(data);
    }

    @Override
    public void onPageFinished() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void webError(String error) {
        PBLog.e(TAG, "web error: " + error);
        // On a load error only the loading view is hidden; nothing is retried or shown to the user
        // here.
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Unsubscribed first, so no bridge event reaches the presenter while the players and the
        // web view are being destroyed; super runs last.
        EventBus.getDefault().unregister(this);
        mMediaView.onDestroy();
        mWebView.destroy();
        super.onDestroy();
    }
}
