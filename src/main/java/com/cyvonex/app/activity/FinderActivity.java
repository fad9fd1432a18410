/*
 * Shows recommended teachers as swipeable cards in a ViewPager. The cards come from
 * RecommendTeacherApi in pages of 20 for one group, and the group id is remembered per user in
 * FinderCache.GroupIdCache between launches. The card on screen gets a CardGuideController, which
 * the activity rebuilds on each page change and drives through pause, resume, key and orientation
 * events. The music-stream volume is captured at start and put back on pause and destroy, unless
 * the guide reports that the user adjusted it. Every network callback first checks the active
 * flag, which onDestroy clears, so late responses do not touch a finished activity.
 */
package com.cyvonex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.e_2;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.R;
import com.cyvonex.app.adapter.FinderCardAdapter;
import com.cyvonex.app.config.AppConfig;
import com.cyvonex.app.controller.CardGuideController;
import com.cyvonex.app.data.FinderCache;
import com.cyvonex.app.data.api.FollowTeacherApi;
import com.cyvonex.app.data.api.RecommendTeacherApi;
import com.cyvonex.app.data.api.TeacherGroupApi;
import com.cyvonex.app.domain.TeacherGroup;
import com.cyvonex.app.util.DensityUtils;
import com.cyvonex.app.util.RouterPaths;
import com.cyvonex.app.util.ToastUtils;
import com.cyvonex.app.util.prefs.GuideSpUtils;
import com.cyvonex.app.view.CustomViewPagerEndSwipe;
import com.cyvonex.app.view.swipecardview.CardDataItem;
import com.cyvonex.track.event.Analytics;
import com.cyvonex.track.event.EventTracker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 发现老师列表界面
 *
 */

