/*
 * Shows a swipeable list of course records awaiting confirmation, filled from a JSON extra on
 * create or from a repository reload on a new intent. Each fill rebuilds the adapter, rebuilds the
 * parallel list of online class ids and reports those ids to the server. Tapping a row's swipe
 * item loads cancel tags and cancel-time counts together, then hands them to CancleCourseHelper,
 * whose listener callbacks either clear that cached state or drop the row at selectedPosition. The
 * close button sends all remaining ids for confirmation and finishes on success. A one-time guide
 * animates the first row's menu open for a few seconds.
 */
package com.cyvonex.app.home.controller;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.home.R;
import com.cyvonex.app.home.model.CountFinishedInfo;
import com.cyvonex.app.home.model.CourseCancelTagsInfo;
import com.cyvonex.app.home.model.CourseRecordInfo;
import com.cyvonex.app.home.model.TimeTableInfo;
import com.cyvonex.app.home.net.services.HomeService;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.analytics3.CourseScheduleConfig;
import app.home.HomeDataRepository;
import app.nav.RouterManager;
import app.prefs.AppPrefs;
import com.google.gson.reflect.TypeToken;
import dialog2.LoadingDialogs;
import app.common2.DisplayUtils2;
import statusbar.StatusBarUtils2;
import ui.ToastUtils;
import account.AccountManager2;
import tracking2.PageTriggerEvent;
import tracking.ClickTrackEvent;
import ui.blur.FastBlur;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 课程确认页
 */

@Route(path = "/class/course/confirm", extras = 16)
public class CourseConfirmActivity extends BaseActivity implements CancleCourseHelper.WindowResultListener {

    public SwipeRecyclerView courseRecyclerView;

    public CourseRecordAdapter adapter;

    public Dialog loadingDialog;

    public TimeTableInfo timeTableInfo;

    /**
     * Ids kept in the same order as courseRecords, so one position indexes both lists;
     * cancelCourse and finishCancle rely on that.
     */
    public ArrayList<String> onlineClassIds;

    /**
     * Row whose swipe item was tapped last; -1 until the first tap, and read by finishCancle to
     * remove that same row from both lists.
     */
    public int selectedPosition = -1;

    @Autowired(name = "courseRecordBeans")
    public String courseRecordBeans;

    @Autowired(name = "comeOrigin")
    public String comeOrigin;

    /**
     * Assigned only when the cancel guide timer starts, and disposed in onDestroy.
     */
    public Subscription countdownSubscription;

    /**
     * Filled by the merged stream in cancelCourse and cleared in windowDismiss.
     */
    public CourseCancelTagsInfo cancelTagsInfo;

    public ArrayList<CourseRecordInfo> courseRecords;

    /**
     * Filled and cleared alongside cancelTagsInfo.
     */
    public CountFinishedInfo countFinishedInfo;

    public TextView scheduleButton;

    public TextView titleView;

    public ImageView guideArrowView;

    public ImageView guideHandView;

    public TextView bgView;

    public ImageView confirmBgView;

    public TextView subtitleView;

    /**
     * Creates the loading dialog once and reuses it afterwards, so repeated requests show the same
     * instance rather than stacking new ones.
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.showLoading(this);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Every row gets the same single right-side item with a two-line label and a height of -1, the
     * Android match-parent value; taps on it go to the menu click listener set in bindViews.
     */
    public SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Converts 64dp to device pixels, e.g. 192px at a density of 3.
            int itemWidth = DisplayUtils2.dp2px(CourseConfirmActivity.this, 64.0F);

            SwipeMenuItem deleteItem = new SwipeMenuItem(CourseConfirmActivity.this)
                    .setBackgroundColorResource(R.color.m_home_course_confirm_cancle)
                    .setText("取消\n约课")
                    .setTextColor(Color.WHITE)
                    .setTextSize(14)
                    .setWidth(itemWidth)
                    .setHeight(-1);

