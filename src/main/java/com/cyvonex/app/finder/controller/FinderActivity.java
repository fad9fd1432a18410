/*
 * Drives a teacher discovery screen that shows recommended teacher cards in a swipeable pager,
 * loaded through RecommendRequest in chunks of 20 by group id and offset. On each selection,
 * bindCard rebuilds a GuideController on the card at the pager's current position. That controller
 * can ask the activity to switch orientation or to stop restoring volume. The music stream volume
 * is captured at start, put back on pause and destroy, and the in-screen level is reapplied on
 * resume. Group changes come from the category screen's result or from loadNextGroup, and both end
 * in handleGroupResult; the chosen group id is cached per user on destroy.
 */
package com.cyvonex.app.finder.controller;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.finder.R;
import com.cyvonex.app.finder.net.bean.TeacherGroup;
import com.cyvonex.app.finder.net.request.AttentionRequest;
import com.cyvonex.app.finder.net.request.RecommendRequest;
import com.cyvonex.app.finder.net.request.TeacherGroupRequest;
import com.cyvonex.app.finder.player.GuideController;
import com.cyvonex.app.finder.preferences.FinderPreferences;
import com.cyvonex.app.finder.view.CardPagerAdapter;
import com.cyvonex.app.finder.view.CustomViewPagerEndSwipe;
import com.cyvonex.app.finder.view.swipecardview.CardDataItem;
import com.cyvonex.app.framework.base.BaseActivity3;
import com.cyvonex.app.lib.urlmatch.UrlMatchPaths;
import com.cyvonex.app.sensor.tracker.SensorEventTracker;
import com.cyvonex.app.sensor.tracker.SensorTracker;
import com.cyvonex.app.user.manager.UserManager;
import com.cyvonex.app.utils.ui.DensityUtils;
import com.cyvonex.app.utils.ui.ToastUtils;

import okhttp3.Call;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * <p>Description: 发现老师页面的Activity</p>
 */
