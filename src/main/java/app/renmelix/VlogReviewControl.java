/*
 * Runs a role-play video review: it loads a review round, lets the learner pick a role, then plays
 * one video split into timed lines shown as pages of a ViewPager2. vlogReviewConfig starts a
 * session by inflating the layout, binding views and calling loadData. handleResponse validates
 * and prepares the data, then showRoleSelection runs, and the confirm button calls startReview.
 * During playback, onVideoProgress drives each line: it pauses for the chosen role's recording
 * lines, moves ahead or shows controls for other lines, and checkCompletion with submitComplete
 * reports results through the callback. The fields response, itemList, currentItem, currentPage
 * and currentRole hold the state these methods share.
 */
package app.renmelix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.cyvonex.zalrera.media.R;

import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.zalrera.h5media.adapter.VlogReviewPagerAdapter;
import com.cyvonex.zalrera.h5media.adapter.VlogRoleListAdapter;
import com.cyvonex.zalrera.h5media.bean.VLogReviewBean;
import com.cyvonex.zalrera.h5media.bean.VLogReviewResponse;
import com.cyvonex.zalrera.h5media.bean.VlogReviewComplete;
import com.cyvonex.zalrera.h5media.player.VlogReviewPlayer;
import com.cyvonex.zalrera.h5media.protocol.IClassCallback;
import com.cyvonex.zalrera.h5media.service.VlogInter;
import com.cyvonex.zalrera.h5media.service.VlogSpeechServices;
import com.cyvonex.zalrera.h5media.utils.GridSpaceItemDecoration;
import com.cyvonex.zalrera.media.bean.VEProgressBean;
import com.cyvonex.zalrera.media.constant.ScaleType;
import com.cyvonex.zalrera.media.utils.PlayerTrackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util3.PrefsHelper;
import app.util3.Logger;

import app.review.VlogReviewLoader;

import control.PlayerControl;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import pl.droidsonroids.gif.GifImageView;

import com.melderio.cyvonex.engine.utils.ScreenUtils;
import util.DeepCopyUtils;
import util.GifUtils;
import util.TimeConvertUtils;

import app.ui.ViewAnimations;
import app.ui.ToastHelper;

import video.PlayerManagerHelper;

public class VlogReviewControl extends PlayerControl {
    public static final String TAG = "VlogReviewControl";
    /**
     * Receives the completion result and is told about this controller as soon as it is built.
     */
    public final IClassCallback callback;
    public final Activity activity;
    public final ViewGroup mRootView;
    public View roleParent, playerParent;
    public RelativeLayout roleChooseParent;
    public RecyclerView roleRecyclerView, pagerRecyclerView;
    public VlogReviewPlayer player;
    public View button;
    public TextView titleText;
    public ImageView topTextPre, topTextReady;
    public ViewPager2 viewPager;
    public VLogReviewResponse.RoleListDTO currentRole;
    public VlogReviewPagerAdapter pagerAdapter;
    /**
     * Lines of the running review. It is the same list as response.itemList, so the flags the
     * adapter and this class set on items are shared by both.
     */
    public List<VLogReviewResponse.VLogReviewItem> itemList;
    public VLogReviewResponse.VLogReviewItem currentItem;
    public boolean guideShown;
    public GridSpaceItemDecoration itemDecoration;
    public VlogReviewLoader dataLoader;
    /**
     * Untouched deep copy of response, taken before any playback mutates items; isVlogAgain
     * restores from it.
     */
    public VLogReviewResponse reviewData;
    public VLogReviewResponse response;
    public ViewPager2.OnPageChangeCallback pageChangeCallback;
    public View vlogView;
    /**
     * Last playback position reported by the progress listener, in the same units as the item
     * times parsed in prepareItems.
     */
    public long currentPosition;
    /**
     * Time of the last accepted submitComplete, in milliseconds, used to drop repeats within 3
     * seconds.
     */
    public long lastCompleteTime;
    /**
     * First visible page index from onPageScrolled; the touch listener only guards pages at or
     * after it.
     */
    public int scrollPosition;
    public String roundId;
    public int currentPage = 0;
    /**
     * Set by the page callback to the furthest page reached before the current selection;
     * onVideoProgress auto-advances only while it is below currentPage.
     */
    public int previousPage = -1;

    public VlogReviewControl(Activity context, ViewGroup rootView, IClassCallback callback) {
        activity = context;
        mRootView = rootView;
        this.callback = callback;
        // Hands this controller to the callback at once, so it is registered before any vlog call
        // arrives.
        callback.canControl(this);
    }

    @Override
    public void setTopProgress(View readyTipsTop) {

    }