            rightMenu.addMenuItem(deleteItem);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_home_acitivity_course_record);
        StatusBarUtils2.setTranslucentStatus(this, true);
        StatusBarUtils2.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils2.setStatusBarDarkFont(this, true);

        // Views must be bound before either load: the time table callback writes to titleView and
        // the parse path sets the adapter on courseRecyclerView.
        bindViews();
        loadTimeTable();
        parseCourseRecordBeans();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the guide timer so its callbacks no longer reach views of a destroyed activity.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance does not re-read the Intent extras; it refetches the pending list and
        // replaces the shown rows, ignoring a null or empty result.
        HomeDataRepository.loadTimeTableConfirmList(AccountManager2.getInstance(this).getUserId())
                .subscribe(new ParentResultProcessor<ArrayList<CourseRecordInfo>>() {
                    @Override
                    public void onSuccess(ArrayList<CourseRecordInfo> courseRecordInfos) {
                        if (courseRecordInfos != null && courseRecordInfos.size() > 0) {
                            showCourseRecords(courseRecordInfos);
                        }
                    }

                    @Override
                    public boolean onBusinessError(int errorCode, ParentBusinessException businessException) {
                        return false;
                    }

                    @Override
                    public boolean onException(int mt3Status, Throwable throwable) {
                        return false;
                    }
                });
    }

    /**
     * Both requests are subscribed together through merge; onNext stores each result by type, and
     * onCompleted, which runs only after both finish, decides whether to open the cancel helper. A
     * missing or empty tag list counts as failure: a toast is shown, loading is hidden and the
     * swiped menu closes.
     */
    public final void cancelCourse(final int position) {
        showLoadingDialog();
        Observable.merge(
                HomeDataRepository.loadCourseCancelTags(AccountManager2.getInstance(this).getUserId(), onlineClassIds.get(position)),
                HomeDataRepository.countFinishedByCancelTime(AccountManager2.getInstance(this).getUserId(), onlineClassIds.get(position)))
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (cancelTagsInfo != null && cancelTagsInfo.courseTags != null && cancelTagsInfo.courseTags.size() != 0) {
                            CancleCourseHelper helper = new CancleCourseHelper(
                                    CourseConfirmActivity.this,
                                    courseRecyclerView,
                                    cancelTagsInfo,
                                    countFinishedInfo,
                                    onlineClassIds.get(position),
                                    CourseConfirmActivity.this);
                            helper.show();
                            dismissLoadingDialog();
                        } else {
                            ToastUtils.showToast(CourseConfirmActivity.this, "取消失败");
                            dismissLoadingDialog();
                            courseRecyclerView.smoothCloseMenu();
                        }
                    }

                    // An error from either request ends the merged stream here, so no helper opens
                    // even if the other request succeeded.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(CourseConfirmActivity.this, "取消失败");
                        dismissLoadingDialog();
                        courseRecyclerView.smoothCloseMenu();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The merged stream emits Object, so results are told apart by their
                        // runtime type.
                        if (o instanceof CourseCancelTagsInfo) {
                            cancelTagsInfo = (CourseCancelTagsInfo) o;
                        }

                        if (o instanceof CountFinishedInfo) {
                            countFinishedInfo = (CountFinishedInfo) o;
                        }
                    }
                });
    }

    /**
     * 加载课表标题
     */
    public final void loadTimeTable() {
        // Keeps the fetched info and sets the title and subtitle only when each is non-empty; the
        // subtitle is made visible only in that case.
        HomeDataRepository.loadTimeTableInfo(AccountManager2.getInstance(this).getUserId(), new ParentResultProcessor<TimeTableInfo>() {
            @Override
            public void onSuccess(TimeTableInfo timeTableInfo) {
                if (timeTableInfo == null) {
                    return;
                }

                CourseConfirmActivity.this.timeTableInfo = timeTableInfo;

                if (!TextUtils.isEmpty(timeTableInfo.mainTitle)) {
                    titleView.setText(timeTableInfo.mainTitle);
                }

                if (!TextUtils.isEmpty(timeTableInfo.subTitle)) {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(timeTableInfo.subTitle);
                }
            }

            @Override
            public boolean onBusinessError(int errorCode, ParentBusinessException businessException) {
                return false;
            }

            @Override
            public boolean onException(int mt3Status, Throwable throwable) {
                return false;
            }
        });
    }

    /**
     * Binds the adapter first, then rebuilds the ids in row order so index i in onlineClassIds
     * matches row i, and reports that id list through updateConfirmStatus.
     */
    public final void showCourseRecords(ArrayList<CourseRecordInfo> courseRecordInfos) {
        bindCourseRecords(courseRecordInfos);

        onlineClassIds = new ArrayList<>();
        for (CourseRecordInfo info : courseRecordInfos) {
            onlineClassIds.add(info.getOnlineClassId());
        }
        updateConfirmStatus(onlineClassIds);
    }

    /**
     * courseRecordBeans holds a JSON array of CourseRecordInfo; the TypeToken keeps the element
     * type so Gson builds CourseRecordInfo objects rather than maps. A null extra or an empty
     * array leaves the list unbound.
     */
    public final void parseCourseRecordBeans() {
        if (courseRecordBeans != null) {
            Gson gson = new Gson();
            ArrayList<CourseRecordInfo> courseRecordInfos = gson.fromJson(courseRecordBeans, new TypeToken<ArrayList<CourseRecordInfo>>() {
            }.getType());

            if (courseRecordInfos != null && courseRecordInfos.size() > 0) {
                showCourseRecords(courseRecordInfos);
            }
        }
    }

    public final void bindViews() {
        scheduleButton = findViewById(R.id.btn_tocourse);
        courseRecyclerView = findViewById(R.id.recycleview);
        titleView = findViewById(R.id.txv_course_title);
        subtitleView = findViewById(R.id.txv_course_subtitle);
        confirmBgView = findViewById(R.id.img_course_confirm_bg);
        guideArrowView = findViewById(R.id.img_course_guide_arrow);
        guideHandView = findViewById(R.id.img_course_guide_hand);
        bgView = findViewById(R.id.txv_bgview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        courseRecyclerView.setLayoutManager(layoutManager);
        courseRecyclerView.setSwipeMenuCreator(menuCreator);
        courseRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The position is stored before cancelling so that finishCancle later removes the
                // same row.
                selectedPosition = position;
                cancelCourse(position);
                ClickTrackEvent.Builder.create("parent_app_confirm_course_cancle_left_click")
                        .build()
                        .track(CourseConfirmActivity.this);
            }
        });

        // 关闭
        findViewById(R.id.txv_alread_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches confirm; the first one also records that the confirm guide was
                // shown, so the flag is set on the first close tap.
                if (!AppPrefs.isCourseConfirmGuideShown(CourseConfirmActivity.this)) {
                    confirmCourses();
                    AppPrefs.setCourseConfirmGuideShown(CourseConfirmActivity.this, true);
                } else {
                    confirmCourses();
                }
                ClickTrackEvent.Builder.create("parent_app_confirm_course_close_click")
                        .build()
                        .track(CourseConfirmActivity.this);
            }
        });

        // 课表页
        CourseScheduleConfig.getCourseScheduleUrl();
        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterManager.getInstance().buildPostcard("/class/schedule")
                        .navigation();
                ClickTrackEvent.Builder.create("parent_app_confirm_course_schedule_click")
                        .build()
                        .track(CourseConfirmActivity.this);
            }
        });

        // Blurs confirmBgView into bgView once layout sizes are known; the listener removes itself
        // only after a blur that does not throw, so a failed attempt runs again on the next layout
        // pass.
        bgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    FastBlur.blurInto(confirmBgView, bgView, 8f, 8f);
                    bgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (Exception ignored) {
                }
            }
        });
    }

    public final void bindCourseRecords(ArrayList<CourseRecordInfo> courseRecordInfos) {
        if (courseRecordInfos == null) {
            return;
        }

        // Keeps the passed list as courseRecords, the list finishCancle removes from.
        this.courseRecords = courseRecordInfos;
        adapter = new CourseRecordAdapter(this, courseRecordInfos, R.layout.m_home_item_course);
        courseRecyclerView.setAdapter(adapter);

        // The flag is written before the timer starts, so the guide plays at most once while that
        // preference stays set, even if the page closes early.
        if (!AppPrefs.isCourseCancelGuideShown(this)) {
            AppPrefs.setCourseCancelGuideShown(this, true);

            // interval emits 0 at about 1s, 1 at 2s and 2 at 3s, and take(3) then completes: the
            // guide appears at about 2s and hides at about 3s.
            countdownSubscription = Observable.interval(1, TimeUnit.SECONDS)
                    .take(3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            hideGuideViews();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (aLong == 1) {
                                showGuideViews();
                            }
                        }
                    });
        }

        // Supplies a default origin for the tracking event when the extra is absent or empty.
        if (TextUtils.isEmpty(comeOrigin)) {
            comeOrigin = "push弹窗";
        }

        // Fires on every bind, so a reload through onNewIntent records another page show.
        PageTriggerEvent.Builder.create("parent_app_trigger_confirm_course_show")
                .put("$url_path", comeOrigin)
                .build()
                .track(this);
    }

    public final void showGuideViews() {
        // Both callers reach this only with a non-empty list, so row 0 exists when its menu is
        // opened as a demonstration.
        courseRecyclerView.smoothOpenRightMenu(0);
        guideArrowView.setVisibility(View.VISIBLE);
        guideHandView.setVisibility(View.VISIBLE);
    }

    public final void hideGuideViews() {
        courseRecyclerView.smoothCloseMenu();
        guideArrowView.setVisibility(View.GONE);
        guideHandView.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation, so the page slides out toward the bottom.
        overridePendingTransition(R.anim.m_home_acitivity_silent, R.anim.m_home_activity_out_to_bottom);
    }

    /**
     * With no ids left, for example after every row has been cancelled, the page closes without a
     * request. Otherwise all remaining ids are confirmed; on a false result or an error the page
     * stays open and shows a toast.
     */
    public final void confirmCourses() {
        if (onlineClassIds == null || onlineClassIds.size() == 0) {
            finish();
            return;
        }

        showLoadingDialog();
        HomeDataRepository.confirmTimeTable(AccountManager2.getInstance(this).getUserId(), onlineClassIds, new ParentResultProcessor<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                dismissLoadingDialog();

                if (isSuccess) {
                    finish();
                } else {
                    ToastUtils.showToast(CourseConfirmActivity.this, "确认失败");
                }
            }

            @Override
            public boolean onBusinessError(int errorCode, ParentBusinessException businessException) {
                dismissLoadingDialog();
                ToastUtils.showToast(CourseConfirmActivity.this, "确认失败");
                return false;
            }

            @Override
            public boolean onException(int mt3Status, Throwable throwable) {
                dismissLoadingDialog();
                ToastUtils.showToast(CourseConfirmActivity.this, "确认失败");
                return false;
            }
        });
    }

    /**
     * Guards against a dialog that was never created or is already hidden.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void windowDismiss() {
        courseRecyclerView.smoothCloseMenu();
        cancelTagsInfo = null;
        countFinishedInfo = null;
    }

    @Override
    public void finishCancle() {
        courseRecords.remove(selectedPosition);
        onlineClassIds.remove(selectedPosition);
        adapter.notifyItemRemoved(selectedPosition);
    }

    /**
     * Sends the shown ids to the server and discards both the response and any error.
     */
    public final void updateConfirmStatus(ArrayList<String> onlineClassIds) {
        NetClientFactory.getClient()
                .create(HomeService.class)
                .updateTimeTableConfirmStatus(AccountManager2.getInstance(this).getUserId(), onlineClassIds)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