@Route(path = "/teacher/discovery")
public class FinderActivity extends BaseActivity3 implements ViewPager.OnPageChangeListener,
        CustomViewPagerEndSwipe.OnSwipeOutListener {
    /**
     * Intent extra keys shared with the category screen: the id sent there, and the id and
     * description read back.
     */
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_GROUP_ID_SHOW = "group_id_show";
    private static final String KEY_GROUP_DESC = "group_desc";
    private RelativeLayout mFullScreenLayout;
    private RelativeLayout mEmptyLayout;
    private LinearLayout mBackLayout;
    private LinearLayout mSelectLayout;
    private TextView mTitleView;
    private String groupDesc;
    private TextView mFavoritesView;
    private TextView mNextGroupView;
    // 引导图
    private RelativeLayout mFinderGuide;
    private TextView mKnowButton;
    private CustomViewPagerEndSwipe mViewPager;
    private CardPagerAdapter mCardAdapter;
    private GuideController mGuideController;
    /**
     * Current cards in pager order; the same list is given to the adapter and is appended to when
     * loading more.
     */
    private List<CardDataItem.DataBean.RecTeachersBean> mTeachers;
    private LinearLayout mCurrentCard;
    private AudioManager mAudioManager;
    /**
     * Music stream volume read when the screen is created, and written back on pause and destroy
     * while mRestoreVolume is true.
     */
    private int mOriginalVolume;
    /**
     * Stays -1 until a group is cached or reported by the server; it is sent as-is with every
     * recommend request.
     */
    private int mGroupId = -1;
    /**
     * Offset of the first card of the last requested chunk, moved in steps of 20 (0, 20, 40 and so
     * on), not a page number.
     */
    private int mPage = 0;
    /**
     * Cleared once the guide controller reports onVolumeRestoreDisabled, after which pause and
     * destroy leave the volume alone.
     */
    private boolean mRestoreVolume = true;
    private int mCurrentPosition = 0;
    /**
     * Volume seen at the last pause; -1 means no pause has happened yet, so onResume does not
     * touch the volume.
     */
    private int mSavedVolume = -1;
    /**
     * Set false in onDestroy; every network callback checks it and returns early so a closed
     * screen is not updated.
     */
    private boolean mAlive = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_finder_activity_finder);
        initViews();
        initData();
    }
    
    private void initViews() {
        mFullScreenLayout = (RelativeLayout) findViewById(R.id.mFullScreenLayout);
        mEmptyLayout = (RelativeLayout) findViewById(R.id.mEmptyLayout);
        mBackLayout = (LinearLayout) findViewById(R.id.ll_back);
        mSelectLayout = (LinearLayout) findViewById(R.id.mSelectLayout);
        mTitleView = (TextView) findViewById(R.id.mTitle);
        mSelectLayout.setVisibility(View.GONE);
        mFavoritesView = (TextView) findViewById(R.id.mFavorites);
        mNextGroupView = (TextView) findViewById(R.id.nextGroup);
        // 引导图
        mFinderGuide = (RelativeLayout) findViewById(R.id.mFinderGuide);
        // The guide overlay consumes every touch, so the cards underneath cannot be swiped or
        // tapped while it is shown.
        mFinderGuide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 处理蒙层点击事件
                return true;
            }
        });
        mKnowButton = (TextView) findViewById(R.id.mKnowBtn);
        mBackLayout.setOnClickListener(backListener);
        mKnowButton.setOnClickListener(knowListener);
        mSelectLayout.setOnClickListener(groupListener);
        mFavoritesView.setOnClickListener(followListener);
        mNextGroupView.setVisibility(View.GONE);
        mViewPager = (CustomViewPagerEndSwipe) findViewById(R.id.mViewPager);
        configurePager();
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOnSwipeOutListener(this);
        // The player's native libraries are loaded here, before any card can be bound to a
        // controller.
        IjkMediaPlayer.loadLibrariesOnce(null);
    }
    
    private void showGuideIfNeeded() {
        // The flag is cleared right away, so the guide appears once; it stays up until the know
        // button hides it.
        if (FinderPreferences.shouldShowGuide(FinderActivity.this)) {
            mFinderGuide.setVisibility(View.VISIBLE);
            FinderPreferences.setShouldShowGuide(FinderActivity.this, false);
        }
    }
    
    /**
     * isShown is true only while the guide and all its ancestors are visible and attached.
     */
    public boolean isGuideShowing() {
        return mFinderGuide.isShown();
    }
    
    private void configurePager() {
        // Cards are 15dp apart, and the pager gets 26dp side margins and a 15dp top margin.
        mViewPager.setPageMargin(DensityUtils.dpToPx(this, 15.0F));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.setMargins(DensityUtils.dpToPx(this, 26.0F), DensityUtils.dpToPx(this, 15.0F),
                DensityUtils.dpToPx(this, 26.0F), 0);
        mViewPager.setLayoutParams(params);
    }
    
    /**
     * Replaces the controller: the previous one is hidden first, then a new one is built on
     * mCurrentCard for the teacher at position, which must be a valid index into mTeachers.
     * mRestoreVolume and mOriginalVolume are passed as they stand at this moment. When
     * mCurrentCard is null, the old controller is hidden but stays in the field.
     */
    private void bindCard(final int position) {
        if (mGuideController != null) {
            mGuideController.hide();
        }
        
        if (mCurrentCard != null) {
            mGuideController = new GuideController(this, mCurrentCard, mRestoreVolume, mOriginalVolume, new GuideController.GuideListener() {
                @Override
                public void onVolumeRestoreDisabled() {
                    // Stops pause and destroy from resetting the volume for the rest of this
                    // screen's life.
                    mRestoreVolume = false;
                }
                
                @Override
                public void onLandscapeRequested() {
                    // Rotation requests come back through onConfigurationChanged, which toggles
                    // the full-screen flags and tells the controller.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                
                @Override
                public void onPortraitRequested() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
            
            mGuideController.show(mTeachers.get(position));
        }
    }
    
    private void initData() {
        // The volume is read before any card is bound, so it is the level from before this screen.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mOriginalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A group id cached by onDestroy for this user resumes the last viewed group; without one,
        // -1 is sent.
        Integer cacheGroupId = UserManager.groupCache.get(UserManager.getInstance(this).getUserId());
        if (cacheGroupId != null) {
            mGroupId = cacheGroupId;
        }
        loadTeachers(false, false);
    }
    
    private void openCategory() {
        // Opens the category screen with request code 200, passing the current group id; its
        // result returns through onActivityResult.
        Router.getInstance().build("/teacher/categoryselected")
                .withInt(KEY_GROUP_ID_SHOW, mGroupId)
                .navigation(this, 200);
    }
    
    /**
     * True from the start of loadTeachers until one of its callbacks runs on a live screen;
     * loadMore refuses to start another load meanwhile.
     */
    boolean loading = false;
    
    /**
     * Requests 20 cards at offset mPage for mGroupId. With append, the new cards go after the
     * existing ones; otherwise they replace the list and the pager returns to the first card.
     * toastGroupDesc shows the group-changed toast on a replacing success. showLoading gets true
     * when cards are already on screen and false when the list is empty.
     */
    private void loadTeachers(final boolean append, final boolean toastGroupDesc) {
        loading = true;
        if (mTeachers == null || mTeachers.size() == 0) {
            showLoading(false);
        } else {
            showLoading(true);
        }
        RecommendRequest.RecommendCallback recommendCallback = new RecommendRequest.RecommendCallback() {

            @Override
            public void onSuccess(CardDataItem.DataBean data, int id) {
                if (!mAlive) {
                    return;
                }
                // For an append, the old size is the index of the first new card. With 20 cards
                // loaded and 20 more arriving, posToSelect is 20 and the pager jumps to the 21st
                // card.
                int posToSelect = -1;
                loading = false;
                showContent();
                mViewPager.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
                // The server's group id replaces the requested one, so a request with -1 ends up
                // bound to whichever group the server returned.
                mGroupId = data.getGroupId();
                String groupDesc = data.getGroupDesc();
                if (TextUtils.isEmpty(groupDesc)) {
                    setGroupTitle(getResources().getString(R.string.m_finder_text_recommend));
                } else {
                    setGroupTitle(groupDesc);
                }
                List<CardDataItem.DataBean.RecTeachersBean> recTeachers = data.getRecTeachers();
                if (recTeachers == null || recTeachers.size() == 0) {
                    if (append) {
                        // 加载更多并且加载不到，显示toast
                        ToastUtils.showToast(FinderActivity.this, getResources().getString(R.string.m_finder_text_last_card));
                    } else {
                        // 显示空布局页面
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.GONE);
                        // Playback on the old card is paused while the empty page covers it; the
                        // cards themselves stay in mTeachers.
                        if (mTeachers != null && mGuideController != null) {
                            mGuideController.pause();
                        }
                    }
                } else {
                    if (mTeachers != null) {
                        posToSelect = mTeachers.size();
                    }
                    if (append && mTeachers != null) {
                        mTeachers.addAll(recTeachers);
                    } else {
                        // Replacing keeps the response's list object, so later appends add to it
                        // directly.
                        mTeachers = recTeachers;
                    }
                    // The adapter is created on the first successful load and afterwards only
                    // refreshed with setData.
                    if (mCardAdapter == null) {
                        mCardAdapter = new CardPagerAdapter(FinderActivity.this, mTeachers, mFavoritesView);
                        mViewPager.setAdapter(mCardAdapter);
                    } else {
                        mCardAdapter.setData(mTeachers);
                        mCardAdapter.notifyDataSetChanged();
                    }
                    if (append && posToSelect != -1) {
                        mViewPager.setCurrentItem(posToSelect);
                        mCurrentCard = mCardAdapter.getCardView(posToSelect);
                    } else {
                        // A replacing load returns to the first card, even when posToSelect was
                        // set from an older list.
                        mViewPager.setCurrentItem(0);
                        mCurrentCard = mCardAdapter.getCardView(0);
                        // 当前是第一张且引导图未显示时，自动绑定第一个卡片
                        if (mCurrentPosition == 0 && !mFinderGuide.isShown()) {
                            // Selecting item 0 while the pager is already on 0 need not fire
                            // onPageSelected, so the card is bound here; while the guide is up,
                            // the know button binds it instead.
                            bindCard(0);
                        }
                        if (toastGroupDesc) {
                            ToastUtils.showToast(FinderActivity.this,
                                    getResources().getString(R.string.m_finder_text_finder_exchange));
                        }
                    }
                    // On first use the guide appears after card 0 has already been bound above,
                    // and the know button later rebinds card 0 with a fresh controller.
                    showGuideIfNeeded();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (!mAlive) {
                    return;
                }
                loading = false;
                // The offset raised by loadMore is rolled back, so the next attempt asks for the
                // same chunk: loadMore moves 20 to 40, and a failure brings it back to 20.
                if (append) {
                    mPage -= 20;
                }
                showNetError();
                // The default title is set only when no cards are on screen; otherwise the current
                // group title stays.
                if (mTeachers == null || mTeachers.size() == 0) {
                    setGroupTitle(getResources().getString(R.string.m_finder_text_recommend));
                }
            }

            @Override
            public void onServerError(int code, String msg, int id) {
                if (!mAlive) {
                    return;
                }
                loading = false;
                // Same offset rollback and title fallback as onError.
                if (append) {
                    mPage -= 20;
                }
                showServerError();
                if (mTeachers == null || mTeachers.size() == 0) {
                    setGroupTitle(getResources().getString(R.string.m_finder_text_recommend));
                }
            }
        };
        
        RecommendRequest recommendRequest = new RecommendRequest(this);
        // Arguments are user id, group id, offset and a count of 20; the token goes with execute.
        recommendRequest.request(recommendCallback, UserManager.getInstance(this).getUserId(),
                mGroupId, mPage, 20)
                .execute(UserManager.getInstance(this).getToken());
    }
    
    @Override
    public void refresh() {
        // Swiping past the last card reloads from the start if only the first page was fetched,
        // and loads the next page otherwise.
        if (mPage == 0) {
            loadTeachers(false, false);
        } else {
            loadMore();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the level the user had on this screen before the last pause, since onPause may
        // have reset it to the original level.
        if (mSavedVolume != -1) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mSavedVolume, 0);
        }
        // Refreshes the follow state of the current card, which may have changed while the screen
        // was paused.
        checkAttention();
        if (mGuideController != null) {
            mGuideController.resume();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // The current level must be read before it is overwritten with the original, or onResume
        // would restore the original instead of the on-screen level.
        mSavedVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (mRestoreVolume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mOriginalVolume, 0);
        }
        if (mGuideController != null) {
            mGuideController.pause();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first, so any request still in flight is ignored when it completes.
        mAlive = false;
        if (mRestoreVolume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mOriginalVolume, 0);
        }
        // put groupId in cache
        UserManager.groupCache.put(UserManager.getInstance(this).getUserId(), mGroupId);
        if (mGuideController != null) {
            mGuideController.destroy();
            mGuideController = null;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on result code 200, not on the request code; any other result is ignored.
        switch (resultCode) {
            case 200:
                handleGroupResult(data, false);
                break;
        }
    }
    
    private void handleGroupResult(Intent data, boolean toastGroupDesc) {
        // A value of -1 means no group was picked; then only the tracking event is sent. The title
        // extra is null for intents built by loadNextGroup.
        int groupId = data.getIntExtra(KEY_GROUP_ID, -1);
        // 神策埋点 选择分组
        String title = data.getStringExtra(KEY_GROUP_DESC);
        SensorEventTracker.EventBuilder sensorEventBuilder = new SensorEventTracker.EventBuilder("parent_app_discoverteacher_click");
        sensorEventBuilder.put("title", title);
        SensorEventTracker.track(FinderActivity.this, sensorEventBuilder);
        // When the picked group is the current one, mGroupId is still set but no reload happens.
        boolean isCurrentGroup = data.getBooleanExtra("is_current_group", false);
        if (groupId != -1) {
            mGroupId = groupId;
            if (!isCurrentGroup) {
                //选择的是当前分组时不需要重新加载
                mPage = 0;
                // The offset is reset before loading, so the new group starts from its first
                // chunk.
                loadTeachers(false, toastGroupDesc);
            }
        }
    }
    
    private void setGroupTitle(String groupDesc) {
        // Setting a title also reveals the group selector, which initViews hides until the first
        // title arrives.
        mTitleView.setText(groupDesc);
        mSelectLayout.setVisibility(View.VISIBLE);
        this.groupDesc = groupDesc;
    }
    
    /**
     * Back button: sends a tracking event, then closes the screen.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //神策返回点击按钮
            final SensorEventTracker.EventBuilder eventBuilder = new SensorEventTracker.EventBuilder("parent_app_discoverteacher_return_click");
            SensorEventTracker.track(FinderActivity.this, eventBuilder);
            finish();
        }
    };
    
    private View.OnClickListener groupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //神策选择分组点击按钮
            final SensorEventTracker.EventBuilder eventBuilder = new SensorEventTracker.EventBuilder("parent_app_discoverteacher_group_click");
            SensorEventTracker.track(FinderActivity.this, eventBuilder);
            openCategory();
        }
    };
    
    private View.OnClickListener followListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //神策我的关注按钮点击埋点
            final SensorEventTracker.EventBuilder eventBuilder = new SensorEventTracker.EventBuilder("parent_app_followedteacher_enter_click");
            SensorEventTracker.track(FinderActivity.this, eventBuilder);
            Router.getInstance().build(UrlMatchPaths.FOLLOWED_TEACHERS)
                    .withString("title", getResources().getString(R.string.m_finder_text_has_find))
                    .navigation(FinderActivity.this);
        }
    };
    
    private View.OnClickListener nextGroupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadNextGroup();
        }
    };
    
    private View.OnClickListener knowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the guide and binds card 0; the overlay blocked swiping while shown, so
            // position 0 is assumed.
            mFinderGuide.setVisibility(View.GONE);
            bindCard(0);
        }
    };
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
    }
    
    @Override
    public void onPageSelected(int position) {
        SensorEventTracker.EventBuilder eventBuilder = new SensorEventTracker.EventBuilder("parent_app_discoverteacher_sliding_click");
        SensorEventTracker.track(this, eventBuilder);
        // Position and card are stored before bindCard, which builds the controller on
        // mCurrentCard.
        mCurrentPosition = position;
        mCurrentCard = mCardAdapter.getCardView(position);
        bindCard(position);
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    
    }
    
    public void showNextCard() {
        // At the last card the next index equals the list size; for example, position 19 of 20
        // gives 20. In that case a load is requested instead of moving past the end.
        int nextItem = mCurrentPosition + 1;
        if (mTeachers != null && nextItem == mTeachers.size()) {
            loadMore();
        } else {
            mViewPager.setCurrentItem(nextItem, true);
        }
    }
    
    @Override
    public void showFirstCard() {
        // Only shows a toast; the pager stays where it is.
        ToastUtils.showToast(this, getResources().getString(R.string.m_finder_text_first_card));
    }
    
    @Override
    public void loadMore() {
        if (loading) {
            // 加载中不能再次触发加载更多
            return;
        }
        // A multiple of 20 means the last chunk was full and more may exist. For example, 40 cards
        // move the offset from 20 to 40, while 35 cards only show the last-card toast.
        if (mTeachers.size() % 20 == 0) {
            // 每页 20 张卡片，可以触发加载更多
            mPage += 20;
            loadTeachers(true, false);
        } else {
            // 不足整页，在最后一张左滑，Toast 提示
            ToastUtils.showToast(FinderActivity.this, getResources().getString(R.string.m_finder_text_last_card));
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no controller bound yet, Back is handled here: it is tracked and the screen is
        // closed.
        if (mGuideController == null && keyCode == KeyEvent.KEYCODE_BACK) {
            //神策设置返回按钮点击埋点
            final SensorEventTracker.EventBuilder eventBuilder = new SensorEventTracker.EventBuilder("parent_app_discoverteacher_return_click");
            SensorEventTracker.track(this, eventBuilder);
            finish();
            return true;
        }
        if (mFinderGuide.isShown()) {
            // 引导图显示时直接返回事件已被处理
            return true;
        } else if (mGuideController != null && mGuideController.handleKeyDown(keyCode, event)) {
            // 按键已由播放控制器处理
            return true;
        }
        // Unhandled keys return false without calling the superclass.
        return false;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both branches call mGuideController, so it must be set when the orientation changes; the
        // rotation requests in bindCard come from it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape sets the full-screen window flag and hands the full-screen container to
            // the controller.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mGuideController.updateOrientation(true, mFullScreenLayout);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Portrait clears the full-screen bit from the window attributes, then the no-limits
            // layout flag.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            mGuideController.updateOrientation(false, mFullScreenLayout);
        }
    }
    
    private void checkAttention() {
        // Nothing is checked until cards are loaded; mCurrentPosition must be a valid index into
        // mTeachers.
        if (mTeachers == null || mTeachers.size() == 0) {
            return;
        }
        // The teacher is captured now, and the reply is matched against the card that is current
        // when it arrives.
        final CardDataItem.DataBean.RecTeachersBean teacher = mTeachers.get(mCurrentPosition);
        if (teacher == null) {
            return;
        }
        AttentionRequest.AttentionCallback attentionCallback = new AttentionRequest.AttentionCallback() {

            @Override
            public void onSuccess(String json, int id) {
                if (!mAlive) {
                    return;
                }
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                //数据可能已变化，只处理仍是当前卡片的结果
                if (mCardAdapter == null || mTeachers == null || mTeachers.size() == 0) {
                    return;
                }
                CardDataItem.DataBean.RecTeachersBean currentTeacher
                        = mTeachers.get(mCurrentPosition);
                // If the user has moved to another teacher, the reply is dropped; the comparison
                // is by id, not by position.
                if (teacher.getId() != currentTeacher.getId()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only a body with code 200 and msg "OK" is used; its boolean data is the
                    // follow state.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 200 && "OK".equals(msg)) {
                        boolean isAttention = jsonObject.optBoolean("data");
                        LinearLayout currentCard = mCardAdapter.getCardView(mCurrentPosition);
                        TextView favoriteButton = (TextView) currentCard.findViewById(R.id.attentionBtn);
                        if (isAttention) {
                            favoriteButton.setText(getResources().getString(R.string.m_finder_text_has_attention));
                            teacher.setAttention(true);
                        } else {
                            favoriteButton.setText(getResources().getString(R.string.m_finder_text_attention));
                            teacher.setAttention(false);
                        }
                        // The adapter gets the updated list without notifyDataSetChanged, because
                        // the button text was already set directly on the card view.
                        mCardAdapter.setData(mTeachers);
                    }
                } catch (JSONException e) {
                    // Malformed JSON, like failed requests, leaves the button unchanged.
                    return;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                return;
            }

            @Override
            public void onServerError(int code, String msg, int id) {
                return;
            }
        };
        
        AttentionRequest attentionRequest = new AttentionRequest(this);
        attentionRequest.request(attentionCallback, UserManager.getInstance(this).getUserId(),
                String.valueOf(teacher.getId()))
                .execute(UserManager.getInstance(this).getToken());
    }
    
    private void loadNextGroup() {
        // The loading view stays up until handleGroupResult starts the new load or an empty result
        // hides it.
        showLoading(true);
        TeacherGroupRequest.TeacherGroupCallback teacherGroupCallback = new TeacherGroupRequest
                .TeacherGroupCallback() {

            @Override
            public void onSuccess(List<TeacherGroup.DataBean> data, int id) {
                if (!mAlive) {
                    return;
                }
                if (data.size() == 0) {
                    // 返回列表为空
                    hideLoading();
                    ToastUtils.showToast(FinderActivity.this, getResources().getString(R.string.m_finder_text_empty_groups));
                    return;
                }
                int pos = 0;
                // If the current group appears more than once, the last match wins; if it is
                // missing, pos stays 0 and the second group is chosen.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) != null && mGroupId == data.get(i).getGroupId()) {
                        pos = i;
                    }
                }
                // 已是最后一组时选择第一组
                int next = 0;
                // Example: with group ids 5, 8 and 9 and current group 9, pos is 2. Since 3 is not
                // below 3, next is 0 and group 5 is loaded.
                if (pos + 1 < data.size()) {
                    next = pos + 1;
                }
                if (data.get(next) != null) {
                    Intent data2 = new Intent();
                    // Only the group id is put in the intent, so handleGroupResult tracks a null
                    // title and reads is_current_group as false, which forces a reload.
                    data2.putExtra(KEY_GROUP_ID, data.get(next).getGroupId());
                    handleGroupResult(data2, true);
                    // 切换分组神策埋点
                    SensorTracker.SensorEvent eventBuilder = new SensorTracker.SensorEvent(
                            "parent_app_changeteachergroup");
                    SensorTracker.track(FinderActivity.this, eventBuilder);
                } else {
                    // 分组为空
                    hideLoading();
                    ToastUtils.showToast(FinderActivity.this, getResources().getString(R.string.m_finder_text_empty_groups));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (!mAlive) {
                    return;
                }
                showNetError();
            }

            @Override
            public void onServerError(int code, String msg, int id) {
                if (!mAlive) {
                    return;
                }
                showServerError();
            }
        };
        
        TeacherGroupRequest teacherGroupRequest = new TeacherGroupRequest(this);
        teacherGroupRequest.request(teacherGroupCallback,
                UserManager.getInstance(this).getUserId())
                .execute(UserManager.getInstance(this).getToken());
    }
    
    private void showNetError() {
        // With a card list present, even an empty one, the content stays and a toast is shown; if
        // none was ever loaded, the full-page error view replaces it.
        if (mTeachers != null) {
            showContent();
            ToastUtils.showError(FinderActivity.this, getResources().getString(R.string.m_finder_text_net_error));
        } else {
            showNetErrorView();
        }
    }
    
    private void showServerError() {
        // Same choice as showNetError, for server errors.
        if (mTeachers != null) {
            showContent();
            ToastUtils.showError(FinderActivity.this, getResources().getString(R.string.m_finder_text_server_error));
        } else {
            showServerErrorView();
        }
    }
    
    /**
     * Latches to true: once set, setGuideShown cannot clear it.
     */
    private boolean guideShown = false;
    
    public void setGuideShown(boolean isShown) {
        if (!guideShown) {
            guideShown = isShown;
        }
    }
    
    public boolean isGuideShown() {
        return guideShown;
    }
    
}
