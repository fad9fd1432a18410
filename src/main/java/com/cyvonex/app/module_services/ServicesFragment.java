/*
 * Builds the services tab screen. onCreateView inflates the layout, binds the views in initView,
 * and registers LiveData observers that wire the search and service icons to router links. Each
 * time the tab becomes visible, getData fires independent requests for service progress, tool
 * groups, hot questions and the operation banner. Each callback shows or hides its section and
 * rebuilds or rebinds the child views. The success callbacks check isShowing, which depends on
 * mActivity being cleared in onDestroyView, and a five-second Rx interval started on show and
 * unsubscribed on hide replays a Lottie animation.
 */
package com.cyvonex.app.module_services;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.common.business.linklist.LinkListRepository;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.module_services.bean.FavoriteBean;
import com.cyvonex.app.module_services.bean.IconBean;
import com.cyvonex.app.module_services.bean.OperationBannerBean;
import com.cyvonex.app.module_services.bean.ServicesProgressBean;
import com.cyvonex.app.module_services.bean.UtilsGroupBean;
import com.cyvonex.app.module_services.expresstool.ExpressUtilsView;
import com.cyvonex.app.module_services.expresstool.ToolDataCache;
import com.cyvonex.app.module_services.expresstool.UtilsBubbleCache;
import com.cyvonex.app.module_services.operation.BannerLayout;
import com.cyvonex.app.module_services.utils.ServiceScrollView;
import com.cyvonex.app.module_services.view.FavoriteItemView;
import com.cyvonex.app.module_services.view.ServiceCommonTitle;
import com.cyvonex.app.module_services.view.ServiceProgressItemView;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.uicomponents.view.RoundLinearLayout;

import app.message.lottie.LottieAnimationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.nav.RouterManager;

import account.AccountManager2;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import app.im2.ImManager;
import app.remind.RemindManager;
import app.services.ServicesApi;
import app.message.util.StringUtils;
import lorrimex.ServiceTracker;
import statusbar.StatusBarUtils2;

@Route(path = "/app/im/page")
public class ServicesFragment extends BaseTabFragment {

    private View mRootView;
    private ServiceCommonTitle progressTitleLayout;
    private RoundLinearLayout progressLayout;
    private ServiceCommonTitle moreTitleLayout;
    private RoundLinearLayout moreLayout;
    private BannerLayout operateBanner;
    private Activity mActivity;
    private ImageView search, serviceIcon;
    private ServiceScrollView serviceScroll;
    private FrameLayout scrollChild;
    /**
     * Holds the Lottie interval; it is replaced on every onUserSeen and unsubscribed in
     * onUserHide, so the two calls must stay paired.
     */
    private Subscription subscription;
    private LinearLayout mUtilsContainer;
    /**
     * Set by the scroll listener in initView to the previous vertical offset; starts at 0.
     */
    private int scrollYPosition = 0;