    @SensorsDataInstrumented
    private void dismissGuide(RelativeLayout guideParent, View v) {
        guideParent.setVisibility(View.GONE);
        guideParent.removeAllViews();
        if (player != null) {
            player.onVideoResume();
            player.setMute(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called for each progress tick of the player. It only acts while the state is playing or
     * auto-complete, and it works only on currentItem and currentPage.
     */
    private void onVideoProgress(long progress, long secProgress, long position, long duration) {
        currentPosition = position;
        if (player.getCurrentState() == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE || player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
            // The guide is shown once, the first time position passes 50 while it has not been
            // shown; the return skips the rest of the tick.
            if (!guideShown && position > 50) {
                player.onVideoPause();
                showGuide();
                return;
            }
            // Subtitles show only inside the caption window, and the holder is rebound only when
            // the flag flips, not on every tick.
            boolean show = position >= currentItem.longStartPos && position <= currentItem.longEndPos;
            if (currentItem.showSubtitle != show) {
                currentItem.showSubtitle = show;
                VlogReviewPagerAdapter.MyHolder holder = (VlogReviewPagerAdapter.MyHolder) pagerRecyclerView.findViewHolderForAdapterPosition(currentPage);
                if (holder != null)
                    pagerAdapter.bindItemLayout(holder, currentItem, false);
            }
            // Reaching the line's end time ends the line. On the role's own recording line,
            // playback stops for recording; the pause tips are hidden on the last page and
            // otherwise follow isRecordFinish.
            if (position >= currentItem.longEndTime) {
                Logger.log(TAG, "progress status:currentPosition:" + position + "  videoTime:" + currentItem.longEndTime);
                Logger.log(TAG, "VIEW PAUSE");
                // ViewPager2 keeps its pages in an internal RecyclerView as its first child, so
                // holders are looked up there.
                RecyclerView pager = (RecyclerView) viewPager.getChildAt(0);
                VlogReviewPagerAdapter.MyHolder holder = (VlogReviewPagerAdapter.MyHolder) pager.findViewHolderForAdapterPosition(currentPage);
                if (holder != null &&
                        currentRole.id == currentItem.roleId && currentItem.isRepeatReading) {
                    pagerAdapter.bindRecordState(holder, currentItem);
                    player.setPlayEnable(false);
                    if (currentPage == itemList.size() - 1)
                        player.setShowPauseTips(false);
                    else player.setShowPauseTips(currentItem.isRecordFinish);
                    player.onVideoPauseAndCancelSeekResume();
                } else if (holder != null) {
                    // Other lines auto-advance only the first time a new furthest page is reached
                    // and not on the last page. Otherwise the next and again controls appear and
                    // play stops, and the last page is also rebound.
                    if (previousPage < currentPage && currentPage != itemList.size() - 1)
                        viewPager.setCurrentItem(currentPage + 1);
                    else {
                        showItemControls(holder, currentItem);
                        player.setPlayEnable(false);
                        player.setShowPauseTips(currentPage != itemList.size() - 1);
                        player.onVideoPauseAndCancelSeekResume();
                        if (currentPage == itemList.size() - 1)
                            pagerAdapter.bindItemLayout(holder, currentItem, true);
                    }
                }
                // Turns the voice-record state on for every visible page holder once a line ends.
                int count = pager.getChildCount();
                for (int i = 0; i < count; i++) {
                    int pos = pager.getChildAdapterPosition(pager.getChildAt(i));
                    VlogReviewPagerAdapter.MyHolder itemHolder = (VlogReviewPagerAdapter.MyHolder) pager.findViewHolderForAdapterPosition(pos);
                    if (itemHolder != null)
                        pagerAdapter.setRecordVoiceState(itemHolder, true);
                }
            }
        }
    }

    /**
     * Status 2 unlocks swiping and clamps the last line's end time to the real duration. With
     * duration 60000 and end 50000, the gap is 10000, over 1500, so the end becomes 58500. With
     * end 61000, it becomes 60000.
     */
    private void onPlayerStatusChanged(int s) {
        if (s == 2) {
            viewPager.setUserInputEnabled(true);
            if (itemList.size() > 0) {
                VLogReviewResponse.VLogReviewItem itemTemp = itemList.get(itemList.size() - 1);
                long duration = player.getDuration();
                Logger.log(TAG, "duration:" + duration + "  vLogReviewItem.longEndTime:" + itemTemp.longEndTime);
                if (duration - itemTemp.longEndTime > 1500)
                    itemTemp.longEndTime = duration - 1500;
                else if (itemTemp.longEndTime > duration)
                    itemTemp.longEndTime = duration;
            }
        } else if (s == 5 || s == 6) {
            // For status 5 or 6, every visible page shows its again icons and the record state.
            RecyclerView pager = (RecyclerView) viewPager.getChildAt(0);
            int count = pager.getChildCount();
            for (int i = 0; i < count; i++) {
                int pos = pager.getChildAdapterPosition(pager.getChildAt(i));
                VlogReviewPagerAdapter.MyHolder holder = (VlogReviewPagerAdapter.MyHolder) pager.findViewHolderForAdapterPosition(pos);
                if (holder != null) {
                    pagerAdapter.showAgainIcons(holder);
                    pagerAdapter.setRecordVoiceState(holder, true);
                }
            }
        }
    }

    /**
     * Stores the tapped role, enables the confirm button, swaps the header image and makes
     * isSelect true only for the tapped index.
     */
    private void onRoleSelected(List roleList, View view, int position) {
        currentRole = (VLogReviewResponse.RoleListDTO) roleList.get(position);
        if (currentRole == null) return;
        button.setEnabled(true);
        titleText.setText("你已经选择了这个角色");
        topTextReady.setVisibility(View.VISIBLE);
        topTextPre.setVisibility(View.GONE);
        topTextReady.setImageResource(R.drawable.vlog_review_role_top_text_ready);
        for (int i = 0; i < roleList.size(); i++)
            ((VLogReviewResponse.RoleListDTO) roleList.get(i)).isSelect = i == position;
        int size = roleRecyclerView.getChildCount();
        for (int i = 0; i < size; i++) {
            View temp = roleRecyclerView.getChildAt(i);
            int pos = roleRecyclerView.getChildAdapterPosition(temp);
            VlogRoleListAdapter.ViewHolder holder = (VlogRoleListAdapter.ViewHolder) roleRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                // The chosen role animates from 0.8 to full scale unless it is already full scale.
                // All others are set to 0.8 with their background hidden.
                if (pos == position) {
                    if (holder.roleImageParent.getScaleX() != 1)
                        ViewAnimations.scaleStart(holder.roleImageParent, 100, 0, 0.8f, 1.0f);
                    holder.roleImageBg.setVisibility(View.VISIBLE);
                } else {
                    holder.roleImageParent.setScaleX(0.8f);
                    holder.roleImageParent.setScaleY(0.8f);
                    holder.roleImageBg.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        startReview();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Converts the string timestamps of each line with TimeConvertUtils.parseSeekTime into the
     * long fields that playback compares against position. It puts a space before each ASCII
     * question mark and turns each full-width question mark into a spaced ASCII one.
     */
    public final void prepareItems() {
        // Must run before playback, because onVideoProgress and the page callback read only the
        // parsed long fields.
        for (VLogReviewResponse.VLogReviewItem item : response.itemList) {
            item.longEndTime = TimeConvertUtils.parseSeekTime(item.timeStampEndTime);
            item.longStartPos = TimeConvertUtils.parseSeekTime(item.captionTimeStampStartTime);
            item.longEndPos = TimeConvertUtils.parseSeekTime(item.captionTimeStampEndTime);
            if (item.englishSubtitle != null) {
                item.englishSubtitle = item.englishSubtitle.replaceAll("\\?", " ?");
                item.englishSubtitle = item.englishSubtitle.replaceAll("？", " ?");
            }
        }
    }

    /**
     * Looks up both panels and hides them, then binds the role and player views; both panels stay
     * hidden until showRoleSelection or startReview shows one.
     */
    public final void bindPlayerViews() {
        playerParent = mRootView.findViewById(R.id.vlog_review_player_parent);
        roleParent = mRootView.findViewById(R.id.vlog_review_role_parent);
        playerParent.setVisibility(View.GONE);
        roleParent.setVisibility(View.GONE);
        initRoleViews();
        initPlayer();
    }

    /**
     * Only the first response in the list is used.
     */
    public final void handleResponse(ArrayList<VLogReviewResponse> response) {
        if (response != null && response.size() > 0) {
            this.response = response.get(0);
            // Order matters. Validation comes first, nulls are dropped and times are parsed, and
            // the view must still be attached. Only then is the pristine copy taken and role
            // selection shown.
            if (isCurrentException()) return;
            removeAllNullData();
            prepareItems();
            if (!isShowVlog()) {
                PlayerTrackUtils.trackVlogReviewAlt("not show Vlog and return");
                return;
            }
            this.reviewData = DeepCopyUtils.deepCopy(this.response);
            showRoleSelection();
        } else {
            PlayerTrackUtils.trackVlogReviewAlt("data is null");
        }
    }

    /**
     * Fills the view with a top-to-bottom gradient, from transparent to a fully opaque dark grey.
     */
    public final void setTopGradient(View view) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, null);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColors(new int[]{Color.TRANSPARENT, Color.parseColor("#60323034"), Color.parseColor("#a0323034"), Color.parseColor("#ff323034")});
        view.setBackground(gradientDrawable);
    }

    /**
     * Re-enables play only while the current line is mid-way, after it has started and before its
     * end time.
     */
    public void resumeIfNeeded() {
        if (currentPosition > 0 && currentPosition < currentItem.longEndTime) {
            player.setPlayEnable(true);
            player.setShowPauseTips(false);
        }
    }

    public void resumePlay() {
        player.setPlayEnable(true);
        player.setShowPauseTips(false);
    }

    /**
     * Fills the view with a gradient from a mostly opaque near-black at the top to fully
     * transparent at the bottom.
     */
    public final void setBottomGradient(View view) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, null);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColors(new int[]{Color.parseColor("#B0060607"), Color.parseColor("#60060607"), Color.parseColor("#00060607")});
        view.setBackground(gradientDrawable);
    }

    /**
     * Marks the line so that later binds keep the next and again controls, then shows them on the
     * holder now.
     */
    public final void showItemControls(VlogReviewPagerAdapter.MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        item.isShowNext = true;
        item.isShowAgain = true;
        pagerAdapter.showNextAndAgain(holder, item);
        holder.againParent.setVisibility(View.VISIBLE);
    }

    /**
     * The guide host is looked up by tag in the parent of the root view. The guide counts as
     * shown, in memory and in preferences, even when no such host is found, so it is never
     * retried.
     */
    public final void showGuide() {
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        View temp = parent.findViewWithTag("progress_top_tag");
        if (temp instanceof RelativeLayout) {
            RelativeLayout guideParent = (RelativeLayout) temp;
            guideParent.setVisibility(View.VISIBLE);
            View guideRoot = View.inflate(activity, R.layout.media_vlog_review_guide, guideParent);
            GifImageView guideGif = guideRoot.findViewById(R.id.vlog_review_guide_gif);
            TextView btn = guideRoot.findViewById(R.id.vlog_review_guide_btn);
            GifUtils.loadGif(activity, guideGif, R.drawable.vlog_review_guide);
            ViewAnimations.createAlpha(guideParent, 200, 0, 0, 1.0f);
            btn.setOnClickListener(v -> dismissGuide(guideParent, v));
            guideParent.setOnClickListener(v -> dismissGuide(guideParent, v));
        }
        PrefsHelper.putBoolean(activity, "vlog_review_guide_show", true);
        guideShown = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void startReview() {
        if (isCurrentException()) return;
        VEProgressBean vEProgressBean = new VEProgressBean();
        vEProgressBean.backType = 1;
        EventBus.getDefault().post(vEProgressBean);
        ViewAnimations.fadeOutAndHide(roleParent, 200, 0, 1, 0);
        playerParent.setVisibility(View.VISIBLE);
        itemList = response.itemList;
        // The guide flag is kept in preferences, so the first-run mute and guide happen only once
        // per install.
        guideShown = PrefsHelper.getBoolean(activity, "vlog_review_guide_show", false);
        player.setUpWithFull(response.videoUrl);
        player.setType(ScaleType.TYPE_FULL);
        player.startPlayLogic();
        if (!guideShown)
            player.setMute(true);
        player.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> onVideoProgress(progress, secProgress, currentPosition, duration));
        // Swiping stays off until the player reports status 2.
        viewPager.setUserInputEnabled(false);
        player.setStatusListener(state -> onPlayerStatusChanged(state));
        pagerAdapter = new VlogReviewPagerAdapter(activity, itemList, player, viewPager, currentRole, this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side bound, so the holder lookups by adapter position find
        // neighbouring pages.
        viewPager.setOffscreenPageLimit(2);
        currentItem = itemList.get(0);
        currentPage = 0;
        // A replay from isVlogAgain calls this again, so the old callback is removed to avoid two
        // sets of page handling.
        if (pageChangeCallback != null)
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        currentPage = -1;
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            int lastPosition = -1;
            int maxPosition = -1;

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Trace: selecting 0 sets previousPage -1 and max 0. Selecting 1 sets previousPage
                // 0. Going back to 0 sets previousPage 1. Returning to 1, the maximum, sets
                // previousPage 1 again, so auto-advance happens only on the first visit.
                boolean mIsNext = lastPosition != position;
                lastPosition = position;
                if (position < maxPosition || position > maxPosition)
                    previousPage = maxPosition;
                if (position == maxPosition && mIsNext)
                    previousPage = maxPosition;
                maxPosition = Math.max(maxPosition, position);
                Logger.log(TAG, "onPageSelect:" + position);
                currentItem = itemList.get(position);
                currentPage = position;
                // Each page plays its own segment. Page 0 seeks to 1, and later pages seek to the
                // end time of the line before them.
                if (position == 0) {
                    player.vlogSeekTo(1);
                } else {
                    VLogReviewResponse.VLogReviewItem temp = itemList.get(position - 1);
                    player.vlogSeekTo(temp.longEndTime);
                }
                pagerAdapter.pauseAllPlayers();
                pagerAdapter.dismissPopup();
                RecyclerView pager = (RecyclerView) viewPager.getChildAt(0);
                int size = pager.getChildCount();
                for (int i = 0; i < size; i++) {
                    int pos = pager.getChildAdapterPosition(pager.getChildAt(i));
                    VlogReviewPagerAdapter.MyHolder holder = (VlogReviewPagerAdapter.MyHolder) pager.findViewHolderForAdapterPosition(pos);
                    if (holder != null) {
                        pagerAdapter.showAgainIcons(holder);
                        // Clears the translate and subtitle flags on every line, then rebinds each
                        // visible page from those flags.
                        for (VLogReviewResponse.VLogReviewItem tempItem : itemList) {
                            tempItem.showFollowTranslate = false;
                            tempItem.showSubtitle = false;
                        }
                        VLogReviewResponse.VLogReviewItem mItem = itemList.get(pos);
                        pagerAdapter.bindFollowTranslate(holder, mItem);
                        pagerAdapter.bindTranslate(holder, mItem);
                    }
                }
                // Selecting a page always re-enables play, even after the previous line paused for
                // recording.
                resumePlay();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                scrollPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                Logger.log(TAG, "onPageScrollStateChanged:" + state);
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        // Blocks forward swipes past a line of the chosen role that is not yet recorded. It
        // returns true to eat moves while blocking and false otherwise, so the RecyclerView still
        // scrolls.
        viewPager.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            float lastX = -1, anchorX = -1;
            boolean mIsIntercept;
            boolean showLeftToast;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (mIsIntercept)
                            return true;
                        // The first move after a reset only records the start point.
                        if (lastX < 0) {
                            lastX = event.getX();
                            anchorX = event.getX();
                            return true;
                        }
                        RecyclerView pager = (RecyclerView) viewPager.getChildAt(0);
                        int size = pager.getChildCount();
                        for (int i = 0; i < size; i++) {
                            View vv = pager.getChildAt(i);
                            int pos = pager.getChildAdapterPosition(vv);
                            // A page counts as passed when its left edge is negative, or when this
                            // leftward move would put it below 1 px. The pager then snaps back to
                            // it and the rest of the gesture is eaten.
                            if (pos >= scrollPosition) {
                                VLogReviewResponse.VLogReviewItem vItem = itemList.get(pos);
                                if (currentRole.id == vItem.roleId &&
                                        vItem.isRepeatReading && !vItem.isRecordFinish) {
                                    float move = event.getX() - lastX;
                                    int left = vv.getLeft();
                                    if (left < 0 || (move < 0 && (left + move < 1))) {
                                        pager.scrollToPosition(pos);
                                        mIsIntercept = true;
                                        anchorX = event.getX();
                                        return true;
                                    }
                                }
                            }
                        }
                        // On the first page, a rightward drag while the page sits at left 0 arms
                        // the "no previous line" toast for the up event.
                        if (currentPage == 0) {
                            float move = event.getX() - lastX;
                            View itemView = findCurrentItemView();
                            if (itemView != null) {
                                showLeftToast = itemView.getLeft() == 0 && move > 0;
                            }
                        }
                        lastX = event.getX();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        mIsIntercept = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.log(TAG,"ACTION_UP mIsIntercept:"+mIsIntercept+"  showLeftToast:"+showLeftToast);
                        if (mIsIntercept) {
                            // The intercepted gesture is passed on as a cancel, so the
                            // RecyclerView does not fling from it.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        // The blocked-swipe toast needs a leftward travel of over 10 px since the
                        // anchor.
                        if (mIsIntercept && (anchorX - event.getX() > 10)) {
                            ToastHelper.showToast(activity, "请读完本句，再学下一句");
                        } else if (showLeftToast) {
                            ToastHelper.showToast(activity, "已经没有上一句啦");
                        }
                        showLeftToast = false;
                        mIsIntercept = false;
                        anchorX = -1;
                        lastX = -1;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shows the role panel, sizes the grid and title for the number of roles, and sets how a role
     * gets chosen.
     */
    public final void showRoleSelection() {
        if (isCurrentException()) return;
        VEProgressBean vEProgressBean = new VEProgressBean();
        vEProgressBean.backType = 0;
        EventBus.getDefault().post(vEProgressBean);
        roleParent.setVisibility(View.VISIBLE);
        ViewAnimations.createAlpha(roleParent, 200, 0, 0, 1);
        playerParent.setVisibility(View.GONE);
        final List roleList = response.roleList;
        VlogRoleListAdapter adapter = new VlogRoleListAdapter(activity, roleList);
        int count = 0, bottomMargin = 0;
        // One, two or three roles give that many columns. Four or more give two columns, with
        // tighter margins and a taller panel.
        if (roleList.size() == 1) {
            count = 1;
            bottomMargin = DensityUtils.dp2px(activity, 112);
            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).topMargin = DensityUtils.dp2px(activity, 40);
            ((RelativeLayout.LayoutParams) roleRecyclerView.getLayoutParams()).topMargin = DensityUtils.dp2px(activity, 40);
            ((RelativeLayout.LayoutParams) roleChooseParent.getLayoutParams()).height = DensityUtils.dp2px(activity, 280);
        } else if (roleList.size() == 2) {
            count = 2;
            bottomMargin = DensityUtils.dp2px(activity, 42);
            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).topMargin = DensityUtils.dp2px(activity, 40);
            ((RelativeLayout.LayoutParams) roleRecyclerView.getLayoutParams()).topMargin = DensityUtils.dp2px(activity, 40);
            ((RelativeLayout.LayoutParams) roleChooseParent.getLayoutParams()).height = DensityUtils.dp2px(activity, 280);
        } else if (roleList.size() == 3) {
            count = 3;
            bottomMargin = DensityUtils.dp2px(activity, 0);
            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).topMargin = DensityUtils.dp2px(activity, 24);
            ((RelativeLayout.LayoutParams) roleRecyclerView.getLayoutParams()).topMargin = DensityUtils.dp2px(activity, 40);
            ((RelativeLayout.LayoutParams) roleChooseParent.getLayoutParams()).height = DensityUtils.dp2px(activity, 280);
        } else if (roleList.size() >= 4) {
            count = 2;
            bottomMargin = DensityUtils.dp2px(activity, 41);
            ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).topMargin = DensityUtils.dp2px(activity, 24);
            ((RelativeLayout.LayoutParams) roleRecyclerView.getLayoutParams()).topMargin = DensityUtils.dp2px(activity, 16);
            ((RelativeLayout.LayoutParams) roleChooseParent.getLayoutParams()).height = DensityUtils.dp2px(activity, 296);
        }
        // GridLayoutManager extends LinearLayoutManager, so the cast only sets the orientation.
        final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, count);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        roleRecyclerView.setLayoutManager(layoutManager);
        roleRecyclerView.setAdapter(adapter);

        // Horizontal space left for gaps is the screen width minus both list margins minus one
        // item width per column; the decoration spreads it between columns.
        int leftSpace = DensityUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelOffset(R.dimen.media_vlog_role_list_margin) * 2;
        leftSpace = leftSpace - activity.getResources().getDimensionPixelOffset(R.dimen.media_vlog_role_item_width) * count;
        // Removed first because this method runs again on replay, and decorations would otherwise
        // stack.
        if (itemDecoration != null) {
            roleRecyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new GridSpaceItemDecoration(count, 0, leftSpace, bottomMargin);
        roleRecyclerView.addItemDecoration(itemDecoration);
        topTextPre.setVisibility(View.VISIBLE);
        topTextReady.setVisibility(View.GONE);
        // A single role is chosen at once and confirm is enabled. With more roles, confirm stays
        // disabled until onRoleSelected runs.
        if (response.roleList.size() == 1) {
            VLogReviewResponse.RoleListDTO dto = response.roleList.get(0);
            if (dto == null) return;
            dto.isSelect = true;
            currentRole = dto;
            button.setEnabled(true);
            titleText.setText("你将为下方的角色配音");
            topTextPre.setImageResource(R.drawable.vlog_review_role_top_text3);
        } else {
            button.setEnabled(false);
            titleText.setText("你想扮演下面哪个角色呢?");
            topTextPre.setImageResource(R.drawable.vlog_review_role_top_text1);
            adapter.setOnItemClickListener((view, position) -> {
                onRoleSelected(roleList, view, position);
            });
        }
        button.setOnClickListener(v -> onConfirmClick(v));
    }

    /**
     * Stops all players each time, but sends the result at most once per 3 seconds. A call at 1000
     * ms after a call at 0 stops playback and returns without reporting.
     */
    public final void submitComplete() {
        pagerAdapter.releaseAllPlayers();
        if (player != null) {
            player.setPlayEnable(false);
            player.setShowPauseTips(false);
            player.onVideoPauseAndCancelSeekResume();
        }
        if (System.currentTimeMillis() - lastCompleteTime < 3 * 1000) return;
        lastCompleteTime = System.currentTimeMillis();
        PlayerTrackUtils.trackReviewFinished(roundId);
        VlogReviewComplete completeBean = new VlogReviewComplete();
        completeBean.roleId = String.valueOf(currentRole.id);
        completeBean.info = new ArrayList<>();
        // Only lines the chosen role had to read are reported; the score is cast to int, which
        // drops any fractional part.
        for (VLogReviewResponse.VLogReviewItem vLogReviewItem : itemList) {
            if (currentRole.id == vLogReviewItem.roleId && vLogReviewItem.isRepeatReading) {
                VlogReviewComplete.VlogReviewCompleteItem completeItem = new VlogReviewComplete.VlogReviewCompleteItem();
                completeItem.id = String.valueOf(vLogReviewItem.id);
                completeItem.score = (int) vLogReviewItem.score;
                completeItem.url = vLogReviewItem.recordUrl;
                // Completeness, fluency and accuracy stay unset when the line has no speech
                // details.
                if (vLogReviewItem.speechDetailsBean != null) {
                    completeItem.completeness = vLogReviewItem.speechDetailsBean.getIntegrity();
                    completeItem.fluency = vLogReviewItem.speechDetailsBean.getFluency();
                    completeItem.accuracy = vLogReviewItem.speechDetailsBean.getAccuracy();
                }
                completeBean.info.add(completeItem);
            }
        }
        callback.vlogReviewComplete(completeBean);
    }

    @Override
    public void vlogReviewConfig(VLogReviewBean vLogReviewBean) {
        super.vlogReviewConfig(vLogReviewBean);
        PlayerTrackUtils.trackVlogReviewAlt("打开vlog review");
        // A root with zero height means nothing can be laid out, and initPlayer needs the root's
        // size, so the session is not started.
        if (mRootView.getHeight() <= 0) {
            PlayerTrackUtils.trackVlogReviewAlt("mRootView.getHeight() =0");
            return;
        }
        // Any earlier session is torn down first. The layout is inflated again only when it is
        // missing or was detached by onDestroy.
        vlogReviewRemove();
        ScreenUtils.update(activity, false);
        if (vlogView == null || vlogView.getParent() == null) {
            this.vlogView = LayoutInflater.from(this.activity).inflate(R.layout.dk_media_h5view_vlog_review, mRootView, false);
            mRootView.addView(vlogView);
        }
        mRootView.setVisibility(View.VISIBLE);
        bindPlayerViews();
        loadData(vLogReviewBean);
    }

    @Override
    public void vlogReviewRemove() {
        super.vlogReviewRemove();
        onDestroy();
    }

    /**
     * Returns the laid-out page whose adapter position equals currentPage, or null when that page
     * is not attached.
     */
    public final View findCurrentItemView() {
        RecyclerView pager = (RecyclerView) viewPager.getChildAt(0);
        int size = pager.getChildCount();
        for (int i = 0; i < size; i++) {
            View temp = pager.getChildAt(i);
            int pos = pager.getChildAdapterPosition(temp);
            if (pos == currentPage) return temp;
        }
        return null;
    }

    @Override
    public boolean isShowVlog() {
        // True only while the inflated layout is attached; onDestroy detaches it by clearing the
        // root.
        return vlogView != null && vlogView.getParent() != null;
    }

    @Override
    public void onDestroy() {
        // Releases the player and the shared players, cancels any pending load, and clears the
        // root, which ends isShowVlog.
        super.onDestroy();
        if (player != null)
            player.releaseVideos();
        PlayerManagerHelper.releaseAll();
        if (dataLoader != null)
            dataLoader.cancel();
        mRootView.removeAllViews();
        ScreenUtils.update(activity, true);
    }

    @Override
    public void vlogPause() {
        super.pause();
        if (player != null) {
            player.setPlayEnable(false);
            player.setShowPauseTips(false);
            player.onVideoPauseAndCancelSeekResume();
        }
    }

    @Override
    public void vlogResume() {
        // Resumes only before the current line's end time, so a line waiting for a recording stays
        // paused.
        if (player != null && currentItem != null) {
            if (player.getCurrentPositionWhenPlaying() < currentItem.longEndTime)
                player.onVideoResume();
        }
    }

    /**
     * Sets up the speech evaluator for the student, reuses one loader across sessions, and sends
     * success to handleResponse. Failure only logs and shows a toast.
     */
    public final void loadData(VLogReviewBean vLogReviewBean) {
        roundId = vLogReviewBean.roundId;
        VlogSpeechServices.getInstance().initEvaluator("YOUR_SPEECH_APP_KEY", vLogReviewBean.studentId);
        if (dataLoader == null)
            dataLoader = new VlogReviewLoader();
        dataLoader.loadReviewList(vLogReviewBean.roundId, new VlogInter() {
            @Override
            public void onDataSuccess(@NotNull ArrayList<VLogReviewResponse> response) {
                handleResponse(response);
            }

            @Override
            public void onDataFailed(@Nullable String errorMsg) {
                PlayerTrackUtils.trackVlogReviewAlt("onDataFailed" + errorMsg);
                Toast.makeText(activity, "数据显示异常~", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Lays the player out from the root's aspect ratio, so it must run after the root has been
     * measured.
     */
    public final void initPlayer() {
        player = mRootView.findViewById(R.id.vlog_review_player);
        viewPager = mRootView.findViewById(R.id.viewpager);
        pagerRecyclerView = (RecyclerView) viewPager.getChildAt(0);
        View paddingViewTop = mRootView.findViewById(R.id.vlog_player_padding_view);
        View paddingView = mRootView.findViewById(R.id.vlog_player_padding_view_top);
        View paddingViewBottom = mRootView.findViewById(R.id.vlog_player_padding_view_bottom);
        View paddingParent = mRootView.findViewById(R.id.vlog_player_padding_parent);
        player.setTag("vlog_video_review");
        player.setPlayPosition(0);
        player.setType(ScaleType.TYPE_FULL);
        player.setShowFullAnimation(false);
        player.enableAccurateSeek(true);
        // Roots taller than 16:9 give the player 88% of the height and a bottom padding of 12%.
        // For 1080x2340, that is 2059 px and 280 px.
        if ((mRootView.getHeight() * 1.0f / mRootView.getWidth()) > (16.0f / 9.0f)) {
            player.getLayoutParams().height = (int) (mRootView.getHeight() * 0.88f);
            paddingViewBottom.getLayoutParams().height = (int) (mRootView.getHeight() * 0.12f);
            paddingParent.setVisibility(View.VISIBLE);
        } else {
            player.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            paddingViewBottom.setVisibility(View.GONE);
        }
        setTopGradient(paddingViewTop);
        setBottomGradient(paddingView);
        player.requestLayout();
    }

    /**
     * Binds the role panel views and disables confirm until a role is chosen.
     */
    public final void initRoleViews() {
        button = mRootView.findViewById(R.id.role_btn_tv);
        roleRecyclerView = mRootView.findViewById(R.id.review_role_choose_list);
        titleText = mRootView.findViewById(R.id.review_title);
        roleChooseParent = mRootView.findViewById(R.id.review_role_choose_parent);
        topTextPre = mRootView.findViewById(R.id.vlog_review_top_bg_text_pre);
        topTextReady = mRootView.findViewById(R.id.vlog_review_top_bg_text_ready);
        button.setEnabled(false);
    }

    /**
     * Drops every null element from both lists, so later code can index them without null checks.
     */
    public final void removeAllNullData() {
        if (response == null) return;
        if (response.roleList != null)
            response.roleList.removeAll(Collections.singleton(null));
        if (response.itemList != null)
            response.itemList.removeAll(Collections.singleton(null));
    }

    /**
     * Returns true, logs and shows a toast when response, its items or its roles are missing or
     * empty; callers stop when it returns true.
     */
    public final boolean isCurrentException() {
        if (response == null || response.itemList == null || response.itemList.size() <= 0 || response.roleList == null || response.roleList.size() == 0) {
            PlayerTrackUtils.trackVlogReviewAlt("checkNullData");
            Toast.makeText(activity, "数据显示异常~", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public boolean onVlogBackPress() {
        if (isShowVlog()) {
            vlogReviewRemove();
            return true;
        }
        return false;
    }

    @Override
    public boolean isVlogAgain() {
        if (isShowVlog()) {
            this.response = this.reviewData;
            this.reviewData = DeepCopyUtils.deepCopy(response);
            showRoleSelection();
            return true;
        }
        return false;
    }

    /**
     * Acts only on the last page. A recording line of the chosen role completes once recorded, and
     * any other line completes once its next control has been shown.
     */
    public void checkCompletion() {
        if (currentPage < itemList.size() - 1) return;
        VLogReviewResponse.VLogReviewItem itemTemp = itemList.get(itemList.size() - 1);
        if (itemTemp.roleId == currentRole.id && itemTemp.isRepeatReading) {
            if (itemTemp.isRecordFinish)
                submitComplete();
        } else if (itemTemp.isShowNext) {
            submitComplete();
        }
    }
}
