/*
 * Shows a class's slides full screen, either as swipeable, zoomable page images with a thumbnail
 * strip or, for dynamic courseware, as a web page. onCreate builds the views and a PPTPresenter,
 * then asks the presenter for the class named by the classId extra if the network is up. The
 * presenter answers through the PPTView callbacks. onPageUrlsLoaded builds the pager and
 * thumbnails, so onThumbnailUrlsLoaded must arrive first for the strip to exist. Error dialogs
 * finish the activity when dismissed, and two receivers forward headset and connectivity changes
 * to the page or the user.
 */
package com.cyvonex.app.ppt;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.g.b.k;
import com.bumptech.glide.g_2;
import com.cyvonex.analytics.Analytics;
import com.cyvonex.app.R;
import com.cyvonex.app.base.BaseActivity;
import com.cyvonex.app.debug.DebugLog;
import com.cyvonex.app.ppt.presenter.PPTPresenter;
import com.cyvonex.app.ppt.presenter.PPTView;
import com.cyvonex.app.util.StringUtils;
import com.cyvonex.app.util.ToastUtils;
import com.cyvonex.app.util.dialog.DialogButtonListener;
import com.cyvonex.app.util.dialog.DialogUtils;
import com.cyvonex.app.util.network.NetworkUtils;
import com.cyvonex.app.util.receiver.NetworkChangeReceiver;
import com.cyvonex.app.view.hybridview.HybridWebView;
import com.cyvonex.vkhybridge.HybridBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPPTActivity extends BaseActivity implements PPTView {

    public static String TAG = "ShowPPTActivity";
    /**
     * These three fields are package-private so that ShowPPTActivity$$ARouter$$Autowired.inject,
     * in the same package, can assign them from intent extras.
     */
    String classId;
    String subTitle;
    String studentId;

    /**
     * Set only by onPageUrlsLoaded with a non-empty list; setupPager reads it and makes one page
     * per entry.
     */
    private List<String> pageUrls;
    private List<String> thumbnailUrls;
    private List<View> pageViews;

    private ViewPager viewPager;
    private PageViewAdapter pagerAdapter;
    private RelativeLayout topBar;
    private ImageView backButton;
    private ImageView playbackButton;
    private TextView titleText;
    private View introLayout;
    private TextView knowButton;
    private PPTRecyclerView recyclerView;
    private ThumbnailAdapter thumbnailAdapter;
    private PPTPresenter presenter;
    private View loadingLayout;
    private TextView loadingText;
    private HybridWebView webView;
    private String currentUrl;

    /**
     * Runs from 0 to 1, but only its animated fraction is read, to pick how many dots loadingText
     * shows.
     */
    private ValueAnimator loadingAnimator = ValueAnimator.ofInt(0, 1);
    /**
     * True only while the page-change callback last saw SCROLL_STATE_DRAGGING, so the first and
     * last page toasts and hideChrome fire only during a user drag.
     */
    private boolean pageScrolling = false;
    private boolean firstResume = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it is live for the whole lifetime
     * of the activity.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.debug(TAG, "mHeadSetStateChangeReceiver:  onReceive:  action: " + intent.getAction() + "    state: " + intent.getIntExtra("state", -1));
            // Any other action, and any state besides 1 or 0 (for example the -1 default when the
            // extra is missing), sends nothing to the page.
            if (TextUtils.equals(android.media.AudioManager.ACTION_HEADSET_PLUG, intent.getAction())) {
                int state = intent.getIntExtra("state", -1);
                if (webView.getWebView() != null) {
                    // A state of 1 sends close_earphone and a state of 0 sends open_earphone;
                    // nothing is sent if the hybrid view has no WebView yet.
                    if (state == 1) {
                        HybridBridge.dispatchEvent(webView.getWebView(), "close_earphone", null, null);
                    } else if (state == 0) {
                        HybridBridge.dispatchEvent(webView.getWebView(), "open_earphone", null, null);
                    }
                }
            }
        }
    };

    /**
     * Stays null until page URLs arrive, which is why onDestroy checks it before unregistering.
     */
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initHook();
        presenter = new PPTPresenter(this);

        // When checkNetwork returns false it has already shown a dialog, so loading starts later
        // only through that dialog's reload button.
        if (checkNetwork()) {
            DebugLog.info(TAG, "===========network can use");
            loadClassInfo();
        }
        // The headset receiver is registered whatever the network check returned, matching the
        // unconditional unregister in onDestroy.
        registerHeadsetReceiver();
    }

    /**
     * Called only from onPageUrlsLoaded, so connectivity changes are handled only once the slides
     * are built.
     */
    private void registerNetworkReceiver() {
        this.networkReceiver = new NetworkChangeReceiver(this, new NetworkChangeReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkError() {
                ToastUtils.showToast(ShowPPTActivity.this, getString(R.string.str_ppt_net_error));
            }

            @Override
            public void onNetworkAvailable() {
            }

            // Asks the user whether to keep going on mobile data: the positive button closes the
            // activity and the negative button continues.
            @Override
            public void onMobileNetwork() {
                g_2.a(ShowPPTActivity.this).b();
                DialogUtils.showTwoButtonDialog(ShowPPTActivity.this, "", getString(R.string.str_ppt_mobile_net_tips), getString(R.string.str_close_ppt), getString(R.string.str_ppt_go_on), new DialogButtonListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ShowPPTActivity.this.finish();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        g_2.a(ShowPPTActivity.this).c();
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            }
        });
        // Listens for the platform connectivity broadcast; NetworkChangeReceiver sorts each change
        // into the three callbacks above.
        this.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void initHook() {
    }

    private void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_class_ppt);
        bindTopBar();
        loadingLayout = findViewById(R.id.showppt_loading_layout);
        loadingText = (TextView) loadingLayout.findViewById(R.id.tv_ppt_loading);
        webView = (HybridWebView) findViewById(R.id.dynamic_courseware_webView);
    }

    private void retryLoad() {
        if (checkNetwork()) {
            DebugLog.info(TAG, "===========network can use");
            loadClassInfo();
        }
    }

    private void loadClassInfo() {
        showLoading();
        // If classId is empty the loading layout has already been shown, but the activity finishes
        // right after the toast.
        if (!StringUtils.isEmpty(classId)) {
            DebugLog.info(TAG, "===========req ClassInfo");
            requestClassInfo(classId);
        } else {
            ToastUtils.showToast(this, getString(R.string.str_class_info_error));
            finish();
        }
    }

    /**
     * Returns true when a network is available; otherwise it shows a close or reload dialog and
     * returns false.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DebugLog.info(TAG, "===========network is no use");
            DialogUtils.showTwoButtonDialog(this, "", getString(R.string.str_ppt_net_error), getString(R.string.str_close_ppt), getString(R.string.str_reload), new DialogButtonListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ShowPPTActivity.this.finish();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // retryLoad runs checkNetwork again, so while the network stays down each
                    // reload press brings up a fresh dialog until the user closes the activity.
                    retryLoad();
                }

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            return false;
        }
        DebugLog.info(TAG, "===========network can use");
        return true;
    }

    /**
     * Finds the intro layout on each call and shows it; the button only hides it again and keeps
     * nothing.
     */
    @Override
    public void showIntro() {
        introLayout = findViewById(R.id.rl_introduce);
        introLayout.setVisibility(View.VISIBLE);
        knowButton = (TextView) introLayout.findViewById(R.id.tv_already_know);
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                introLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onUrlRequestFailed() {
        DebugLog.info(TAG, "===========请求url失败");
        hideLoading();
        showServerError();
    }

    @Override
    public void onClassNotSupported() {
        DialogUtils.showOneButtonDialog(this, getString(R.string.str_ppt_class_not_support), getString(R.string.str_i_know), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void onClassNotPrepared() {
        DialogUtils.showOneButtonDialog(this, getString(R.string.str_ppt_class_not_prepared), getString(R.string.str_i_know), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    public String getPageUrl(int position) {
        return presenter.getPageUrl(position);
    }

    /**
     * Unlike the other error dialogs, this one offers a retry that calls requestClassInfo again,
     * without showing the loading layout again.
     */
    @Override
    public void onClassDataNull() {
        DialogUtils.showRetryDialog(this, getString(R.string.str_ppt_class_data_null), getString(R.string.str_reload), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestClassInfo(classId);
            }
        }, getString(R.string.str_close_ppt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Only the first URL is used. A null or empty list changes nothing, so the loading layout
     * stays visible.
     */
    @Override
    public void onDynamicCoursewareReady(List<String> url) {
        if (url != null && url.size() > 0) {
            currentUrl = url.get(0);
            DebugLog.info(TAG, "ready to show dynamic courseware , url is : " + currentUrl);
            hideLoading();
            // The top bar is hidden and playbackButton, which also finishes the activity, is shown
            // over the web view instead.
            topBar.setVisibility(View.GONE);
            playbackButton.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * 显示加载图标
     */
    private void showLoading() {
        // Each call adds a new update listener; hideLoading removes them all, so they do not pile
        // up as long as the two calls alternate. The fraction chooses the text: for example 0.2
        // gives ".  ", 0.5 gives ".. ", and both 0.8 and an exact 0 give "...".
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private float animatedValue;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = animation.getAnimatedFraction();
                if (animatedValue > 0 && animatedValue <= 0.33) {
                    loadingText.setText(".  ");
                } else if (animatedValue > 0.33 && animatedValue < 0.66) {
                    loadingText.setText(".. ");
                } else {
                    loadingText.setText("...");
                }
            }
        });
        loadingAnimator.setDuration(1000);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.start();
    }


    /**
     * 收起加载图标
     */
    private void hideLoading() {
        // Clears both kinds of listener before cancel, so no update listener is left to change
        // loadingText after the layout is hidden.
        DebugLog.info(TAG, "===========移除全局加载动画");
        loadingAnimator.removeAllListeners();
        loadingAnimator.removeAllUpdateListeners();
        loadingAnimator.cancel();
        loadingLayout.setVisibility(View.GONE);
    }

    private void setupViewsAndList() {
        setupPager();
        setupThumbnails();
    }

    /**
     * Builds one PPTPageView per page URL, loads each image with a fallback URL on failure, and
     * wires tap and page-change handling into the ViewPager.
     */
    private void setupPager() {
        GestureDetector.OnDoubleTapListener onDoubleTapListener = new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleChrome();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        };
        ViewPager.f simpleOnPageChangeListener = new ViewPager.f() {
            @Override
            public void a(int i, float v, int i1) {
                // Checks only while dragging. With 5 pages, getChildCount() is 5 because every
                // page is kept attached, so i == 4 with i1 == 0 gives the last-page toast and i ==
                // 0 with i1 == 0 gives the first-page toast.
                if (pageScrolling) {
                    hideChrome();
                    if (i == 0 && i1 == 0) {
                        ToastUtils.showToast(getBaseContext(), getString(R.string.str_first_page));
                    }
                    if (i == (viewPager.getChildCount() - 1) && i1 == 0) {
                        ToastUtils.showToast(getBaseContext(), getString(R.string.str_last_page));
                    }
                }
            }

            @Override
            public void b(int i) {
                // Keeps the thumbnail strip and its highlighted item in step with page i.
                recyclerView.a(i);
                thumbnailAdapter.setCurrentPosition(i);
                thumbnailAdapter.refresh();
                // Resets zoom on every child except index i; the cast holds because setupPager
                // fills the pager with PPTPageView instances only.
                for (int j = 0; j < viewPager.getChildCount(); j++) {
                    if (j != i) {
                        ((PPTPageView) viewPager.getChildAt(j)).resetZoom();
                    }
                }

            }

            @Override
            public void a(int i) {
                // Only dragging sets the flag; settling and every other state clear it.
                switch (i) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        pageScrolling = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        pageScrolling = false;
                        break;
                    default:
                        pageScrolling = false;
                        break;
                }
            }
        };

        viewPager = (ViewPager) findViewById(R.id.my_pager);
        pageViews = new ArrayList<>();

        // A limit equal to the page count keeps every page attached, which the child loops and
        // getChildCount checks depend on.
        viewPager.setOffscreenPageLimit(pageUrls.size());
        for (int i = 0; i < pageUrls.size(); i++) {
            final PPTPageView pageView = new PPTPageView(this);
            pageView.setOnTapListener(onDoubleTapListener);
            final String url = pageUrls.get(i);

            // Analytics parameters for this page; a null url or classId is left out rather than
            // put in as null, and a JSONException is ignored.
            final JSONObject params = new JSONObject();
            try {
                if (url != null) {
                    params.put("url", url);
                }
                if (classId != null) {
                    params.put("class_id", classId);
                }
            } catch (JSONException e) {
            }
            // Fallback address for page i, taken from the presenter and used only if loading
            // pageUrls(i) fails.
            final String pageUrl = getPageUrl(i);
            g_2.a(this).a(url).a(new k<PPTPageView, com.bumptech.glide.load.resource.a.b_2>(pageView) {
                @Override
                public void a(com.bumptech.glide.load.resource.a.b_2 resource,
                        com.bumptech.glide.g.a.c_2<? super com.bumptech.glide.load.resource.a.b_2> animation) {
                    // Success is tracked with status 0, and resource.getCurrent() is passed to
                    // setImage.
                    Analytics.trackEvent(ShowPPTActivity.this, "parent_app_ppt_get_image", params, 0, null, null, null);
                    a.setImage(resource.getCurrent());
                }

                @Override
                public void a(Exception e, Drawable errorDrawable) {
                    // Failure is tracked with status -1 and the exception message, or null when
                    // there is no exception, before the fallback URL is tried.
                    String errorMsg = e != null ? e.getMessage() : null;
                    Analytics.trackEvent(ShowPPTActivity.this, "parent_app_ppt_get_image", params, -1, null, null, errorMsg);
                    DebugLog.error("ppt_loader", "Load img error change server");
                    loadImageWithFallback(pageUrl, pageView);
                }
            });
            pageViews.add(pageView);
        }
        pagerAdapter = new PageViewAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.a(simpleOnPageChangeListener);
    }

    /**
     * Shows a placeholder first and then loads pageUrl. If that fails too, it installs a retry
     * listener that calls this method again, so each retry is a fresh tracked load.
     */
    private void loadImageWithFallback(final String pageUrl, final PPTPageView pageView) {
        pageView.showPlaceholder();
        // With a null fallback URL the placeholder stays and no retry listener is set.
        if (pageUrl != null) {
            final JSONObject params = new JSONObject();
            try {
                params.put("url", pageUrl);
                if (classId != null) {
                    params.put("class_id", classId);
                }
            } catch (JSONException e) {
            }
            g_2.a(ShowPPTActivity.this).a(pageUrl).a(new k<PPTPageView, com.bumptech.glide.load.resource.a.b_2>(pageView) {
                @Override
                public void a(com.bumptech.glide.load.resource.a.b_2 resource,
                        com.bumptech.glide.g.a.c_2<? super com.bumptech.glide.load.resource.a.b_2> animation) {
                    Analytics.trackEvent(ShowPPTActivity.this, "parent_app_ppt_get_image", params, 0, null, null, null);
                    a.setImage(resource.getCurrent());
                }

                @Override
                public void a(Exception e, Drawable drawable) {
                    String errorMsg = e != null ? e.getMessage() : null;
                    Analytics.trackEvent(ShowPPTActivity.this, "parent_app_ppt_get_image", params, -1, null, null, errorMsg);
                    DebugLog.error("ppt_loader", "Load img error==== backup server");
                    a.setOnRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry without a network only shows a toast, so the listener stays
                            // in place for a later tap.
                            if (!NetworkUtils.isNetworkAvailable(ShowPPTActivity.this)) {
                                ToastUtils.showToast(ShowPPTActivity.this, getString(R.string.str_ppt_net_error));
                            } else {
                                loadImageWithFallback(pageUrl, pageView);
                            }
                        }
                    });
                }
            });
        }
    }

    private void bindTopBar() {
        topBar = (RelativeLayout) findViewById(R.id.TopBar);
        backButton = (ImageView) findViewById(R.id.back_button);
        playbackButton = (ImageView) findViewById(R.id.dynamic_courseware_playback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The playback button shares the back button's behaviour and finishes the activity.
        playbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.title_tx);
    }

    private void hideChrome() {
        recyclerView.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);
    }

    /**
     * The top bar follows the strip's visibility, so the two are always shown or hidden together
     * here.
     */
    private void toggleChrome() {
        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when there are no thumbnails, which leaves recyclerView and thumbnailAdapter
     * unset.
     */
    private void setupThumbnails() {
        if (thumbnailUrls == null || thumbnailUrls.size() == 0) {
            return;
        }
        recyclerView = (PPTRecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        linearLayoutManager.b(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The presenter supplies extra thumbnail parameters along with the URL list.
        thumbnailAdapter = new ThumbnailAdapter(this, thumbnailUrls, presenter.getThumbnailParams());
        recyclerView.setAdapter(thumbnailAdapter);
        recyclerView.setOnItemScrollChangeListener(new PPTRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onItemScrolled(View view, int position) {
            }
        });
        thumbnailAdapter.setOnItemClickListener(new ThumbnailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Jumps straight to the tapped page without a smooth scroll.
                viewPager.setCurrentItem(position, false);
            }
        });
    }

    /**
     * Always passes false as the third argument, both on first load and on the retry from
     * onClassDataNull.
     */
    public void requestClassInfo(String classId) {
        presenter.fetchClassInfo(classId, studentId, false);
    }

    @Override
    public void onPageUrlsLoaded(List<String> pageUrls) {
        // A null or empty list counts as a server error: loading is hidden and the dialog finishes
        // the activity when dismissed.
        if (pageUrls == null || pageUrls.size() == 0) {
            hideLoading();
            showServerError();
        } else {

            // Stored before setupViewsAndList because setupPager reads pageUrls, and thumbnailUrls
            // must already be set for the strip to be built.
            this.pageUrls = pageUrls;
            setupViewsAndList();
            hideLoading();
            // Registered only after the pages exist, so a mobile-network warning never appears
            // while the activity is still loading.
            registerNetworkReceiver();
        }
    }

    @Override
    public void onThumbnailUrlsLoaded(List<String> thumbnailUrls) {
        // An empty list shows the server-error dialog without hiding the loading layout.
        if (thumbnailUrls == null || thumbnailUrls.size() == 0) {
            showServerError();
        } else {
            this.thumbnailUrls = thumbnailUrls;
        }
    }

    @Override
    public void onTitleLoaded(String title) {
        // subTitle from the intent wins over the server title: subTitle "Unit 2" with title "Math"
        // shows the class-file prefix plus "Unit 2". When both are empty the text is left
        // unchanged.
        if (titleText != null) {
            if (!StringUtils.isEmpty(subTitle)) {
                titleText.setText(getString(R.string.str_class_file) + subTitle);
            } else if (!StringUtils.isEmpty(title)) {
                titleText.setText(getString(R.string.str_class_file) + title);
            }
        }
    }

    private void showServerError() {
        DialogUtils.showOneButtonDialog(this,
                getString(R.string.str_server_error),
                getString(R.string.str_i_know), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
    }

    @Override
    protected void onPause() {
        // Tells the web page it went to the background; this is skipped when the hybrid view has
        // no WebView.
        super.onPause();
        if (webView.getWebView() != null) {
            HybridBridge.dispatchEvent(webView.getWebView(), "background", null, null);
        }
    }

    @Override
    protected void onResume() {
        // firstResume is only cleared here; the foreground event is sent on every resume,
        // including the first.
        super.onResume();
        if (firstResume) {
            firstResume = false;
        }
        if (webView.getWebView() != null) {
            HybridBridge.dispatchEvent(webView.getWebView(), "foreground", null, null);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, so a response arriving afterwards does not reach this
        // activity's callbacks.
        presenter.release();
        loadingAnimator.removeAllUpdateListeners();
        loadingAnimator.cancel();
        // Unregisters only if registerNetworkReceiver ran, that is, only if page URLs loaded.
        if (networkReceiver != null) {
            this.unregisterReceiver(networkReceiver);
        }
        // Always unregisters, because registerHeadsetReceiver runs unconditionally in onCreate.
        unregisterHeadsetReceiver();
        super.onDestroy();
    }

    /**
     * Filters on ACTION_HEADSET_PLUG only, matching the check in headsetReceiver.
     */
    private void registerHeadsetReceiver() {
        IntentFilter headsetFilter = new IntentFilter(android.media.AudioManager.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, headsetFilter);
    }

    private void unregisterHeadsetReceiver() {
        unregisterReceiver(headsetReceiver);
    }
}
