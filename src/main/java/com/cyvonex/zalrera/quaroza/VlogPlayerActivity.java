/*
 * Shows a full-screen vertical feed of vlogs in a ViewPager2, backed by vlogRecords, which the
 * presenter and the adapter share. Data comes from the injected extra or from a page request, and
 * every batch arrives through addMessage. addMessage appends the batch, records the server page,
 * notifies the adapter and ends any pull-to-load. Changing pages moves the needPlay flag from the
 * old item to the new one, rebinds both, and fetches more data when few items remain ahead.
 * Touches on the pager's inner RecyclerView go first to VlogLoadMoreHelper. A lifecycle observer
 * adds up foreground time and reports it, together with the furthest page reached, on destroy.
 */
package com.cyvonex.zalrera.quaroza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager2.widget.ViewPager2;

import app.quaroza.presenter.QuaroZaPresenter;

import cn.com.cyvonex.zalrera.media.R;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.utils.TipsManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.zalrera.obvira.bean.VLogItemBean;
import com.cyvonex.zalrera.commonui.dialog.CommonDialogUtils;
import com.cyvonex.zalrera.gsyvideoplayer.utils.VideoPlayerUtils;
import com.cyvonex.zalrera.media.player.IjkVlogPlayer;
import com.cyvonex.zalrera.media.utils.PlayerTrackUtils;
import com.cyvonex.zalrera.media.utils.subtitle.SrtParseUtils;
import com.cyvonex.zalrera.quaroza.adapter.VlogListPagerAdapter;
import com.cyvonex.zalrera.quaroza.inter.IQuaroZaViewInter;

import java.util.ArrayList;
import java.util.List;

import app.util3.CollectionUtils;
import app.util3.Logger;
import app.util3.PrefsHelper;

import app.ui.ToastHelper;

import video.PlayerManagerHelper;
import com.melderio.cyvonex.engine.utils.ScreenUtils;
import style.ActivityStyleUtils;

@Route(path = "/app/vloglist")
public class VlogPlayerActivity extends MVPBaseActivity<IQuaroZaViewInter, QuaroZaPresenter> implements IQuaroZaViewInter {
    public static final String TAG = "VlogPlayerActivity";
    /**
     * Injected from the intent extra by the router's injector; it may be null or empty.
     */
    @Autowired(name = "extra_vlog_data")
    public ArrayList<VLogItemBean.RecordsBean> vlogDataList;

    public static final String VLOG_LIST_GUIDE = "vlog_list_guide";

    /**
     * Only ever appended to, so an index into this list equals the adapter position.
     */
    public final ArrayList<VLogItemBean.RecordsBean> vlogRecords = new ArrayList<>();//总集合

    public View backButton;

    public ViewPager2 viewPager;
    public VlogListPagerAdapter pagerAdapter;
    public RecyclerView recyclerView;
    public VlogLoadMoreHelper loadMoreHelper;
    /**
     * -1 until the first onPageSelected, which only records the position.
     */
    public int currentPos = -1;
    /**
     * One-based count of the furthest page reached; reaching position 4 makes it 5.
     */
    public int maxPos = 1;
    /**
     * Copied from the last record's current field, so the next request asks for the page after it.
     */
    public int serverCurrentPage = 0;

    @Override
    public QuaroZaPresenter createPresenter() {
        // The presenter receives this same list reference, not a copy.
        return new QuaroZaPresenter(this, vlogRecords);
    }

    @Override
    public ViewPager2 getPager() {
        return viewPager;
    }