    /**
     * Passed as the first argument to every LottieAnimationManager.play call in
     * startLottieInterval.
     */
    private static final String LOTTIEVIEWNAME = "AILOTTIEVIEW";
    /**
     * Passed as the final argument of ServicesApi.getOperationBannerList.
     */
    private static final String OPERATE_BANNER_CODE = "service_operation_position";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_main, container, false);
        // initView must run after inflation because it reads mRootView, and the two observer
        // registrations after it touch the search and serviceIcon fields it assigns.
        initView();
        getSearchLink();
        getIMData();
        return mRootView;
    }

    @Override
    public void onUserSeen(boolean isFirst) {
        super.onUserSeen(isFirst);
        // Runs on every show, not just the first, so page views, status-bar styling, the animation
        // timer and the data reload all repeat each time the tab returns.
        ServiceTracker.trackPageView(mActivity.getApplicationContext());
        StatusBarUtils2.setStatusBarColor(mActivity, Color.TRANSPARENT);
        StatusBarUtils2.setLightStatusBar(mActivity, true);
        startLottieInterval();
        getData();
    }

    @Override
    public void onUserHide(boolean isFirst) {
        super.onUserHide(isFirst);
        // Without this the interval would keep emitting while the tab is hidden, and the next
        // onUserSeen would start a second one over the lost reference.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void getData() {
        // getActivity() must be non-null here; both ids are read once and captured by the
        // callbacks below.
        String parentId = AccountManager2.getInstance(this.getActivity().getApplicationContext()).getParentId();
        String studentId = AccountManager2.getInstance(this.getActivity().getApplicationContext()).getStudentId();
        // 获取im入口数据
        getTitleLinkData(studentId);
        // 刷新链接列表
        LinkListRepository.getInstance(getContext()).refresh();

        // 服务进度
        ServicesApi.getServiceProgress(parentId, studentId, new ParentResultProcessor<ServicesProgressBean>() {
            @Override
            public boolean onBusinessError(int i, ParentBusinessException e) {
                return false;
            }

            @Override
            public void onSuccess(ServicesProgressBean servicesProgressBean) {
                // Drops a response that arrives after onDestroyView cleared mActivity or while the
                // activity is finishing.
                if(!isShowing()){
                    return;
                }
                // A null bean, a null list or an empty list all hide both the section title and
                // its card.
                if (servicesProgressBean == null ||
                    servicesProgressBean.getServiceList() == null ||
                    servicesProgressBean.getServiceList().size() <= 0) {
                    progressTitleLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    return;
                }
                progressTitleLayout.setVisibility(View.VISIBLE);
                progressTitleLayout.setReallyLayout(0);
                progressLayout.setVisibility(View.VISIBLE);

                handleProgressData(servicesProgressBean);
            }

            @Override
            public boolean onException(int i, Throwable throwable) {
                return false;
            }
        });
        // 工具入口
        ServicesApi.getUtilsGroupList(studentId, new ParentResultProcessor<ArrayList<UtilsGroupBean>>() {
            @Override
            public boolean onBusinessError(int i, ParentBusinessException e) {
                if(!isShowing()){
                    return false;
                }
                // Unlike onSuccess, this fallback restores each icon's closed-tip flag but records
                // no bubbles in UtilsBubbleCache.
                List<UtilsGroupBean> utilsList = ToolDataCache.loadUtilsList(getContext(), studentId);
                if (utilsList == null || utilsList.size() == 0) {
                    mUtilsContainer.setVisibility(View.GONE);
                }
                if (utilsList != null && utilsList.size() > 0) {
                    mUtilsContainer.setVisibility(View.VISIBLE);
                    for (int z = 0; z < utilsList.size(); z++) {
                        for (int j = 0; j < utilsList.get(z).icons.size(); j++) {
                            utilsList.get(z).icons.get(j).isBubbleShowed = ToolDataCache.isTipClosed(getContext(), studentId, utilsList.get(z).icons.get(j));
                        }
                    }
                    addUtilsView(utilsList);
                } else {
                    mUtilsContainer.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onException(int i, Throwable throwable) {
                if(!isShowing()){
                    return false;
                }
                List<UtilsGroupBean> utilsList = ToolDataCache.loadUtilsList(getContext(), studentId);
                if (utilsList == null || utilsList.size() == 0) {
                    mUtilsContainer.setVisibility(View.GONE);
                }
                if (utilsList != null && utilsList.size() > 0) {
                    mUtilsContainer.setVisibility(View.VISIBLE);
                    for (int z = 0; z < utilsList.size(); z++) {
                        for (int j = 0; j < utilsList.get(z).icons.size(); j++) {
                            utilsList.get(z).icons.get(j).isBubbleShowed = ToolDataCache.isTipClosed(getContext(), studentId, utilsList.get(z).icons.get(j));
                        }
                    }
                    addUtilsView(utilsList);
                } else {
                    mUtilsContainer.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public void onSuccess(ArrayList<UtilsGroupBean> serviceProgressBean) {
                if(!isShowing()){
                    return ;
                }
                // 埋点
                trackItemTrigger(serviceProgressBean);
                // 把当前值缓存, 网络异常的时候可以显示本地的
                ToolDataCache.saveUtilsList(getContext(), studentId, serviceProgressBean);
                if (serviceProgressBean == null ||
                    serviceProgressBean.size() == 0) {
                    mUtilsContainer.setVisibility(View.GONE);
                    return;
                }
                mUtilsContainer.setVisibility(View.VISIBLE);

                for (int z = 0; z < serviceProgressBean.size(); z++) {
                    UtilsGroupBean group = serviceProgressBean.get(z);
                    for (int j = 0; j < group.icons.size(); j++) {
                        UtilsGroupBean.Icons icon = group.icons.get(j);
                        // isBubbleShowed holds whether the tip was already closed for this student
                        // and icon.
                        boolean tipClosed = ToolDataCache.isTipClosed(getContext(), studentId, icon);
                        icon.isBubbleShowed = tipClosed;
                        // Only icons whose tip is still open and that carry non-blank bubble text
                        // are recorded. For example, an icon with a closed tip gets isBubbleShowed
                        // true and no record, while an open tip with empty text also gets no
                        // record.
                        if (!tipClosed && !StringUtils.isBlank(icon.bubbleCopy)) {
                            UtilsBubbleCache.getInstance().addRecord(group, icon);
                        }
                    }
                }
                addUtilsView(serviceProgressBean);
            }
        });


        // 热门问题
        ServicesApi.getFavoriteList(AccountManager2.getInstance(getContext()).getStudentId(), new ParentResultProcessor<FavoriteBean>() {
            @Override
            public boolean onBusinessError(int i, ParentBusinessException e) {
                return false;
            }

            @Override
            public void onSuccess(FavoriteBean favoriteBean) {
                if(!isShowing()){
                    return ;
                }
                // Only a null topic list hides the section. An empty list still shows the title
                // and card, and handleFavoriteData then returns early, leaving any earlier
                // children in place.
                if (favoriteBean == null ||
                        favoriteBean.getHotTopic() == null) {
                    moreLayout.setVisibility(View.GONE);
                    moreTitleLayout.setVisibility(View.GONE);
                    return;
                }
                moreTitleLayout.setReallyLayout(2);
                moreTitleLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.VISIBLE);

                handleFavoriteData(favoriteBean);
            }

            @Override
            public boolean onException(int i, Throwable throwable) {
                return false;
            }
        });

        // 运营位
        ServicesApi.getOperationBannerList(new ParentResultProcessor<List<OperationBannerBean>>() {
            @Override
            public boolean onBusinessError(int i, ParentBusinessException e) {
                // Both failure paths hide the banner directly, without the isShowing check the
                // success path uses.
                operateBanner.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(int i, Throwable throwable) {
                operateBanner.setVisibility(View.GONE);
                return false;
            }

            @Override
            public void onSuccess(List<OperationBannerBean> operateBannerBeans) {
                if(!isShowing()){
                    return ;
                }
                if (operateBannerBeans != null && operateBannerBeans.size() > 0) {
                    operateBanner.setVisibility(View.VISIBLE);
                    operateBanner.setBannerItemList(operateBannerBeans);
                }else{
                    operateBanner.setVisibility(View.GONE);
                }
            }
        }, OPERATE_BANNER_CODE);
    }

    /**
     * True only after initView has stored the activity and before onDestroyView clears it, while
     * that activity is not finishing.
     */
    private boolean isShowing(){
        return mActivity != null && !mActivity.isFinishing();
    }

    private void addUtilsView(List<UtilsGroupBean> serviceProgressBean) {
        // Rebuilds from scratch on every call, adding one full-width ExpressUtilsView per group in
        // list order.
        mUtilsContainer.removeAllViews();
        for (int i = 0; i < serviceProgressBean.size(); i++) {
            ExpressUtilsView expressUtilsView = new ExpressUtilsView(getActivity());
            expressUtilsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            expressUtilsView.setData(serviceProgressBean.get(i));
            mUtilsContainer.addView(expressUtilsView);
        }
    }

    private void trackItemTrigger(ArrayList<UtilsGroupBean> datas) {
        if (datas == null) {
            return;
        }
        // Flattens the icons of all groups into one JSON array of name and link pairs and sends it
        // as a single string. For example, groups with three and two icons produce an array of
        // five entries.
        JSONArray list = new JSONArray();
        for (UtilsGroupBean data : datas) {
            for (UtilsGroupBean.Icons icon : data.icons) {
                IconBean b = new IconBean();
                b.content = icon.name;
                b.url = icon.jumpLink;
                list.add(b);
            }
        }
        ServiceTracker.trackShortcutTitleTrigger(getContext(), list.toString());
    }

    public void getSearchLink() {
        // Every emission replaces the click listener so it captures the latest link. While the
        // link is empty, a tap is only reported to Sensors Data and navigates nowhere.
        LinkListRepository.getInstance(getContext()).observeLink("autoServiceSearchLink").observe(this, new Observer<String>() {
            @Override
            public void onChanged(String link) {
                search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(link)) {
                            RouterManager.getInstance().buildPostcard(link).navigation();
                            ServiceTracker.trackSearchClick(mActivity.getApplicationContext());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
    }

    public void getIMData() {
        // Same pattern as getSearchLink: each new entry action rebinds the icon's click listener,
        // and an empty action does not navigate.
        ImManager.getInstance(getContext()).getEntryAction().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String action) {
                serviceIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(action)) {
                            RouterManager.getInstance().buildPostcard(action).navigation();
                            ServiceTracker.trackEnterServiceProgressClick(mActivity.getApplicationContext());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
        ImManager.getInstance(getContext()).getNewContactCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Pushes the count to RemindManager under the IMMESSAGE key, then switches the
                // icon. A positive count uses the 26 by 22 dp serviced_icon, while zero or less
                // uses the square 22 dp service_icon.
                RemindManager.getInstance().setRemindCount("IMMESSAGE", integer);
                ViewGroup.LayoutParams layoutParams = serviceIcon.getLayoutParams();
                // The int cast truncates the pixel value. For example, at density 2.75, 22 dp
                // gives 60.5 and becomes 60.
                int icon22dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,22f,getResources().getDisplayMetrics());
                int icon26dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,26f,getResources().getDisplayMetrics());
                if (integer > 0) {
                    layoutParams.width = icon26dp;
                    layoutParams.height = icon22dp;
                    serviceIcon.setBackgroundResource(R.drawable.serviced_icon);
                    serviceIcon.setLayoutParams(layoutParams);
                } else {
                    layoutParams.width = icon22dp;
                    layoutParams.height = icon22dp;
                    serviceIcon.setLayoutParams(layoutParams);
                    serviceIcon.setBackgroundResource(R.drawable.service_icon);
                }
            }
        });
    }

    public void getTitleLinkData(String studentId) {
        ImManager.getInstance(getContext()).fetchEntry();
        ImManager.getInstance(getContext()).fetchNewContact();
    }

    /**
     * The "more" link is wired before the topic-list check, so it stays active even when there are
     * no topics to show.
     */
    public void handleFavoriteData(FavoriteBean favoriteBean) {
        moreTitleLayout.setSubTitle("更多问题");
        String jumpUrl = favoriteBean.getJumpLink();
        moreTitleLayout.setSubTitleClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    RouterManager.getInstance().buildPostcard(jumpUrl).navigation();
                    ServiceTracker.trackMoreQuestionsClick(v.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ArrayList<FavoriteBean.HotTopic> list = favoriteBean.getHotTopic();

        if (list == null || list.size() <= 0) {
            return;
        }
        int size = list.size();
        // Views are reused when the child count already matches the list size, and rebuilt
        // otherwise. For example, four children and four topics are rebound in place, while three
        // children and five topics are cleared and five new views are added.
        if (moreLayout != null && moreLayout.getChildCount() != size) {
            clearMoreView();
            for (int i = 0; i < size; i++) {
                FavoriteItemView view = new FavoriteItemView(getActivity().getApplicationContext());
                view.bindData(list.get(i));
                moreLayout.addView(view);
            }
        } else {
            for (int i = 0; i < size; i++) {
                // The cast holds because this method is the only code here that adds children to
                // moreLayout, and it adds only FavoriteItemView instances after clearing.
                FavoriteItemView view = (FavoriteItemView) moreLayout.getChildAt(i);
                view.bindData(list.get(i));
            }
        }

    }

    public void clearProgressView() {
        if (progressLayout != null && progressLayout.getChildCount() > 0) {
            progressLayout.removeAllViews();
        }
    }

    public void clearMoreView() {
        if (moreLayout != null && moreLayout.getChildCount() > 0) {
            moreLayout.removeAllViews();
        }
    }

    public void handleProgressData(ServicesProgressBean servicesProgressBean) {
        String title = servicesProgressBean.getTitle();
        String count = servicesProgressBean.getCount();
        if (!TextUtils.isEmpty(title)) {
            progressTitleLayout.setTitle(title);
        }
        // The badge count is shown only when it parses as a positive integer. An empty string or
        // "0" clears it.
        if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
            progressTitleLayout.setCount(count);
        } else {
            progressTitleLayout.setCount("");
        }
        String action = servicesProgressBean.getAction();
        progressTitleLayout.setSubTitle("查看更多");
        progressTitleLayout.setSubTitleClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!TextUtils.isEmpty(action)) {
                    RouterManager.getInstance().buildPostcard(action).navigation();
                    ServiceTracker.trackProgressMoreClick(v.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ArrayList<ServicesProgressBean.ServiceList> mList = servicesProgressBean.getServiceList();

        if (mList == null || mList.size() < 0) {
            return;
        }
        int size = mList.size();
        // At most three progress rows are built. With five items, the layout ends up with three
        // children, which never equals five, so every refresh rebuilds; with three or fewer items
        // and a matching child count, the rows are rebound in place.
        if (progressLayout != null && progressLayout.getChildCount() != size) {
            clearProgressView();
            if (size > 3) {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                ServiceProgressItemView view = new ServiceProgressItemView(getActivity().getApplicationContext());
                view.bindData(mList.get(i));
                progressLayout.addView(view);
            }
        } else {
            for (int i = 0; i < size; i++) {
                ServiceProgressItemView view = (ServiceProgressItemView) progressLayout.getChildAt(i);
                view.bindData(mList.get(i));
            }
        }

    }


    public void initView() {
        // mActivity is captured here and is the reference that isShowing and the click handlers
        // rely on until onDestroyView.
        mActivity = getActivity();
        StatusBarUtils2.setStatusBarTranslucent(mActivity, true);
        View statusView = mRootView.findViewById(R.id.rl_statusbar);
        // Sizes the spacer to the status-bar height so content starts below the bar, which was
        // made translucent on the previous line.
        statusView.getLayoutParams().height = StatusBarUtils2.getStatusBarHeight();
        progressTitleLayout = mRootView.findViewById(R.id.progress_title_layout);
        progressLayout = mRootView.findViewById(R.id.service_progress_layout);
        mUtilsContainer = mRootView.findViewById(R.id.utils_container);

        moreTitleLayout = mRootView.findViewById(R.id.more_title_layout);
        moreLayout = mRootView.findViewById(R.id.more_item_layout);
        operateBanner = mRootView.findViewById(R.id.operate_banner);
        search = mRootView.findViewById(R.id.search_icon);
        serviceIcon = mRootView.findViewById(R.id.service_icon);
        serviceScroll = mRootView.findViewById(R.id.service_scroll);
        scrollChild = mRootView.findViewById(R.id.scroll_child);
        serviceScroll.setOnScrollChanged(new ServiceScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                scrollYPosition = oldt;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity = null;
        UtilsBubbleCache.getInstance().clear();
    }

    private void startLottieInterval() {
        // interval emits 0 immediately and then 1, 2 and so on every five seconds. In RxJava 1 it
        // runs on the computation scheduler by default, so onNext is called off the main thread.
        subscription = Observable.interval(0, 5, TimeUnit.SECONDS).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                // Only the first tick uses the arguments false, false, 0, 0. Every later tick
                // replays with false, true, 11, 31.
                if (aLong == 0) {
                    LottieAnimationManager.getInstance(getContext()).play(LOTTIEVIEWNAME, "littledoctor.json", false, false, 0, 0);
                } else {
                    LottieAnimationManager.getInstance(getContext()).play(LOTTIEVIEWNAME, "littledoctor.json", false, true, 11, 31);
                }
            }
        });
    }

    /**
     * 判断屏幕尺寸是否为 large 及以上。<br/>
     *
     * @param context 上下文
     * @return true表示当前屏幕尺寸为 large 及以上，false表示小于 large。
     */
    public static boolean isPad(Context context) {
        // The size constants are ordered SMALL, NORMAL, LARGE, XLARGE, so LARGE and XLARGE pass.
        // An undefined size masks to 0 and returns false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
