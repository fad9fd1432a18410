/*
 * Builds and drives the home tab screen: a list with pull-to-refresh and pull-to-load, whose
 * header rows hold a banner, study agenda, task, trial, function grid, audio player and class
 * schedule, followed by template content rows. The presenter pushes data in through the
 * view-interface methods, and most of them return early once the activity is gone or finishing.
 * The title bar exists twice, one copy scrolling inside the header and one pinned over the list,
 * and scroll events cross-fade between them while also choosing the status bar style. A baby
 * picker popup, an error footer and a text footer are created on first use and then reused.
 */
package com.cyvonex.app.homepage.controller;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.debug.DebugLog;
import com.cyvonex.app.framework.app.AppContext;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.framework.view.pullloadrecyclerview.RefreshViewCreator;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.statistics.HomepageTracker;
import com.cyvonex.app.homepage.adapter.BabyHeaderAdapter;
import com.cyvonex.app.homepage.adapter.HomePageAdapter;
import com.cyvonex.app.homepage.adver.AdverInfo;
import com.cyvonex.app.homepage.adver.AdverView;
import com.cyvonex.app.homepage.babycenter.BabyInfoManager;
import com.cyvonex.app.homepage.babycenter.CurrentBabyInfoViewForHomePage;
import com.cyvonex.app.homepage.classschedule.view.ClassScheduleView;
import com.cyvonex.app.homepage.controller.presenter.HomePagePresenter;
import com.cyvonex.app.homepage.controller.iview.IHomepageView;
import com.cyvonex.app.homepage.data.TemplateContent;
import com.cyvonex.app.homepage.fm.FmAudioView;
import com.cyvonex.app.homepage.function.data.FunctionInfo;
import com.cyvonex.app.homepage.function.view.FunctionLayout;
import com.cyvonex.app.homepage.message.MessageView;
import com.cyvonex.app.homepage.net.bean.ReleaseTaskInfo;
import com.cyvonex.app.homepage.net.bean.trial.TrialStatusInfo;
import com.cyvonex.app.homepage.net.model.TaskInfo;
import com.cyvonex.app.homepage.releasetask.ReleaseTaskView;
import com.cyvonex.app.homepage.studyagenda.StudyAgendaInfo;
import com.cyvonex.app.homepage.studyagenda.StudyAgendaView;
import com.cyvonex.app.homepage.unpayTrial.UnpayTrialView;
import com.cyvonex.app.homepage.utils.HomePageUtils;
import com.cyvonex.app.homepage.view.TaskView;
import com.cyvonex.app.homepage.view.VkPopupWindow;
import com.cyvonex.app.homepage.view.banner.BannerItem;
import com.cyvonex.app.homepage.view.banner.BannerLayout;
import com.cyvonex.app.lib.audio.player.core.AudioPlayerConfig;
import com.cyvonex.app.lib.audio.player.core.AudioPlayerManager;
import com.cyvonex.app.lib.audio.player.listener.PlayListener;
import com.cyvonex.app.lib.audio.player.model.SongModel;
import com.cyvonex.app.lib.im.ImManager;
import com.cyvonex.app.sensor.track.SensorUtils;
import com.cyvonex.app.sensor.track.event.SensorEvent;
import com.cyvonex.app.sensor.tracker.core.SensorTracker;
import com.cyvonex.app.user.account.UserManager;
import com.cyvonex.app.utils.screen.ScreenUtils;
import com.cyvonex.app.utils.ui.DensityUtils;
import com.cyvonex.app.utils.ui.UiUtils;
import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterAdapter;
import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterRecyclerView;
import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.OnItemClickListener;
import com.cyvonex.widget.pulltorefresh.PullToLoad.OnLoadListener;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadAdapter;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadRecyclerView;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/home/page")
public class HomePageFragment extends BaseTabFragment implements IHomepageView {
    /**
     * Location codes passed to setLocation on the baby and message views and to showBabyCenter: 1
     * is the title copy that scrolls inside the list header, 2 is the pinned copy laid over the
     * list.
     */
    public final static int BABY_CENTER_LOCATION_HEAD = 1;
    public final static int BABY_CENTER_LOCATION_SUSPEND = 2;
    private static final String TAG = "HomePageFragment";
    private LayoutInflater mLayoutInflater;
    /**
     * Pinned copy of the current-baby view, inside the title bar drawn over the list; the field
     * below is its twin in the scrolling header, and both get the same click listener and
     * refreshes.
     */
    private CurrentBabyInfoViewForHomePage mSuspendCurrentBabyInfoView;
    private CurrentBabyInfoViewForHomePage mScrollCurrentBabyInfoView;
    private PullToLoadRecyclerView mRecyclerView;
    private HomePagePresenter mHomepagePresenter;
    private PullToLoadAdapter<HomePageAdapter> mHeaderAndFooterAdapter;
    /**
     * Shared by reference with HomePageAdapter, so refreshTypeDataList changes it in place rather
     * than reassigning it.
     */
    private ArrayList<TemplateContent> mDataList = new ArrayList<>();
    private MessageView mScrollMessageView;
    private MessageView mSuspendMessageView;
    private View mSuspendTitleBottomLine;
    private View mScrollTitleBottomLine;
    /**
     * Last status bar choice made by computeGradualTitle: false only when the scrolling title is
     * fully on screen, true otherwise; onUserSeen and the picker's dismiss listener replay it.
     */
    private boolean mIsLightMode = false;
    private View mSuspendTopTitleView;
    /**
     * Empty frame added as a list header in initView; the audio player view is put into it the
     * first time it is needed.
     */
    private ViewGroup audioViewContainer;
    private View mScrollTopTitleView;
    private AdverView mSuspendAdverView;
    private AdverView mScrollAdverView;