public class FinderActivity extends BaseStatusActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, CustomViewPagerEndSwipe.OnSwipeOutListener {
    /**
     * -1 means no group is known yet; loadCards still sends it, and the server's reply supplies
     * the real group id.
     */
    private int groupId = -1;
    /**
     * Always a multiple of 20. loadNextPage advances it, and a failed appending request rolls it
     * back so a retry asks for the same page.
     */
    private int pageOffset = 0;//分页偏移量
    /**
     * Cleared for good once the card guide reports a volume adjustment; after that, pause and
     * destroy stop resetting the volume.
     */
    private boolean restoreVolume = true;
    private String groupDesc;
    private int currentPosition = 0;
    private TextView titleView;
    private LinearLayout backLayout;
    private AudioManager audioManager;
    /**
     * Music volume read in initData, before any card plays; pause and destroy restore it while
     * restoreVolume holds.
     */
    private int savedVolume;
    /**
     * Volume the user had when the activity was last paused; onResume reapplies it. It stays -1
     * until the first pause.
     */
    private int previousVolume = -1; // 上一次的音量
    private LinearLayout selectLayout;
    private TextView favoritesView;
    private TextView nextGroupView;
    /**
     * Set to false in onDestroy; each API callback returns early on false.
     */
    private boolean active = true;
    private RelativeLayout guideLayout;
    private TextView knowButton;
    private CustomViewPagerEndSwipe viewPager;
    private FinderCardAdapter cardAdapter;
    /**
     * True while a recommend request is in flight; loadNextPage ignores calls while it is set, so
     * swipes cannot start overlapping page loads.
     */
    boolean loading = false;
    private CardGuideController cardGuide;
    private LinearLayout currentCardView;
    /**
     * All loaded cards in display order; it stays null until the first non-empty response, and
     * appended pages are added at the end.
     */
    private List<CardDataItem.DataBean.RecTeachersBean> recTeachers;
    private RelativeLayout fullScreenLayout;
    private RelativeLayout emptyLayout;
    /**
     * One-way flag: setGuideShown can set it to true but never back to false.
     */
    private boolean guideShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finder);

        initViews();
        initData();
    }

    private void initViews() {
        fullScreenLayout = (RelativeLayout) findViewById(R.id.mFullScreenLayout);
        emptyLayout = (RelativeLayout) findViewById(R.id.mEmptyLayout);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        selectLayout = (LinearLayout) findViewById(R.id.mSelectLayout);
        titleView = (TextView) findViewById(R.id.mTitle);
        selectLayout.setVisibility(View.GONE);
        favoritesView = (TextView) findViewById(R.id.mFavorites);
        nextGroupView = (TextView) findViewById(R.id.nextGroup);
        guideLayout = (RelativeLayout) findViewById(R.id.mFinderGuide);
        // Consumes every touch so the cards under the first-run overlay cannot be swiped or tapped
        // while it is visible.
        guideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        knowButton = (TextView) findViewById(R.id.mKnowBtn);
        backLayout.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        favoritesView.setOnClickListener(this);
        nextGroupView.setVisibility(View.GONE);
        viewPager = (CustomViewPagerEndSwipe) findViewById(R.id.mViewPager);
        setupViewPager();
        viewPager.addOnPageChangeListener(this);
        viewPager.setOnSwipeOutListener(this);

        // Loads the ijkplayer native libraries; null uses the player's default loader.
        IjkMediaPlayer.loadLibrariesOnce(null);
    }

    private void showGuideIfNeeded() {
        // The first-run overlay appears once per key. The flag is cleared at the moment it is
        // shown, so later launches skip it even if it was not dismissed.
        boolean isFirst = GuideSpUtils.isFirstShow(AppConfig.getInstance(this).finderGuideKey);
        if (isFirst) {
            guideLayout.setVisibility(View.VISIBLE);
            GuideSpUtils.setFirstShow(AppConfig.getInstance(this).finderGuideKey, false);
        }
    }

    public boolean isGuideShowing() {
        return guideLayout.isShown();
    }

    private void setupViewPager() {
        // The cast below requires the pager's parent to be a RelativeLayout. Pages are spaced 15dp
        // apart, with 26dp side margins and a 15dp top margin.
        viewPager.setPageMargin(DensityUtils.dp2px(this, 15.0F));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.setMargins(DensityUtils.dp2px(this, 26.0F), DensityUtils.dp2px(this, 15.0F), DensityUtils.dp2px(this, 26.0F), 0);
        viewPager.setLayoutParams(params);
    }


    /**
     * Only one guide controller exists at a time, since the old one is released before the new one
     * is built. position must be a valid index into recTeachers. restoreVolume and savedVolume are
     * passed as values at construction, so a guide built before an adjustment sees the older
     * restoreVolume.
     */
    private void showCardGuide(int position) {
        if (cardGuide != null) {
            cardGuide.release();
        }

        if (currentCardView != null) {
            cardGuide = new CardGuideController(this, currentCardView, restoreVolume, savedVolume, new CardGuideController.GuideCallback() {
                @Override
                public void onVolumeAdjusted() {
                    restoreVolume = false;
                }

                @Override
                public void onEnterFullScreen() {
                    // Requesting landscape leads to onConfigurationChanged, which moves the guide
                    // into fullScreenLayout.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                @Override
                public void onExitFullScreen() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });

            cardGuide.show(recTeachers.get(position));
        }
    }

    private void initData() {

        // Captured here so pause and destroy can return the stream to the volume the user had on
        // entry.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //记住音量
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Restores the group this user last viewed, which onDestroy saved; without an entry,
        // groupId stays -1.
        Integer cacheGroupId = FinderCache.GroupIdCache.get(FinderCache.getInstance(this).getUserId());
        if (cacheGroupId != null) {
            groupId = cacheGroupId;
        }
        loadCards(false, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                Analytics.track(this, new Analytics.AnalyticsEvent("parent_app_discoverteacher_return_click"));
                finish();
                break;
            case R.id.mFavorites:
                Analytics.track(this, new Analytics.AnalyticsEvent("parent_app_followedteacher_enter_click"));
                Router.getInstance().build(RouterPaths.FOLLOWED_TEACHERS)
                        .withString("title", getResources().getString(R.string.text_hasFind)).navigate(this);
                break;
            // Dismisses the first-run overlay and starts the guide on the first card, which is the
            // card the first load selected.
            case R.id.mKnowBtn:
                guideLayout.setVisibility(View.GONE);
                showCardGuide(0);

                break;
            case R.id.mSelectLayout:
                Analytics.track(this, new Analytics.AnalyticsEvent("parent_app_discoverteacher_group_click"));
                openGroupSelect();
                break;
            case R.id.nextGroup:
                switchToNextGroup();
                break;
            default:
                break;
        }
    }

    private void openGroupSelect() {
        // Opens the group picker with request code 200 and shows it the current group.
        // onActivityResult acts on result code 200 and does not check the request code.
        Router.getInstance().build("/teacher/categoryselected").withInt("group_id_show", groupId).navigateForResult(FinderActivity.this, 200);
    }

    /**
     * append true adds the returned page after the existing cards, and false replaces the list and
     * returns to the first card. showTip adds a toast after a replacement. The request carries the
     * user id, groupId, pageOffset and a page size of 20, and the token authenticates it.
     */
    private void loadCards(final boolean append, final boolean showTip) {
        loading = true;
        // With no cards yet the loading call gets false, and with cards already on screen it gets
        // true.
        if (recTeachers == null || recTeachers.size() == 0) {
            showLoading(false);
        } else {
            showLoading(true);
        }

        RecommendTeacherApi.RecommendTeacherCallback recommendTeacherCallback =
                new RecommendTeacherApi.RecommendTeacherCallback() {
                    @Override
                    public void onSuccess(CardDataItem.DataBean dataBean, int code) {
                        if (!active) {
                            return;
                        }
                        loading = false;
                        showContent();
                        viewPager.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // The server's group id replaces the requested one, so a first load with
                        // -1 learns which group it was given.
                        groupId = dataBean.getGroupId();
                        String desc = dataBean.getGroupDesc();
                        if (TextUtils.isEmpty(desc)) {
                            setGroupDesc(getResources().getString(R.string.text_recommend));
                        } else {
                            setGroupDesc(desc);
                        }
                        List<CardDataItem.DataBean.RecTeachersBean> beans = dataBean.getRecTeachers();

                        // An empty page while appending only means there are no more cards. An
                        // empty first load shows the empty layout and pauses any playing guide,
                        // and recTeachers keeps its old value.
                        if (beans == null || beans.size() == 0) {
                            if (append) {
                                ToastUtils.show(FinderActivity.this, getResources().getString(R.string.text_last_card));

                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                viewPager.setVisibility(View.GONE);
                                if (recTeachers != null && cardGuide != null) {
                                    cardGuide.onPause();
                                }
                            }
                            return;
                        }
                        // Equal to the old card count, which is the index of the first appended
                        // card. For example, with 20 cards an appended page of 20 makes it 20, so
                        // the pager jumps to the 21st card.
                        int previousPosition = -1;
                        if (recTeachers != null) {
                            previousPosition = recTeachers.size();
                        }
                        if (append && recTeachers != null) {
                            recTeachers.addAll(beans);
                        } else {
                            recTeachers = beans;
                        }

                        if (cardAdapter == null) {
                            cardAdapter = new FinderCardAdapter(FinderActivity.this, recTeachers, favoritesView);
                            viewPager.setAdapter(cardAdapter);
                        } else {
                            cardAdapter.setData(recTeachers);
                            cardAdapter.notifyDataSetChanged();
                        }

                        if (append && previousPosition != -1) {
                            viewPager.setCurrentItem(previousPosition);
                            currentCardView = cardAdapter.getCardView(previousPosition);

                        } else {
                            viewPager.setCurrentItem(0);
                            currentCardView = cardAdapter.getCardView(0);
                            // Starts the guide right away only if the first card is current and
                            // the first-run overlay is not covering it; otherwise the overlay's
                            // button starts it.
                            if (currentPosition == 0 && !guideLayout.isShown()) {
                                showCardGuide(0);
                            }
                            if (showTip) {
                                ToastUtils.show(FinderActivity.this, getResources().getString(R.string.text_finder_exchange));
                            }
                        }

                        // Runs after the cards are in place, so on a first launch the overlay
                        // appears on top of the loaded cards.
                        showGuideIfNeeded();
                    }

                    @Override
                    public void onError(e_2 e, Exception ex, int code) {
                        if (!active) {
                            return;
                        }
                        loading = false;
                        if (append) {
                            // Undoes the advance made in loadNextPage; for example, 40 goes back
                            // to 20 so the next attempt requests the same page.
                            pageOffset = pageOffset - 20;
                        }
                        handleNetError();
                        // With no cards yet the title still needs a label, so the default
                        // recommend text is used.
                        if (recTeachers == null || recTeachers.size() == 0) {
                            setGroupDesc(getResources().getString(R.string.text_recommend));
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, int other) {
                        if (!active) {
                            return;
                        }
                        loading = false;
                        if (append) {
                            pageOffset = pageOffset - 20;
                        }
                        handleServerError();
                        if (recTeachers == null || recTeachers.size() == 0) {
                            setGroupDesc(getResources().getString(R.string.text_recommend));
                        }
                    }
                };
        new RecommendTeacherApi(FinderActivity.this)
                .request(recommendTeacherCallback, FinderCache.getInstance(this).getUserId(),
                        groupId, pageOffset, 20)
                .execute(FinderCache.getInstance(this).getToken());
    }

    @Override
    public void onSwipeOut() {
        if (pageOffset == 0) {
            loadCards(false, false);
        } else {
            loadNextPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts back the volume the user had when leaving, which undoes the reset onPause applied.
        if (previousVolume != -1) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
        }

        // Followed status may have changed on another screen, such as the followed-teachers list,
        // so it is re-queried for the current card.
        followCurrentTeacher();
        if (cardGuide != null) {
            cardGuide.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded before the reset below, so onResume can restore what the user had rather than
        // savedVolume.
        previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (restoreVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }

        if (cardGuide != null) {
            cardGuide.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared first, so responses still pending are ignored from here on.
        active = false;

        if (restoreVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }

        // Saves the current group for this user, so the next launch opens the same group.
        FinderCache.GroupIdCache.put(FinderCache.getInstance(this).getUserId(), groupId);

        if (cardGuide != null) {
            cardGuide.onDestroy();
            cardGuide = null;
        }
    }

    //获取data，处理group label
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            applyGroupIntent(data, false);
        }
    }

    //提取data的label，显示新的老师card
    private void applyGroupIntent(Intent data, boolean showTip) {
        // A missing "group_id" gives -1 and nothing changes. When "is_current_group" is true, only
        // groupId is set and the cards already shown are kept. Otherwise paging restarts at offset
        // 0 and the list is replaced.
        int id = data.getIntExtra("group_id", -1);
        String desc = data.getStringExtra("group_desc");
        // The event's title is whatever "group_desc" holds, which may be null, as for the Intent
        // that switchToNextGroup builds.
        Analytics.AnalyticsEvent event = new Analytics.AnalyticsEvent("parent_app_discoverteacher_click");
        event.put("title", desc);
        Analytics.track(FinderActivity.this, event);
        boolean isCurrentGroup = data.getBooleanExtra("is_current_group", false);
        if (id != -1) {
            groupId = id;
            if (!isCurrentGroup) {
                pageOffset = 0;
                loadCards(false, showTip);
            }
        }
    }

    private void setGroupDesc(String groupDesc) {
        titleView.setText(groupDesc);
        // The group selector, hidden in initViews, first becomes visible here, after the first
        // load succeeds or fails.
        selectLayout.setVisibility(View.VISIBLE);
        this.groupDesc = groupDesc;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //获取当前页老师的view
        Analytics.track(this, new Analytics.AnalyticsEvent("parent_app_discoverteacher_sliding_click"));
        currentPosition = position;
        // cardAdapter exists here, because pages can only be selected after loadCards has set the
        // adapter.
        currentCardView = cardAdapter.getCardView(position);
        showCardGuide(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public void moveToNextCard() {
        int next = currentPosition + 1;
        // Reaching index size means the last card is showing, so the next page is requested
        // instead of moving past the end.
        if (recTeachers != null && next == recTeachers.size()) {
            //到底部了，选择显示下一页
            loadNextPage();
        } else {
            viewPager.setCurrentItem(next, true);
        }
    }

    @Override
    public void onFirstCard() {
        ToastUtils.show(this, getResources().getString(R.string.text_first_card));
    }

    @Override
    public void loadNextPage() {
        if (!loading) {
            // A card count that divides by 20 means every page so far came back full, so more may
            // exist. For example, 40 cards advance the offset to 60 and append, while 37 cards
            // show the last-card toast.
            if (recTeachers.size() % 20 == 0) {
                pageOffset = pageOffset + 20;
                loadCards(true, false);
            } else {
                ToastUtils.show(this, getResources().getString(R.string.text_last_card));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //此处是监听视频播放部分的键盘监听
        if (cardGuide == null && keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.track(this, new Analytics.AnalyticsEvent("parent_app_discoverteacher_return_click"));
            finish();
            return true;
        }

        // While the first-run overlay is visible every key is consumed; otherwise the guide
        // decides, and the key goes unconsumed when there is no guide.
        return guideLayout.isShown() || (cardGuide != null && cardGuide.onKeyDown(keyCode, event));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar and moves the guide into fullScreenLayout. Portrait
        // clears the fullscreen and no-limits window flags and puts it back on the card.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            cardGuide.setFullScreen(true, fullScreenLayout);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            cardGuide.setFullScreen(false, fullScreenLayout);
        }
    }

    //同步服务器,去获取刷新后teacher的关注状态
    private void followCurrentTeacher() {
        if (recTeachers == null || recTeachers.size() == 0) {
            return;
        }

        // The teacher is captured at request time so the response can check that the same card is
        // still current.
        final CardDataItem.DataBean.RecTeachersBean teacher = recTeachers.get(currentPosition);
        if (teacher == null) {
            return;
        }

        FollowTeacherApi.FollowTeacherCallback followTeacherCallback = new FollowTeacherApi.FollowTeacherCallback() {
            @Override
            public void onSuccess(String dataObj, int code) {
                if (!active) {
                    return;
                }
                if (!TextUtils.isEmpty(dataObj)) {
                    if (cardAdapter == null) {
                        return;
                    }
                    if (recTeachers == null || recTeachers.size() == 0) {
                        return;
                    }
                    CardDataItem.DataBean.RecTeachersBean currentTeacher = recTeachers.get(currentPosition);
                    // If the user swiped to another teacher while the request was pending, the
                    // response is dropped, so it never changes the wrong card's button.
                    if (teacher.getId() != currentTeacher.getId()) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(dataObj);
                        int statusCode = object.optInt("code");
                        String status = object.optString("msg");
                        // Only a body with code 200, msg "OK" and a boolean data field updates the
                        // button text and the cached follow flag; any other body is ignored, and
                        // so is malformed JSON.
                        if (statusCode == 200 && "OK".equals(status)) {
                            boolean isFollow = object.optBoolean("data");
                            TextView followText = (TextView) cardAdapter.getCardView(currentPosition).findViewById(R.id.attentionBtn);
                            if (isFollow) {
                                followText.setText(getResources().getString(R.string.text_hasAttention));
                                teacher.setAttention(true);
                            } else {
                                followText.setText(getResources().getString(R.string.text_attention));
                                teacher.setAttention(false);
                            }

                            cardAdapter.setData(recTeachers);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            // Network and server failures leave the card's current follow state as it is, with no
            // message.
            @Override
            public void onError(e_2 e, Exception ex, int code) {

            }

            @Override
            public void onFailure(int statusCode, String status, int code) {

            }
        };
        new FollowTeacherApi(this)
                .request(followTeacherCallback, FinderCache.getInstance(this).getUserId(), String.valueOf(teacher.getId()))
                .execute(FinderCache.getInstance(this).getToken());
    }

    private void switchToNextGroup() {
        showLoading(true);

        TeacherGroupApi.TeacherGroupCallback teacherGroupCallback = new TeacherGroupApi.TeacherGroupCallback() {
            @Override
            public void onSuccess(List<TeacherGroup.DataBean> dataBeans, int code) {
                if (!active) {
                    return;
                }
                // Defaults to 0 when groupId is not in the list. When several entries match, the
                // last one wins.
                int currentIndex = 0;
                if (dataBeans.size() == 0) {
                    hideLoading();
                    ToastUtils.show(FinderActivity.this, getResources().getString(R.string.text_empty_groups));
                    return;
                }
                for (int i = 0; i < dataBeans.size(); i++) {
                    if (dataBeans.get(i) != null) {
                        if (groupId == dataBeans.get(i).getGroupId()) {
                            currentIndex = i;
                        }
                    }
                }
                int nextIndex = 0;
                // Wraps to the first group after the last one. For example, with groups [5, 8, 9]
                // and current group 9, index 2 becomes 0 and group 5 loads. With a single group,
                // the same group reloads.
                if (currentIndex + 1 < dataBeans.size()) {
                    nextIndex = currentIndex + 1;
                }

                if (dataBeans.get(nextIndex) == null) {
                    hideLoading();
                    ToastUtils.show(FinderActivity.this, getResources().getString(R.string.text_empty_groups));
                    return;
                }
                // The Intent carries only "group_id", so is_current_group is false and
                // applyGroupIntent always reloads from offset 0, with the switch toast.
                Intent data = new Intent();
                data.putExtra("group_id", dataBeans.get(nextIndex).getGroupId());
                applyGroupIntent(data, true);

                EventTracker.GroupChangeEvent event = new EventTracker.GroupChangeEvent("parent_app_changeteachergroup");
                EventTracker.track(FinderActivity.this, event);
            }

            @Override
            public void onError(e_2 e, Exception ex, int code) {
                if (!active) {
                    return;
                }
                handleNetError();
            }

            @Override
            public void onFailure(int statusCode, String status, int code) {
                if (!active) {
                    return;
                }
                handleServerError();
            }
        };
        new TeacherGroupApi(this).request(teacherGroupCallback, FinderCache.getInstance(this).getUserId()).execute(FinderCache.getInstance(this).getToken());
    }

    private void handleNetError() {
        // Cards already on screen stay visible and a toast reports the error; the full-screen
        // error view is used only before the first successful load.
        if (recTeachers != null) {
            showContent();
            ToastUtils.showError(this, getResources().getString(R.string.text_net_error));
        } else {
            showNetErrorView();
        }
    }

    private void handleServerError() {
        if (recTeachers != null) {
            showContent();
            ToastUtils.showError(this, getResources().getString(R.string.text_server_error));
        } else {
            showServerErrorView();
        }
    }

    public void setGuideShown(boolean shown) {
        if (!guideShown) {
            guideShown = shown;
        }
    }

    public boolean isGuideShown() {
        return guideShown;
    }
}