    @Override
    public void initData() {
        // 播放界面
        IjkVlogPlayer.canRelease = false;
        // Turned back on and released in onDestroy.
        VideoPlayerUtils.init();
        // 数据
        if (vlogDataList != null && vlogDataList.size() > 0) {
            // addMessage also flags the first item when the list is empty, so the first injected
            // video is set to play.
            vlogDataList.get(0).needPlay = true;
            addMessage(vlogDataList);
        } else {
            // 分页加载请求接口
            this.serverCurrentPage = 0;
            requestVlogPage(false);
        }

        // The guide appears once: the default is true, and the flag is written false right after
        // the dialog is shown.
        if (PrefsHelper.getBoolean(this, VLOG_LIST_GUIDE, true)) {
            View guideView = LayoutInflater.from(this).inflate(R.layout.media_vlog_list_guide, null);
            Dialog dialog = CommonDialogUtils.showDialog(currentContext, guideView);
            guideView.setOnClickListener(v -> onGuideClick(dialog, v));
            PrefsHelper.putBoolean(this, VLOG_LIST_GUIDE, false);
        }
    }

    public final void requestVlogPage(boolean loadMore) {
        // Always requests 20 items per page; loadMore is passed on to the presenter unchanged.
        presenter.loadVlogList(serverCurrentPage + 1, 20L, loadMore);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        ActivityStyleUtils.apply(this);
        if (this.currentContext instanceof Activity) {
            ScreenUtils.update((Activity) this.currentContext, false);
        }
        View loadingView = findViewById(R.id.vlog_list_loading);
        backButton = findViewById(R.id.vlog_list_back);
        backButton.setOnClickListener(this::onBackClick);
        //判断width ,height  1.7777778
        float ratio = 1.0f * TipsManager.getScreenHeight(currentContext) / TipsManager.getScreenWidth(currentContext);
        if (ratio > 16f / 9f) {
            IjkVlogPlayer.sVerticalType = 0;
        } else {
            IjkVlogPlayer.sVerticalType = 1;
        }

        viewPager = findViewById(R.id.vlog_list_viewpager);
        pagerAdapter = new VlogListPagerAdapter(this, vlogRecords, presenter);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);

