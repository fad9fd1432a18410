/*
 * Screen that asks the presenter for a class's courseware and renders whichever answer comes back
 * through the IPPTView callbacks. The answer is either page images in a ViewPager with a synced
 * thumbnail strip, a dynamic-courseware web page, or an error dialog that closes the screen.
 * onCreate reads the class, student and subtitle from the intent and starts the request. The icon
 * list must arrive before the page list, because the strip is built from the stored icons when the
 * pages arrive. A tap toggles the top bar and strip, and a drag hides them. Pause and resume reach
 * the web page only while it is visible.
 */
package com.cyvonex.app.ppt.controller;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;
import com.cyvonex.app.ppt.PPTRecyclerView;
import com.cyvonex.app.ppt.R;
import com.cyvonex.app.ppt.mvp.IPPTView;
import com.cyvonex.app.ppt.view.PPTImageView;
import com.cyvonex.app.ppt.view.adapter.PPTGalleryAdapter;
import com.cyvonex.app.ppt.view.adapter.PPTPagerAdapter;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.uicomponents.utils.DialogUtils;
import com.cyvonex.vkhybridge.HybridBridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.ParentAppTracker;
import app.image.ImageLoadTarget;
import app.ui2.ToastUtils;
import presenter.PPTPresenter;

/**
 * A class's courseware (/class/showppt?classId=&studentId=&subTitle=): its pages as zoomable images
 * with a thumbnail strip (a page that fails loads its backup image, then offers a retry), or the
 * dynamic courseware's web page.
 */
public class ShowPPTActivity extends BaseAppCompatActivity implements IPPTView {

    /**
     * Read from the intent in onCreate; classId is required, studentId goes to the presenter, and
     * subTitle takes precedence over the server's class name in the title.
     */
    String classId;
    String subTitle;
    String studentId;

    private PPTPresenter presenter;
    /**
     * Set only when a non-empty page list arrives.
     */
    private List<String> pageUrls;
    private List<String> thumbnailUrls;
    /**
     * One PPTImageView per page, index-aligned with pageUrls; cleared and rebuilt by setupPager.
     */
    private final List<View> pageViews = new ArrayList<>();