    private BannerLayout bannerLayout;

    private BannerLayout.OnItemClickListener bannerItemClickListener = new BannerLayout.OnItemClickListener() {
        @Override
        public void onItemClick(BannerItem bannerItem) {
            if (!isShowing())
                return;
            SensorEvent event = new SensorEvent("parent_app_home_banner_click");
            SensorTracker sensorTracker = SensorTracker.create("parent_app_home_banner_click");
            // With an item and a non-empty URL, the click is reported with the item's content
            // fields and routed. With a null item or an empty URL, both events record the literal
            // string null and nothing is opened.
            if (bannerItem != null && !TextUtils.isEmpty(bannerItem.url)) {
                event.put("$url", bannerItem.url);
                sensorTracker.put("$url", bannerItem.url);
                sensorTracker.put("content_id", bannerItem.contentId);
                SensorTracker.create("adv_h5_click").put("event_content", bannerItem.eventContent)
                        .put("content_id", bannerItem.contentId)
                        .put("content", bannerItem.content)
                        .put("message", bannerItem.url)
                        .put("content_title", bannerItem.title)
                        .build()
                        .track(mActivity);
                // The URL doubles as the router path; routeType decides how HomePageUtils.navigate
                // opens it.
                Postcard postcard = Router.getInstance().build(bannerItem.url);
                HomePageUtils.navigate(mActivity, bannerItem.routeType, postcard);
            } else {
                event.put("$url", "null");
                sensorTracker.put("$url", "null");
            }
            // Both the event-based report and the tracker report are sent in either branch.
            SensorUtils.track(mActivity, event);
            sensorTracker.build().track(mActivity);
        }
    };
    /**
     * Empty frame reserved as a header so the class schedule view, created later, always lands in
     * the same header position.
     */
    private ViewGroup classScheduleContainer;
    private ClassScheduleView mClassScheduleView;
    private FmAudioView mFmAudioView;
    /**
     * Baby ids shown in the picker. They are reread from BabyInfoManager each time the picker
     * opens, and updated in place by refreshBabyList while it is open.
     */
    private ArrayList<String> mBabyIdList = new ArrayList<>();
    private PopupWindow mBabyListPopupWindow;
    private HeaderAndFooterAdapter mBabyHeaderViewPagerAdapter;
    private OnItemClickListener mOnBabyListItemClickListener = new OnItemClickListener() {
        @Override
        public void OnItemClick(int position) {
            if (!isShowing())
                return;
            BabyInfoManager babyInfoManager = BabyInfoManager.getInstance(mActivity);
            // The position is looked up in BabyInfoManager's own list, the same list showBabyList
            // loaded into the picker.
            babyInfoManager.setCurrentBaby(babyInfoManager.getBabyList().get(position));
            hideBabyList();
            HomepageTracker.trackBabyCenterAction(mActivity, "点击头像");
        }
    };
    /**
     * Set in initBase during onCreateView and cleared in onDestroyView; isShowing tests it, so
     * after the view is destroyed every guarded callback does nothing.
     */
    private Activity mActivity;
    private ReleaseTaskView mReleaseTaskView;
    // 重试界面
    private View errorView;
    private TaskView mTaskView;
    private StudyAgendaView studyAgendaView;
    private UnpayTrialView unpayTrialView;
    private ViewGroup mRootView;
    /**
     * An empty text in this view marks the footer as detached; hideFooterView clears it on
     * removal.
     */
    private TextView mFooterTextView;
    private View mFooterView;
    private FunctionLayout mFunctionLayout;
    private String mMessageCenterEnterAction;
    private View mSuspendHeaderAll;
    /**
     * True from initData or autoRefresh until stopRefreshAndLoad. While it is true, the baby
     * picker and the error view's retry button do nothing.
     */
    private boolean mIsOnAutoRefreshing = false;
    /**
     * Stays false until the first touch on the list; until then HomePageScrollListener pins the
     * list to the top. Nothing in this class resets it.
     */
    private boolean isAlreadyTouched;
    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onStartRefreshing() {
            if (!isShowing())
                return;
            // Baby info is refreshed before the page data. The IM refresh is skipped for a
            // logged-out user, who has no token.
            mHomepagePresenter.refreshBabyInfo();
            mHomepagePresenter.refreshData();
            if (!TextUtils.isEmpty(UserManager.getInstance(AppContext.getContext()).getToken())) {
                ImManager.INSTANCE.refresh(mActivity);
            }
            SensorTracker.create("click_home_act_refresh")
                    .build().track(getContext());
        }
    };

    /**
     * Registered with the audio player under the key homepage in initView. Each callback first
     * creates the audio view if it is missing, so playback that starts after the page was built
     * still gets a player row. The null check covers the case where initFmAudioView returned early
     * because the activity is gone.
     */
    private PlayListener mFMAudioPlayListener = new PlayListener() {
        @Override
        public void cancelPlay() {
            initFmAudioView();
            if (mFmAudioView != null) {
                mFmAudioView.cancelPlay();
            }
        }

        @Override
        public void playStart(SongModel songModel) {
            initFmAudioView();
            if (mFmAudioView != null) {
                mFmAudioView.playStart(songModel);
            }
        }

        @Override
        public void playPause(SongModel songModel) {
            initFmAudioView();
            if (mFmAudioView != null) {
                mFmAudioView.playPause(songModel);
            }
        }

        @Override
        public void playCompleted(SongModel songModel) {
            initFmAudioView();
            if (mFmAudioView != null) {
                mFmAudioView.playCompleted(songModel);
            }
        }

        @Override
        public void playFailed(SongModel songModel, String s) {
            initFmAudioView();
            if (mFmAudioView != null) {
                mFmAudioView.playFailed(songModel, s);
            }
        }
    };

    private OnLoadListener mOnLoadListener = new OnLoadListener() {
        @Override
        public void onStartLoading(int i) {
            // The index supplied by the list is not passed on; the presenter's loadMore takes no
            // arguments.
            mHomepagePresenter.loadMore();
        }
    };

    private View.OnClickListener babyInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isShowing())
                return;
            if (TextUtils.isEmpty(UserManager.getInstance(mActivity).getToken())) {
                return;
            }
            List<String> babyIdList = BabyInfoManager.getInstance(mActivity).getBabyList();
            // The picker opens only for a logged-in user with at least two babies, and only while
            // no refresh, manual or automatic, is running; with one baby a tap does nothing.
            if (mRecyclerView.isRefreshing() || mIsOnAutoRefreshing || babyIdList == null || babyIdList.size() <= 1)
                return;
            showBabyList();
        }
    };

    private View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isShowing())
                return;
            // Until setAction supplies a route, taps on either message view do nothing.
            if (!TextUtils.isEmpty(mMessageCenterEnterAction)) {
                Router.getInstance().build(mMessageCenterEnterAction).navigation();
                HomepageTracker.trackMessageClick(mActivity);
            }
        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists, so the lifecycle methods below can reach it; onDestroy
        // dereferences it without a null check.
        mHomepagePresenter = new HomePagePresenter(this, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run after mRootView is assigned, because its find calls and header setup
        // read from it.
        mRootView = (ViewGroup) inflater.inflate(R.layout.m_homepage_layout_fragment_home_page, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onUserSeen(boolean isTabChanged) {
        super.onUserSeen(isTabChanged);
        DebugLog.log(TAG, "call onUserSeen method，selectTab value is" + isTabChanged);
        // The activity is made immersive with a transparent status bar, and then the icon style
        // last chosen by computeGradualTitle is restored.
        UiUtils.setImmersive(getActivity(), true);
        UiUtils.setStatusBarColor(getActivity(), 0);
        setStatusBar(mIsLightMode);
        // GIF ads animate only while this tab is visible; onUserHide stops them.
        mSuspendAdverView.startGif();
        mScrollAdverView.startGif();
        if (mHomepagePresenter != null) {
            mHomepagePresenter.refreshBabyInfo();
            mHomepagePresenter.onUserSeen();
        }
        // Each time the tab is shown, local data is requested and a fresh network refresh starts.
        initData();
        if (TextUtils.isEmpty(UserManager.getInstance(AppContext.getContext()).getToken()))
            return;
        // The IM entrance is placed into the im_container view only for a logged-in user.
        ImManager.INSTANCE.showEntrance(mActivity, R.id.im_container, "click_home_im_cli");
    }

    @Override
    public void onUserHide(boolean isTabChanged) {
        super.onUserHide(isTabChanged);
        mSuspendAdverView.stopGif();
        mScrollAdverView.stopGif();
        if (mHomepagePresenter != null) {
            mHomepagePresenter.onUserHide();
        }
        DebugLog.log(TAG, "call onUserHide method，isTabChange value is" + isTabChanged);
        // mActivity is null once onDestroyView has run, so the IM entrance is hidden only while
        // the view exists.
        if (mActivity == null)
            return;
        ImManager.INSTANCE.hideEntrance(mActivity, R.id.im_container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerLayout != null) {
            bannerLayout.release();
        }
        AudioPlayerManager.getInstance().unregister("homepage"); // 主动调用释放资源.
        // Views created on first use are dropped so a recreated view builds fresh ones. Clearing
        // mActivity turns later presenter callbacks into no-ops through isShowing.
        mReleaseTaskView = null;
        mFmAudioView = null;
        mClassScheduleView = null;
        mActivity = null;
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the base class finishes destruction.
        mHomepagePresenter.destroy();
        super.onDestroy();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // initBase must run first, because every later step reads mActivity and the isShowing
        // guards fail while it is null. Header views are added in call order, so the list reads:
        // main header, function grid, audio slot, class schedule slot.
        initBase();
        initRecyclerView();
        initHeadView();
        initFunctionListView();
        // Empty containers reserve the audio and class schedule positions now, so views created
        // later by initFmAudioView and initClassScheduleViewIfNeed land in a fixed place among the
        // headers.
        audioViewContainer = new FrameLayout(mActivity);
        mRecyclerView.addHeaderView(audioViewContainer);
        classScheduleContainer = new FrameLayout(mActivity);
        mRecyclerView.addHeaderView(classScheduleContainer);

        AudioPlayerManager.getInstance().register("homepage", mFMAudioPlayListener); //注册音乐播放器监听
        if (AudioPlayerConfig.getInstance(getContext()).isPlaying()) { // 当正在播放音乐的时候 初始化音乐View
            initFmAudioView();
        }
    }

    private void initBase() {
        mActivity = getActivity();
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    private void initRecyclerView() {
        if (!isShowing())
            return;
        mRecyclerView = (PullToLoadRecyclerView) mRootView.findViewById(R.id.recyclerView_homepage);
        mHeaderAndFooterAdapter = new PullToLoadAdapter<>(mActivity, new HomePageAdapter(mActivity, mDataList));
        mRecyclerView.setAdapter(mHeaderAndFooterAdapter);
        mRecyclerView.setOnRefreshListener(mOnRefreshListener);
        mRecyclerView.setOnLoadListener(mOnLoadListener);
        mRecyclerView.setRefreshViewCreator(new RefreshViewCreator());
        // Scroll events drive the title cross-fade; the touch listener set next unlocks them on
        // the first touch.
        mRecyclerView.addOnScrollListener(new HomePageScrollListener());
        //触变控制
        mRecyclerView.setOnTouchListener(mOnTouchListener);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    private void initHeadView() {
        if (!isShowing())
            return;
        // Inflated without a parent because the list adds it as a header view at the end of this
        // method.
        View headerView = mLayoutInflater.inflate(R.layout.m_homepage_layout_new_home_head, null);
        // 滑动的广告栏
        mScrollTopTitleView = headerView.findViewById(R.id.header_top);
        bannerLayout = (BannerLayout) headerView.findViewById(R.id.banner_layout);
        bannerLayout.setOnItemClickListener(bannerItemClickListener);

        // Index 0 of getScreenSize is used as the screen width in pixels.
        int width = ScreenUtils.getScreenSize(getContext())[0];

        //根据屏幕宽度修改Banner的高度，高宽比为 3:4
        int bannerHeight = (int) (width * 0.75);
        // Example: on a 1080 px wide screen the banner becomes 810 px tall, and the agenda and
        // trial cards start 546 px down (810 × 0.675, truncated), so they overlap the lower part
        // of the banner.
        bannerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));

        //设置课程日程的margin
        int topMargin = (int) (bannerHeight * 0.675);
        RelativeLayout.LayoutParams studyAgendaLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        studyAgendaLayoutParams.topMargin = topMargin;

        studyAgendaView = (StudyAgendaView) headerView.findViewById(R.id.study_agenda_view);
        studyAgendaView.setLayoutParams(studyAgendaLayoutParams);

        //课程任务按钮
        mTaskView = (TaskView) headerView.findViewById(R.id.task_view);

        // Registering a listener makes the card clickable, so taps on it stop here instead of
        // reaching the banner it overlaps.
        studyAgendaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The trial card uses the same top margin as the agenda card and adds 11.5 dp below;
        // refreshStudyAgenda and refreshUnpayTrial switch which of the two shows.
        RelativeLayout.LayoutParams unpayTrialLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unpayTrialLayoutParams.topMargin = topMargin;
        unpayTrialLayoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 11.5f);
        unpayTrialView = (UnpayTrialView) headerView.findViewById(R.id.unpay_trial_view);
        unpayTrialView.setLayoutParams(unpayTrialLayoutParams);
        unpayTrialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mScrollCurrentBabyInfoView = (CurrentBabyInfoViewForHomePage) headerView.findViewById(R.id.layout_baby_info_current_baby);
        mScrollMessageView = (MessageView) headerView.findViewById(R.id.layout_message);
        // Both views in this copy are tagged with the head location; the pinned copy below is
        // tagged with the suspend location.
        mScrollMessageView.setLocation(BABY_CENTER_LOCATION_HEAD);
        mScrollCurrentBabyInfoView.setLocation(BABY_CENTER_LOCATION_HEAD);
        mScrollAdverView = (AdverView) headerView.findViewById(R.id.image_adver);
        mScrollMessageView.setOnClickListener(messageClickListener);
        mScrollCurrentBabyInfoView.setOnClickListener(babyInfoClickListener);
        mScrollTitleBottomLine = headerView.findViewById(R.id.line_bottom);
        // The scrolling copy's bottom line stays visible but transparent; computeGradualTitle
        // reads its screen position to learn how far the header has scrolled.
        mScrollTitleBottomLine.setVisibility(View.VISIBLE);
        mScrollTitleBottomLine.setBackgroundColor(Color.TRANSPARENT);
        // 悬停的广告栏
        mSuspendTopTitleView = mRootView.findViewById(R.id.suspend_top_title);
        mSuspendHeaderAll = mSuspendTopTitleView.findViewById(R.id.layout_header_all);
        mSuspendTopTitleView.setBackgroundColor(Color.WHITE);
        // The pinned copy starts hidden and is revealed by computeGradualTitle or by the baby
        // picker.
        mSuspendTopTitleView.setVisibility(View.INVISIBLE);
        mSuspendCurrentBabyInfoView
                = (CurrentBabyInfoViewForHomePage) mSuspendHeaderAll.findViewById(R.id.layout_baby_info_current_baby);
        mSuspendMessageView = (MessageView) mSuspendHeaderAll.findViewById(R.id.layout_message);
        mSuspendMessageView.setLocation(BABY_CENTER_LOCATION_SUSPEND);
        mSuspendCurrentBabyInfoView.setLocation(BABY_CENTER_LOCATION_SUSPEND);
        mSuspendAdverView = (AdverView) mSuspendHeaderAll.findViewById(R.id.image_adver);
        mSuspendTitleBottomLine = mSuspendTopTitleView.findViewById(R.id.line_bottom);
        mSuspendTitleBottomLine.setVisibility(View.VISIBLE);
        mSuspendCurrentBabyInfoView.setOnClickListener(babyInfoClickListener);
        mSuspendMessageView.setOnClickListener(messageClickListener);
        // Consumes taps on the pinned title so they do not reach the list rows scrolling beneath
        // it.
        mSuspendTopTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mRecyclerView.addHeaderView(headerView);
    }

    /**
     * 初始化功能区
     */
    private void initFunctionListView() {
        if (!isShowing())
            return;
        mFunctionLayout = new FunctionLayout(mActivity);
        mRecyclerView.addHeaderView(mFunctionLayout);
    }

    /**
     * 处理释放任务
     */
    private void initReleaseTaskView() {
        if (mActivity == null) {
            return;
        }
        // A ViewStub can be inflated only once, so the inflated view is kept and reused by later
        // calls.
        if (mReleaseTaskView == null) {
            mReleaseTaskView = (ReleaseTaskView) ((ViewStub) mRootView.findViewById(R.id.layout_releasetask)).inflate();

        }

    }

    /**
     * 初始化音频播放器
     */
    private void initFmAudioView() {
        if (!isShowing())
            return;
        // Created only once; later calls do nothing until onDestroyView clears the field.
        if (mFmAudioView == null) {
            mFmAudioView = new FmAudioView(mActivity);
            audioViewContainer.addView(mFmAudioView);
        }
    }

    private void initClassScheduleViewIfNeed() {
        if (!isShowing())
            return;
        // Created only once and kept in the reserved header frame until onDestroyView clears the
        // field.
        if (mClassScheduleView == null) {
            mClassScheduleView = new ClassScheduleView(mActivity);
            classScheduleContainer.addView(mClassScheduleView);
        }
    }

    /**
     * 获取数据
     */
    private void initData() {
        if (!isShowing())
            return;
        // Local data is requested before the network refresh; the flag stays set until
        // stopRefreshAndLoad.
        mHomepagePresenter.loadLocalData();
        mIsOnAutoRefreshing = true;
        mHomepagePresenter.refreshData();
    }

    /**
     * 展示 错误加载视图
     */
    private void showErroView(String error, int code) {
        // The error view is built once and reused; its text and icon are updated on every call.
        if (errorView == null) {
            errorView = mLayoutInflater.inflate(R.layout.m_homepage_layout_error_homepage, null, false);
            errorView.findViewById(R.id.btn_detect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.getInstance().build("/app/systemdetected").navigation(getContext());
                }
            });
            errorView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry is ignored while any refresh is running, so repeated taps do not stack
                    // refreshes.
                    if (!mIsOnAutoRefreshing && !mRecyclerView.isRefreshing()) {
                        autoRefresh();
                    }
                }
            });
            errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ((TextView) errorView.findViewById(R.id.txt_error)).setText(error);
        ImageView imageView = (ImageView) errorView.findViewById(R.id.img_error);
        // Network and server errors share one icon; any other code leaves the icon as it was.
        if (code == ERROR_NET || code == ERROR_SERVER) {
            imageView.setImageResource(R.drawable.m_homepage_icon_error_net);
        } else if (code == ERROR_NO_DATA) {
            imageView.setImageResource(R.drawable.m_homepage_icon_error_nodata);
        }

        // Removing first keeps a repeated call from adding the same footer twice.
        mRecyclerView.removeFooterView(errorView);
        mRecyclerView.addFooterView(errorView);
        // Paging stays off until hideErrorView. The running refresh is ended and the text footer
        // removed, so the error footer is the only footer left.
        mRecyclerView.setLoadEnable(false);
        stopRefreshAndLoad();
        hideFooterView();
    }

    private void showBabyList() {
        if (!isShowing())
            return;
        // Reread on every open; the cast requires BabyInfoManager to return an ArrayList.
        mBabyIdList = (ArrayList<String>) BabyInfoManager.getInstance(mActivity).getBabyList();
        if (mBabyIdList == null || mBabyIdList.size() <= 1) {
            return;
        }

        // The popup and its adapter are built on the first open and kept for later ones.
        if (mBabyListPopupWindow == null) {
            View view = mLayoutInflater.inflate(R.layout.m_homepage_layout_baby_select, null);

            HeaderAndFooterRecyclerView headerAndFooterRecyclerView =
                    (HeaderAndFooterRecyclerView) view.findViewById(R.id.baby_head_listview);
            headerAndFooterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            BabyHeaderAdapter adapter = new BabyHeaderAdapter(mActivity, mBabyIdList, R.layout.m_homepage_layout_item_babylist_homepage_header);
            mBabyHeaderViewPagerAdapter = new HeaderAndFooterAdapter(mActivity, adapter);
            headerAndFooterRecyclerView.setAdapter(mBabyHeaderViewPagerAdapter);
            headerAndFooterRecyclerView.setOnItemClickListener(mOnBabyListItemClickListener);

            mBabyListPopupWindow = new VkPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mBabyListPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mBabyListPopupWindow.setOutsideTouchable(true);
            mBabyListPopupWindow.setFocusable(true);
            mBabyListPopupWindow.setAnimationStyle(0);
            // Undoes what opening changed: the title fade is recomputed from the current scroll
            // position, both arrows point down, the pinned bottom line returns and the saved
            // status bar style is restored.
            mBabyListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    computeGradualTitle();
                    mSuspendCurrentBabyInfoView.setArrowDown();
                    mScrollCurrentBabyInfoView.setArrowDown();
                    mSuspendTitleBottomLine.setVisibility(View.VISIBLE);
                    setStatusBar(mIsLightMode);
                    HomepageTracker.trackBabyCenterAction(mActivity, "收起");
                }
            });
            // A touch outside the popup window dismisses it and is consumed.
            mBabyListPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        mBabyListPopupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // Touches that reach the popup's root layout, rather than being taken by the avatar
            // list, close the picker; returning false lets the event carry on.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideBabyList();
                    return false;
                }
            });
        }
        // Redraws the avatars for the list just read, then drops the popup below the pinned
        // header. The header is forced fully opaque and visible so the popup hangs from it at any
        // scroll position.
        mBabyHeaderViewPagerAdapter.notifyDataSetChanged();
        mBabyListPopupWindow.showAsDropDown(mSuspendHeaderAll);
        mSuspendTopTitleView.setAlpha(1.0f);
        mSuspendTopTitleView.setVisibility(View.VISIBLE);
        // The dark setting is forced while the picker is open, over the white pinned title;
        // mIsLightMode is left unchanged so dismissing can restore it.
        setStatusBar(true);
        mSuspendCurrentBabyInfoView.setArrowUp();
        mScrollCurrentBabyInfoView.setArrowUp();
        mSuspendTitleBottomLine.setVisibility(View.GONE);
        HomepageTracker.trackBabyCenterAction(mActivity, "展开");
    }

    private void hideBabyList() {
        if (mBabyListPopupWindow != null && mBabyListPopupWindow.isShowing())
            mBabyListPopupWindow.dismiss();
    }

    /**
     * 刷新所有数据
     */
    private void autoRefresh() {
        if (!isShowing())
            return;
        // The flag is set before the list's programmatic pull so the picker and retry button are
        // blocked from the start.
        mIsOnAutoRefreshing = true;
        mRecyclerView.autoPullToRefresh();
    }

    private void computeGradualTitle() {
        // The threshold is the pinned header's height less the scrolling bottom line's height; the
        // scrolling bottom line's screen Y shows how far the header has moved up.
        int suspendTitleHeight = mSuspendHeaderAll.getHeight() - mScrollTitleBottomLine.getHeight();
        int[] location = new int[2];
        mScrollTitleBottomLine.getLocationOnScreen(location);
        int bottomLineY = location[1];
        mIsLightMode = true;
        // Three bands: a line at or below the threshold shows the scrolling title; between the
        // threshold and 0 the pinned title fades in; at or above the top edge the pinned title is
        // opaque.
        if (bottomLineY >= suspendTitleHeight) {
            mIsLightMode = false;
            setStatusBar(false);
            showBabyCenter(BABY_CENTER_LOCATION_HEAD);
        } else if (bottomLineY > 0) {
            setStatusBar(true);
            // Example: with a threshold of 200 and the line at 150, alpha is 50 / 200 = 0.25 and
            // the pinned title gets 0.75; with the line at 100 it gets 1.0.
            float alpha = (suspendTitleHeight - bottomLineY) / (suspendTitleHeight * 1.0f);
            setSuspendTitleAlpha(0.5f + alpha);
            showBabyCenter(BABY_CENTER_LOCATION_SUSPEND);
        } else {
            setStatusBar(true);
            showBabyCenter(BABY_CENTER_LOCATION_SUSPEND);
            setSuspendTitleAlpha(1.0f);
        }
    }

    /**
     * Skipped while the picker is open, since opening it holds the pinned title at full opacity.
     */
    private void setSuspendTitleAlpha(float alpha) {
        if (isBabyListShowing())
            return;
        mSuspendTopTitleView.setAlpha(alpha);
    }

    /**
     * Only the tab the user can see changes the activity's status bar, so a hidden fragment leaves
     * it alone.
     */
    private void setStatusBar(final boolean isDarkColor) {
        if (getUserVisibleHint())
            UiUtils.setDarkStatusBar(getActivity(), isDarkColor);
    }

    private boolean isBabyListShowing() {
        return mBabyListPopupWindow != null && mBabyListPopupWindow.isShowing();
    }

    /**
     * With the head code the scrolling title shows and the pinned one hides, unless the picker is
     * open, because the popup is anchored below the pinned header. Any other code shows only the
     * pinned title.
     */
    private void showBabyCenter(int show) {
        if (show == BABY_CENTER_LOCATION_HEAD) {
            mScrollTopTitleView.setVisibility(View.VISIBLE);
            if (!isBabyListShowing()) {
                mSuspendTopTitleView.setVisibility(View.INVISIBLE);
            }
        } else {
            mScrollTopTitleView.setVisibility(View.INVISIBLE);
            mSuspendTopTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshBanner(List<BannerItem> bannerItems) {
        if (!isShowing())
            return;
        bannerLayout.setBannerItemList(bannerItems);
    }

    @Override
    public void refreshHeadBabyView() {
        if (!isShowing())
            return;
        // Both copies are refreshed together so the scrolling and pinned titles match.
        mSuspendCurrentBabyInfoView.refreshView();
        mScrollCurrentBabyInfoView.refreshView();
    }

    @Override
    public void refreshBabyList(List<String> babyIds) {
        if (!isShowing())
            return;
        // Only an open picker is updated; a closed one rereads BabyInfoManager the next time it
        // opens.
        if (isBabyListShowing()) {
            mBabyIdList.clear();
            mBabyIdList.addAll(babyIds);
            mBabyHeaderViewPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshFunctionList(List<FunctionInfo> functionList, String parentSchoolId) {
        if (!isShowing())
            return;
        // The display style is read from the presenter at call time.
        mFunctionLayout.setData(functionList, mHomepagePresenter.getFunctionStyle(), parentSchoolId);
    }

    @Override
    public void refreshTypeDataList(List<TemplateContent> dataList) {
        if (!isShowing())
            return;
        // Filled in place because HomePageAdapter holds this same list; the notify goes to the
        // wrapping adapter that the list uses.
        mDataList.clear();
        mDataList.addAll(dataList);
        mHeaderAndFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCanUpToLoad(boolean enable) {
        if (!isShowing())
            return;
        mRecyclerView.setLoadEnable(enable);
    }

    @Override
    public void showNetErrorView() {
        if (!isShowing())
            return;
        showErroView(getResources().getString(R.string.m_homepage_txt_error_homepage), ERROR_NET);
    }

    @Override
    public void showNoDataErrorView() {
        if (!isShowing())
            return;
        showErroView(getResources().getString(R.string.m_homepage_txt_no_data_homepage), ERROR_NO_DATA);
    }

    @Override
    public void hideErrorView() {
        if (!isShowing())
            return;
        // Before any error has been shown there is nothing to remove. Otherwise the footer is
        // removed and paging, turned off by showErroView, is turned back on.
        if (errorView == null) {
            return;
        }
        mRecyclerView.removeFooterView(errorView);
        mRecyclerView.setLoadEnable(true);
    }

    @Override
    public void showFooterView(String text) {
        if (!isShowing())
            return;
        // Built once. The content width is the screen width less the list's horizontal padding,
        // for example 1080 − 24 − 24 = 1032 px.
        if (mFooterView == null) {
            mFooterView = mLayoutInflater.inflate(R.layout.m_homepage_layout_footer_homepage, null);
            mFooterView.findViewById(R.id.content).getLayoutParams().width =
                    ScreenUtils.getScreenSize(getContext())[0] - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight();
            mFooterTextView = (TextView) mFooterView.findViewById(R.id.txt_footer);
        }
        // An empty text means the footer is detached, because hideFooterView clears it on removal;
        // this keeps repeated calls from adding it twice.
        if (TextUtils.isEmpty(mFooterTextView.getText()))
            mRecyclerView.addFooterView(mFooterView);
        mFooterTextView.setText(text);
    }

    @Override
    public void hideFooterView() {
        if (!isShowing())
            return;
        if (mFooterView != null) {
            mRecyclerView.removeFooterView(mFooterView);
            mFooterTextView.setText("");
        }
    }

    @Override
    public void hideReleaseTask() {
        if (!isShowing())
            return;
        if (mReleaseTaskView != null)
            mReleaseTaskView.setVisibility(View.GONE);
    }

    @Override
    public void refreshReleaseTask(List<ReleaseTaskInfo> data) {
        if (!isShowing())
            return;
        // A null or empty list hides the view if it exists and never inflates it.
        if (data == null || data.size() == 0) {
            if (mReleaseTaskView != null) {
                mReleaseTaskView.setVisibility(View.GONE);
            }
            return;
        }
        if (mReleaseTaskView == null) {
            initReleaseTaskView();
        }
        // initReleaseTaskView has run by this point, because the isShowing guard above ensures
        // mActivity is set.
        mReleaseTaskView.refreshView(data);

    }

    @Override
    public void showAdverView(AdverInfo adverInfo) {
        // Both title copies show the same ad.
        mSuspendAdverView.setData(adverInfo);
        mScrollAdverView.setData(adverInfo);
    }

    @Override
    public void refreshStudyAgenda(StudyAgendaInfo data) {
        // Guarded by the live activity from getActivity rather than by isShowing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        //判断是否登录
        if (TextUtils.isEmpty(UserManager.getInstance(getContext()).getUserId())) {
            studyAgendaView.showTouristView();
        } else {
            studyAgendaView.setData(data);
        }
        // The agenda and trial cards share the slot below the banner; showing the agenda hides the
        // trial card.
        unpayTrialView.setVisibility(View.GONE);
        studyAgendaView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshTask(TaskInfo data) {
        mTaskView.setData(data);
    }

    @Override
    public void refreshUnpayTrial(TrialStatusInfo trialStatusInfo) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        // Shows the trial card without hiding the agenda; refreshStudyAgenda does the reverse.
        unpayTrialView.setData(trialStatusInfo);
        unpayTrialView.setVisibility(View.VISIBLE);

    }

    @Override
    public void resetClassSchedule() {
        if(!isShowing())
            return;
        // Creates the class schedule view on first need before resetting its data.
        initClassScheduleViewIfNeed();
        mClassScheduleView.resetData();
    }


    @Override
    public void refreshMessageCount(int count) {
        if (!isShowing())
            return;
        // Both title copies show the same count.
        mSuspendMessageView.refreshMessageCount(count);
        mScrollMessageView.refreshMessageCount(count);
    }

    @Override
    public void setAction(String action) {
        // Read by messageClickListener; an empty value disables the message tap.
        mMessageCenterEnterAction = action;
    }

    @Override
    public void hideMessageView() {
        if (!isShowing())
            return;
        mSuspendMessageView.setVisibility(View.GONE);
        mScrollMessageView.setVisibility(View.GONE);
    }

    @Override
    public void showMessageView() {
        if (!isShowing())
            return;
        mSuspendMessageView.setVisibility(View.VISIBLE);
        mScrollMessageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStudyAgenda() {
        studyAgendaView.setVisibility(View.GONE);
    }

    @Override
    public void hideTaskView() {
        mTaskView.setVisibility(View.GONE);
    }

    @Override
    public void stopRefreshAndLoad() {
        // Ends both the pull-down and pull-up indicators and clears the auto-refresh flag, which
        // unblocks the picker and the retry button.
        mRecyclerView.completeLoad();
        mRecyclerView.completeRefresh();
        mIsOnAutoRefreshing = false;
    }


    /**
     * True only between initBase and onDestroyView, and only while the activity is not finishing.
     */
    private boolean isShowing() {
        return mActivity != null && !mActivity.isFinishing();
    }

    @Override
    public String getAliasName() {
        return "homepage";
    }

    /**
     * Keeps the title cross-fade in step with scrolling once the user has touched the list.
     */
    private class HomePageScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!isAlreadyTouched) {
                //如果当前没有手指触摸屏幕，保证recycleriew位于最顶端，悬浮与滑动标题栏完全一致
                mRecyclerView.scrollToPosition(0);
                return;
            }
            // Each scroll step after the first touch recomputes the title copies, their alpha and
            // the status bar style.
            computeGradualTitle();
        }
    }

    /**
     * 触变控制
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false so the list still handles the touch itself.
            isAlreadyTouched = true;
            return false;
        }
    };

    //错误码
    private static final int ERROR_NET = -1;
    /**
     * Codes passed to showErroView to pick its icon; server errors reuse the network icon.
     */
    private static final int ERROR_SERVER = -2;
    private static final int ERROR_NO_DATA = -3;
}