        // The pager's first child is its internal RecyclerView. Caching no extra views and
        // disabling change animations means a rebind redraws a holder in place.
        recyclerView = (RecyclerView) viewPager.getChildAt(0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(0);
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Binds the adapter deferred during scrolling are applied once the pager comes
                    // to rest.
                    pagerAdapter.flushPendingBinds();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The first selection only records the position, without toggling playback.
                if (currentPos == -1) {
                    currentPos = position;
                    return;
                }
                if (vlogRecords.size() == 0) {
                    return;
                }
                if (currentPos == position) {
                    return;
                }
                // maxPos counts items, which is why it is position + 1.
                maxPos = Math.max(maxPos, position + 1);
                int oldPos = currentPos;
                currentPos = position;
                VLogItemBean.RecordsBean oldBean = vlogRecords.get(oldPos);
                oldBean.needPlay = false;
                VLogItemBean.RecordsBean newBean = vlogRecords.get(currentPos);
                newBean.needPlay = true;

                // Rebinding the old and new positions applies their changed needPlay flags to the
                // holders on screen.
                refreshItemAt(oldPos);
                refreshItemAt(currentPos);

                // Fetches ahead when fewer than 6 items remain: with 20 records, position 15
                // leaves 5, so a page is requested.
                if (vlogRecords.size() - currentPos < 6) {
                    requestVlogPage(false);
                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            public float downRawY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The helper sees every event first, and its result decides whether the
                // RecyclerView still gets the event.
                boolean ret = loadMoreHelper.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // After an UP resets the start to -1, the next MOVE records a new start
                        // point.
                        if(downRawY < 0) {
                            downRawY = event.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        float upRawY = event.getRawY();
                        // 判断顶滑
                        if(downRawY > 0) {
                            if(currentPos == 0) {
                                if(upRawY - downRawY > 100) {
                                    ToastHelper.showTopToast(currentContext, "已经是第一条视频了");
                                }
                            }
                        }
                        downRawY = -1;
                        break;
                }
                return ret;
            }
        });

        // Created after the touch listener is set; the listener only uses it once a touch arrives.
        loadMoreHelper = new VlogLoadMoreHelper(viewPager, loadingView, this::loadMore);

        getLifecycle().addObserver(new LifecycleEventObserver() {
            public long totalDuration;//记录总时长
            public long resumeTime;//每次onResume的时间

            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    resumeTime = System.currentTimeMillis();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    // Skips a pause that had no matching resume.
                    if (resumeTime > 0) {
                        totalDuration += System.currentTimeMillis() - resumeTime;
                    }
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // Milliseconds to hours with three decimals: 5,400,000 ms becomes 1,500 after
                    // rounding, then 1.5.
                    float duration = Math.round(totalDuration * 1000 / (1000f * 60 * 60)) / 1000f;//小数点后3位
                    Logger.log(TAG, "duration:" + duration + "  mMaxPos:" + maxPos);
                    PlayerTrackUtils.trackFlowView(duration, maxPos);//销毁的时候发
                }
            }
        });
    }

    public final void refreshItemAt(int position) {
        // Returns null for a position with no attached holder, in which case nothing is rebound.
        VlogListPagerAdapter.MyHolder view = (VlogListPagerAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (view != null) {
            pagerAdapter.bindPlayer(view, position, vlogRecords.get(position));
        }
    }

    /**
     * One-shot listener: after the next layout it flushes pending binds and then removes itself.
     * Each addMessage call registers a new one.
     */
    public final void listenForLayout() {
        final ViewTreeObserver observer = recyclerView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // 确保所有 pending bind 已经完成
                pagerAdapter.flushPendingBinds();
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.media_vlog_player_act;
    }

    private void scrollToNext() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Moves forward one page.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    public void test(View view) {

    }

    @SensorsDataInstrumented
    private void onGuideClick(Dialog dialog, View view) {
        CommonDialogUtils.dismissDialog(this.currentContext, dialog);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void addMessage(List<VLogItemBean.RecordsBean> list) {
        // Appends without auto-advancing.
        addMessage(list, false);
    }

    //vlogRecords不为空，needPlay为false
    @Override
    public void addMessage(@NonNull List<? extends VLogItemBean.RecordsBean> list, boolean pl) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Only the very first batch has an item marked to play.
        if (vlogRecords.size() == 0) {
            list.get(0).needPlay = true;
        }
        int oldSize = vlogRecords.size();
        vlogRecords.addAll(list);

        // The current field of the last record becomes the base for the next page request.
        serverCurrentPage = vlogRecords.get(vlogRecords.size() - 1).current;

        pagerAdapter.notifyItemRangeInserted(oldSize, list.size());
        pagerAdapter.notifyItemRangeChanged(oldSize, list.size());
        listenForLayout();

        // Ends the pull-to-load at once, without the settle animation.
        if (loadMoreHelper.isLoading()) {
            loadMoreHelper.finishLoadMore(false);
        }
        // If the user was on the old last item (for example, 19 of 20), the pager moves on to the
        // first newly added item.
        if (pl) {
            if (viewPager.getCurrentItem() == oldSize - 1) {
                runOnUiThread(this::scrollToNext);
            }
        }
    }

    @Override
    public void updateMessage(VLogItemBean.RecordsBean msg) {
        if (msg == null) {
            return;
        }
        int index = vlogRecords.indexOf(msg);
        refreshItemAt(index);
    }

    @Override
    public void finishLoadMore(boolean force) {
        // Null before initView has run.
        if (loadMoreHelper != null) {
            loadMoreHelper.finishLoadMore(force);
        }
    }

    @Override
    public View getBackBtn() {
        return backButton;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recyclerView != null) {
            // Only the current page's player is paused.
            VlogListPagerAdapter.MyHolder holder = (VlogListPagerAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(viewPager.getCurrentItem());
            if (holder != null) {
                holder.player.onVideoPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadMore() {
        requestVlogPage(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shared player resources are released together when the screen is destroyed.
        IjkVlogPlayer.canRelease = true;
        VideoPlayerUtils.release();
        PlayerManagerHelper.releaseAll();
        if (this.currentContext instanceof Activity) {
            ScreenUtils.update((Activity) this.currentContext, true);
        }
        SrtParseUtils.deleteSrtDirDelayed();
    }
}