    private ViewPager viewPager;
    private View topBar;
    private TextView titleText;
    private View playbackButton;
    private PPTRecyclerView recyclerView;
    private PPTGalleryAdapter thumbnailAdapter;
    private View loadingLayout;
    private HybridWebView webView;
    /**
     * True only while the pager reports the dragging state, so page changes made by code neither
     * hide the chrome nor show the edge toasts.
     */
    private boolean pageScrolling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getIntent().getStringExtra("classId");
        subTitle = getIntent().getStringExtra("subTitle");
        studentId = getIntent().getStringExtra("studentId");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.m_ppt_activity_class_ppt);
        topBar = findViewById(R.id.TopBar);
        titleText = findViewById(R.id.title_tx);
        playbackButton = findViewById(R.id.dynamic_courseware_playback);
        loadingLayout = findViewById(R.id.showppt_loading_layout);
        webView = findViewById(R.id.dynamic_courseware_webView);
        viewPager = findViewById(R.id.my_pager);
        recyclerView = findViewById(R.id.id_recyclerview_horizontal);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        playbackButton.setOnClickListener(v -> finish());
        // Created before the classId check, so the presenter already exists when the early
        // finish() leads to onDestroy.
        presenter = new PPTPresenter(this);
        // Without a class id there is nothing to request: a toast, then finish, and the return
        // skips the request.
        if (TextUtils.isEmpty(classId)) {
            ToastUtils.showToastDefault(this, getString(R.string.m_ppt_class_info_error));
            finish();
            return;
        }
        reqPPTInfo4Class(studentId);
    }

    @Override
    public void reqPPTInfo4Class(String studentId) {
        // The loading layout stays up until one of the result or error callbacks hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        presenter.loadClassInfo(classId, studentId);
    }

    @Override
    public void showClassName(String className) {
        // the caller's subtitle comes before the server's title
        String name = !TextUtils.isEmpty(subTitle) ? subTitle : className;
        // With subTitle "Unit 3" and server name "Lesson 5" the title is the class-file prefix
        // plus "Unit 3"; an empty subTitle falls back to the server name, and if both are empty
        // the title is left unchanged.
        if (!TextUtils.isEmpty(name)) {
            titleText.setText(getString(R.string.m_ppt_class_file) + name);
        }
    }

    @Override
    public void showIntroduce() {
        final View intro = findViewById(R.id.rl_introduce);
        intro.setVisibility(View.VISIBLE);
        // Dismissing the intro only hides it; nothing about it is stored here.
        findViewById(R.id.tv_already_know).setOnClickListener(v -> intro.setVisibility(View.GONE));
    }

    @Override
    public void onReqPPTIconUrlList(List<String> pptIconUrlList) {
        // Only stored; the strip is built from it once onReqPPTUrlList arrives.
        thumbnailUrls = pptIconUrlList;
    }

    @Override
    public void onReqPPTUrlList(List<String> pptUrlList) {
        loadingLayout.setVisibility(View.GONE);
        // An empty or null page list is handled as a server error, whose dialog closes the screen.
        if (pptUrlList == null || pptUrlList.isEmpty()) {
            onLoadClassInfoError();
            return;
        }
        pageUrls = pptUrlList;
        setupPager();
        setupThumbnails();
    }

    @Override
    public String getBackUpImgUrlByPosition(int position) {
        // Delegates to the presenter; loadPage handles a null answer as no backup.
        return presenter.getBackupUrl(position);
    }

    @Override
    public void showDynaticCourseware(List<String> dynaticCoursewareUrls) {
        loadingLayout.setVisibility(View.GONE);
        // the page has its own controls: the top bar gives way to the button that leaves
        topBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        playbackButton.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        // The list must hold at least one URL; only the first is loaded.
        webView.loadUrl(dynaticCoursewareUrls.get(0));
    }

    @Override
    public void onLoadClassInfoError() {
        loadingLayout.setVisibility(View.GONE);
        showClosingDialog(getString(R.string.m_ppt_server_error));
    }

    @Override
    public void onClassNotSupport() {
        loadingLayout.setVisibility(View.GONE);
        showClosingDialog(getString(R.string.m_ppt_class_not_support));
    }

    @Override
    public void onPPTNotPrepared() {
        loadingLayout.setVisibility(View.GONE);
        showClosingDialog(getString(R.string.m_ppt_class_not_prepared));
    }

    @Override
    public void onLoadNullClass() {
        loadingLayout.setVisibility(View.GONE);
        // Unlike the other errors, this dialog offers a reload, which shows the loading layout
        // again and repeats the request with the same studentId.
        DialogUtils.showDialog(this, getString(R.string.m_ppt_class_data_null),
                getString(R.string.m_ppt_close), (dialog, which) -> finish(),
                getString(R.string.m_ppt_reload), (dialog, which) -> reqPPTInfo4Class(studentId), null);
    }

    private void showClosingDialog(String message) {
        // Dismissing the dialog in any way finishes the activity.
        DialogUtils.showDialogOnDismiss(this, message, getString(R.string.m_ppt_i_know), dialog -> finish());
    }

    private void setupPager() {
        // Only a confirmed single tap acts here, toggling the chrome; double taps do nothing in
        // this listener.
        GestureDetector.OnDoubleTapListener onTap = new GestureDetector.OnDoubleTapListener() {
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
        // Cleared first so that a repeated page list does not append to the old views.
        pageViews.clear();
        for (int i = 0; i < pageUrls.size(); i++) {
            PPTImageView pageView = new PPTImageView(this);
            pageView.setOnTapListener(onTap);
            pageViews.add(pageView);
            // Every page starts loading at once, not only the visible one.
            loadPage(pageView, pageUrls.get(i), i, false);
        }
        // A limit equal to the page count keeps every page view attached, so the images loaded up
        // front stay in place as the user pages.
        viewPager.setOffscreenPageLimit(pageUrls.size());
        viewPager.setAdapter(new PPTPagerAdapter(pageViews));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageScrolling) {
                    hideChrome();
                    // During a drag, an offset of 0 at the first or last position means the page
                    // has not moved, as when pulling past an edge; with 10 pages, a drag on
                    // position 9 shows the last-page toast.
                    if (position == 0 && positionOffsetPixels == 0) {
                        ToastUtils.showToastDefault(ShowPPTActivity.this, getString(R.string.m_ppt_first_page));
                    }
                    if (position == pageViews.size() - 1 && positionOffsetPixels == 0) {
                        ToastUtils.showToastDefault(ShowPPTActivity.this, getString(R.string.m_ppt_last_page));
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The strip exists only when thumbnails were given; it is scrolled to the page,
                // highlighted, then redrawn in full.
                if (thumbnailAdapter != null) {
                    recyclerView.scrollToPosition(position);
                    thumbnailAdapter.setCurrentPosition(position);
                    thumbnailAdapter.notifyDataSetChanged();
                }
                // a page left behind is shown unzoomed when the user comes back to it
                for (int j = 0; j < pageViews.size(); j++) {
                    if (j != position) {
                        ((PPTImageView) pageViews.get(j)).setDefaultScale();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any other state, including settling after a fling, ends the drag flag.
                pageScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });
    }

    /**
     * Loads a page's image; a page that fails loads its backup image, and a backup that fails
     * offers a retry.
     */
    private void loadPage(final PPTImageView pageView, final String url, final int position, final boolean backup) {
        // Shown on each attempt, including the backup load and every retry.
        pageView.showLoading();
        final JSONObject params = new JSONObject();
        try {
            params.put("url", url);
            params.put("class_id", classId);
        } catch (JSONException e) {
        }
        Glide.with(this).load(url).into(new ImageLoadTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The same payload is reported with status 0 on success and -1 on failure.
                ParentAppTracker.trackRequestStatus(ShowPPTActivity.this, "parent_app_ppt_get_image", params, 0, null, null, null);
                pageView.setImage(resource.getCurrent());
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ParentAppTracker.trackRequestStatus(ShowPPTActivity.this, "parent_app_ppt_get_image", params, -1, null, null, "load failed");
                // If page 3's main URL fails, backup is false and a backup URL exists, so the
                // backup loads with backup=true. If that fails too, or there is no backup, the
                // page shows an error. Its retry repeats the same URL and flag, so a failed backup
                // is retried as the backup, not as the main image.
                String backupUrl = getBackUpImgUrlByPosition(position);
                if (!backup && backupUrl != null) {
                    loadPage(pageView, backupUrl, position, true);
                } else {
                    pageView.showErrorAndSetReloadListener(v -> loadPage(pageView, url, position, backup));
                }
            }
        });
    }

    private void setupThumbnails() {
        // Without thumbnails the strip stays hidden, and the adapter stays null, which keeps
        // toggleChrome and onPageSelected from touching it.
        if (thumbnailUrls == null || thumbnailUrls.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The presenter's backup thumbnail URLs are passed alongside the main list.
        thumbnailAdapter = new PPTGalleryAdapter(this, thumbnailUrls, presenter.getBackupDeputyUrls());
        // Jumps without animation, so the page is selected without the drag state and the chrome
        // is left as it is.
        thumbnailAdapter.setOnItemClickListener((view, position) -> viewPager.setCurrentItem(position, false));
        recyclerView.setAdapter(thumbnailAdapter);
    }

    private void hideChrome() {
        // Called while dragging; only a single tap brings the chrome back.
        recyclerView.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);
    }

    private void toggleChrome() {
        // The top bar's visibility is the toggle state; the strip follows it only when it exists.
        int shown = topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        topBar.setVisibility(shown);
        if (thumbnailAdapter != null) {
            recyclerView.setVisibility(shown);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible dynamic-courseware page is told about pause and resume, through a bridge
        // event.
        if (webView.getVisibility() == View.VISIBLE) {
            HybridBridge.dispatchEvent(webView.getWebView(), "background", null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView.getVisibility() == View.VISIBLE) {
            HybridBridge.dispatchEvent(webView.getWebView(), "foreground", null, null);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches this view from the presenter before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }
}
