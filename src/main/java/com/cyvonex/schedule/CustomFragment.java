/*
 * Shows a parent's class timetable as a calendar, with a list of the courses on the selected day
 * and popups sent by the server. onCreateView builds the views in initView and then starts loading
 * in initData. The colored day marks come from getCalendarStatus, the day's courses from
 * getCoursesList, and a bottom card from getPopupStickyBottom. Calendar callbacks for select,
 * month, week and view switch request marks or courses again and log tracking events. currentYear
 * and currentMonth are set first from the device clock and then from server time, and they decide
 * when viewing a distant month shows a toast. Coming back after a replay action fetches a dialog
 * popup, and a successful course load may prompt for calendar sync at most once a week.
 */
package com.cyvonex.schedule;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.CalendarUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.net.util.NetLiveData;
import com.cyvonex.schedule.coursecard.CourseListAdapter;
import com.cyvonex.schedule.dialog.ShareDialogFragment;
import com.cyvonex.schedule.dto.PopupInfo;
import com.cyvonex.schedule.dto.ReqStudent;

import app.nav.RouterManager;
import dialog.DialogHelper;
import statusbar.StatusBarUtils2;
import ui.ToastUtils;
import prefs.CalendarPrefs;
import account.AccountManager2;
import permission.PermissionUtils;
import tracking2.PageTriggerEvent;
import tracking2.PageViewEvent;
import tracking2.ViptrackEvent;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initView registers this fragment as the calendar's select, week, month and view-change listener,
 * and every network result is subscribed with this fragment as its lifecycle owner.
 */
public class CustomFragment extends BaseTabFragment implements
        CalendarView.OnCalendarSelectListener, CalendarView.OnWeekChangeListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnViewChangeListener {

    //引导页版本号
    private static final int GUIDE_VERSION = 0;
    public RecyclerView mxRecyclerView;
    public CalendarView mCalendarView;
    public CalendarLayout mCalendarLayout;
    /**
     * Set from the logged-in account in initData, and sent with each schedule and popup request
     * below.
     */
    public String StudentId;
    public CourseListAdapter mAdapter;
    public Context mContext;
    private View mView;
    private ImageView mUpImage;
    private View emptyView;
    private LinearLayout netErrorView;
    /**
     * Becomes true after the first calendar status response, so only that response can move the
     * calendar to the server's date; later swipes never jump back to it.
     */
    private boolean hasGetSystemTime = false;
    /**
     * Together with currentMonth, this is the "today" that isShowToast compares against.
     * currentMonth is 1-based (1–12), comes first from the device clock, and is overwritten by
     * each status response.
     */
    private int currentYear;
    private int currentMonth;
    private TextView txvErrorTitle;
    private TextView txvErrorSubTitle;
    private TextView txvChecknet;
    private TextView txvRefresh;
    private ImageView imageErrorView;
    /**
     * Taken lazily from the error image's background the first time an empty or error state is
     * shown. Those states start it and showCourseList stops it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Class id of the last course whose "courseReplay" action was tapped. onResume uses it once to
     * request a dialog popup and then clears it.
     */
    private String mReplayClassId;
    /**
     * Popup behind the bottom card. It is null after the card is closed, and then taps on the card
     * do nothing.
     */
    private PopupInfo mCurrentPopupInfo;
    private ImageView mPopupBackground;
    private ViewGroup mPopupBottomContainer;
    private ImageButton mPopupClose;

    /**
     * Parses a color string with Color.parseColor. Any exception from the parse, such as from
     * malformed text, is swallowed and -1 is returned, which getCalendarStatus treats as "skip
     * this mark".
     */
    private int getColor(String colorStr) {
        int color = -1;
        try {
            color = Color.parseColor(colorStr);

        } catch (Exception exception) {
        }
        return color;
    }

    /**
     * Fetches a "dialog" popup tied to the replayed class, and requests nothing when there is no
     * class id. The popup is shown only if its type is also "dialog" and the hosting activity
     * still exists, since the response can arrive after the user has left.
     */
    private void getPopupDialog() {
        if (TextUtils.isEmpty(mReplayClassId)) {
            return;
        }
        NetLiveData.create(NetClientFactory.getClient().create(Api.class).getPopupInfo(StudentId, "dialog", mReplayClassId))
                .subscribe(this, new ParentResultProcessor<PopupInfo>() {
                    @Override
                    public void onSuccess(PopupInfo popupInfo) {
                        Activity activity = getActivity();
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }
                        if (popupInfo != null && "dialog".equals(popupInfo.getPopupType())) {
                            showPopupDialog(popupInfo);
                        }
                    }

                    @Override
                    public boolean onBusinessError(int code, ParentBusinessException businessException) {
                        return false;
                    }

                    @Override
                    public boolean onException(int code, Throwable throwable) {
                        return false;
                    }
                });
    }

    /**
     * Fetches the "stickyBottom" popup with no class id. Before showing the card it makes the same
     * activity and type checks as getPopupDialog.
     */
    private void getPopupStickyBottom() {
        NetLiveData.create(NetClientFactory.getClient().create(Api.class).getPopupInfo(StudentId, "stickyBottom",
                null))
                .subscribe(this, new ParentResultProcessor<PopupInfo>() {
                    @Override
                    public void onSuccess(PopupInfo popupInfo) {
                        Activity activity = getActivity();
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }

                        if (popupInfo != null && "stickyBottom".equals(popupInfo.getPopupType())) {
                            showStickyPopup(popupInfo);
                        }
                    }

                    @Override
                    public boolean onBusinessError(int code, ParentBusinessException businessException) {
                        return false;
                    }

                    @Override
                    public boolean onException(int code, Throwable throwable) {
                        return false;
                    }
                });
    }

    /**
     * Builds a library Calendar for one day with only the year, month, day and scheme color filled
     * in, to be used as a mark passed to setSchemeDate.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        return calendar;
    }

    /**
     * Counts whole weeks by adding a fixed 64-hour offset to the timestamp and dividing by the
     * milliseconds in seven days. Example: time 0 gives 230,400,000 / 604,800,000 = 0, and a time
     * 104 hours later gives exactly 1. Only differences between results are used, in
     * remindOpenCouserToCalendar.
     */
    private int getWeek(long time) {
        int weeks = (int) ((time + 64 * 3600 * 1000L) / (7 * 86400 * 1000L));
        return weeks;
    }

    /**
     * Tells the server that the bottom card was closed. The subscription passes a null processor,
     * so the result is not examined here.
     */
    private void incrementPopupClose() {
        NetLiveData.create(NetClientFactory.getClient().create(Api.class).incrementPopupClose(new ReqStudent(StudentId)))
                .subscribe(this, null);
    }

    /**
     * Sets currentYear and currentMonth from the device clock. initData calls this right after
     * getCalendarStatus posts its work, so these device values hold only until the status response
     * replaces them with server time.
     */
    private void initCurrentTime() {
        long systemTime = System.currentTimeMillis();
        Date currentDate = new Date(systemTime);
        setCurrentMonth(currentDate);
        setCurrentYear(currentDate);
    }

    /**
     * Compares the year and the day of year in the device's default time zone. Two instants on the
     * same local date match even when they are hours apart, while the same day of year in
     * different years does not match.
     */
    private boolean isSameDay(long timeStamp1, long timeStamp2) {
        Date date1 = new Date(timeStamp1);
        java.util.Calendar calendar1 = java.util.Calendar.getInstance();
        calendar1.setTime(date1);

        Date date2 = new Date(timeStamp2);
        java.util.Calendar calendar2 = java.util.Calendar.getInstance();
        calendar2.setTime(date2);

        if (calendar1.get(java.util.Calendar.YEAR) == calendar2.get(java.util.Calendar.YEAR)
                && calendar1.get(java.util.Calendar.DAY_OF_YEAR) == calendar2.get(java.util.Calendar.DAY_OF_YEAR)) {
            return true;
        }

        return false;
    }

    /**
     * Hides the list and shows the empty state with its title and subtitle, and hides the
     * network-error buttons that share the same container.
     */
    private void showCourseEmptyView() {
        mxRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        txvErrorTitle.setVisibility(View.VISIBLE);
        txvErrorTitle.setText(getContext() == null ? "" : getContext().getResources().getString(R.string.m_schedule_errorview_title));
        txvErrorSubTitle.setVisibility(View.VISIBLE);
        // getContext is dereferenced here directly, so the fragment must be attached when this
        // runs.
        txvErrorSubTitle.setText(getContext().getResources().getString(R.string.m_schedule_errorview_subtitle));
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }

        // The error image's background must be an AnimationDrawable. It is fetched once and reused
        // by both the empty state and the network-error state.
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) imageErrorView.getBackground();
        }
        animationDrawable.start();
    }

    /**
     * Passes the course list and the response's service time to the adapter, then swaps the empty
     * state out for the list and stops the animation if one was started.
     */
    private void showCourseList(CoursesList mCoursesList) {
        mAdapter.setData(mCoursesList.getCourseList(), mCoursesList.getServiceTime());
        mxRecyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * When the stored guide version differs from GUIDE_VERSION, overlays a full-screen guide on
     * the activity's content view and returns true. The overlay's touch listener returns true, so
     * touches never reach the page underneath. The "known" button removes the overlay and stores
     * GUIDE_VERSION, so the guide does not appear again until the constant changes.
     */
    private boolean showGuideViewIfNeeded() {
        if (CalendarPrefs.getGuideVersion(mContext) != GUIDE_VERSION) {
            Window window = getActivity().getWindow();
            if (window == null) {
                return false;
            }
            View decorView = window.getDecorView();
            if (decorView == null) {
                return false;
            }
            final FrameLayout contentView = (FrameLayout) decorView.findViewById(android.R.id.content);
            final View guideView = LayoutInflater.from(mContext).inflate(R.layout.m_schedule_layout_guide, contentView, false);
            guideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            contentView.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            guideView.findViewById(R.id.btn_known).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    contentView.removeView(guideView);
                    CalendarPrefs.setGuideVersion(v.getContext(), GUIDE_VERSION);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Shows the no-network state with a toast, a button that opens the system check page, and a
     * refresh button. Each call sets the listeners again, replacing the earlier ones.
     */
    private void showNetErrorView() {
        mxRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.VISIBLE);
        txvErrorTitle.setVisibility(View.VISIBLE);
        txvErrorTitle.setText(getContext() == null ? "" : getContext().getResources().getString(R.string.m_schedule_no_net));
        txvErrorSubTitle.setVisibility(View.GONE);
        ToastUtils.show(getContext(), getContext().getResources().getString(R.string.lib_framework_net_error_toast));
        txvChecknet.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                RouterManager.getInstance().buildPostcard("/app/systemdetected")
                        .navigation(v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        txvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retries for the date selected at the moment of the tap, which may differ from
                // the date whose request failed.
                getCoursesList(StudentId, mCalendarView.getSelectedCalendar().getTimeInMillis());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) imageErrorView.getBackground();
        }
        animationDrawable.start();
    }

    /**
     * Logs a page view and asks the user to turn on calendar sync. The confirm button opens the
     * app settings page, and each button logs its own click event; the dismiss listener does
     * nothing.
     */
    private void showOpenSettingsDialog() {

        PageViewEvent.Builder.create("parent_setting_calendar_sync_page_view")
                .build()
                .track(mContext);

        DialogHelper.showConfirmDialog(getActivity(), "开启同步日历提示", "开启后即可将待上课程写入您的日历，便于提醒您及时上课", "去设置", (dialog, which) -> {
            RouterManager.getInstance().buildPostcard("/app/settings")
                    .navigation(getActivity());

            ViptrackEvent.Builder.create("parent_setting_calendar_sync_set_click")
                    .build()
                    .track(getActivity());

            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }, "稍后再说", (dialog, which) -> {
            ViptrackEvent.Builder.create("parent_setting_calendar_sync_later_click")
                    .build()
                    .track(getActivity());
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }, dialog -> {

        });
    }

    /**
     * Stores the popup for the card's click handler, then shows the card only if the popup has a
     * background image. With an image, it logs an exposure event and loads the image
     * center-cropped with Glide, tied to this fragment's lifecycle.
     */
    private void showStickyPopup(PopupInfo info) {
        mCurrentPopupInfo = info;

        if (TextUtils.isEmpty(info.getBackGroundImg())) {
            mPopupBottomContainer.setVisibility(View.GONE);
        } else {
            //声明一个用户触发的曝光事件
            PageTriggerEvent.Builder.create("trigger_timetable_bottom_suction_card").put("content","日历模式").buildWithSuffix().track(getContext());


            mPopupBottomContainer.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(info.getBackGroundImg())
                    .centerCrop()
                    .into(mPopupBackground);
        }
    }

    /**
     * Requests day marks for the days the calendar currently shows. The work is posted to the
     * calendar view so it runs after the view has laid out its month, and it returns early if the
     * view reports no days. The first and last day of that list give the time range sent.
     */
    public void getCalendarStatus() {
        mCalendarView.post(() -> {
            List<Calendar> dateData = mCalendarView.getCurrentMonthCalendars();

            if (dateData == null || dateData.size() <= 0) return;

            NetLiveData.create(NetClientFactory.getClient().create(Api.class).getCalendarStatus(StudentId,
                    dateData.get(0).getTimeInMillis(),
                    dateData.get(dateData.size() - 1).getTimeInMillis()))
                    .subscribe(this, new ParentResultProcessor<CalendarStatus>() {
                        @Override
                        public void onSuccess(CalendarStatus calendarStatus) {
                            //服务器时间与日历当前日期不是同一天时，以服务器时间为准
                            Date date = new Date((long) calendarStatus.getServiceTime());
                            // Every response replaces device time with server time as the
                            // reference for isShowToast.
                            setCurrentMonth(date);
                            setCurrentYear(date);
                            // Acts only on the first response, and only if the server's day
                            // differs from the calendar's today. In that case it resets the
                            // calendar's today to the server date, applies the range again,
                            // scrolls to that day and loads its courses.
                            if (!hasGetSystemTime && !isSameDay((long) calendarStatus.getServiceTime(), mCalendarView.getCurCalendar().getTimeInMillis())) {
                                mCalendarView.updateCurrentDate(date);
                                mCalendarView.setRange(1970, 1, 1, 2050, 12, 31);
                                mCalendarView.scrollToCalendar(CalendarUtil.getDate("yyyy", date),
                                        CalendarUtil.getDate("MM", date),
                                        CalendarUtil.getDate("dd", date));
                                getCoursesList(StudentId, (long) calendarStatus.getServiceTime());
                            }
                            hasGetSystemTime = true;

                            // Marks are keyed by the Calendar's string form, so an entry that
                            // yields the same string replaces an earlier one. Entries whose color
                            // fails to parse are skipped.
                            Map<String, Calendar> map = new HashMap<>();
                            //把接口返回的日期标记显示出来
                            if (calendarStatus.getCalendarInfo() != null) {
                                for (CalendarStatus.CalendarInfoBean infoBean : calendarStatus.getCalendarInfo()) {
                                    Date resultDate = new Date((long) infoBean.getDate());
                                    int year = CalendarUtil.getDate("yyyy", resultDate);
                                    int month = CalendarUtil.getDate("MM", resultDate);
                                    int day = CalendarUtil.getDate("dd", resultDate);
                                    if (getColor(infoBean.getColor()) != -1){
                                        String schemeStr = getSchemeCalendar(year, month, day, getColor(infoBean.getColor())).toString();
                                        map.put(schemeStr, getSchemeCalendar(year, month, day, getColor(infoBean.getColor())));
                                    }
                                }
                            }

                            // Marks are applied only while the activity is neither destroyed nor
                            // finishing.
                            if (!getActivity().isDestroyed() && !getActivity().isFinishing()){
                                mCalendarView.setSchemeDate(map);
                            }
                        }

                        @Override
                        public boolean onBusinessError(int code, ParentBusinessException businessException) {
                            return false;
                        }

                        @Override
                        public boolean onException(int code, Throwable throwable) {
                            return false;
                        }
                    });
        });
    }

    /**
     * @param studentId
     * @param serviceTimeUTCFormat 时间戳(ms)
     */
    public void getCoursesList(String studentId, long serviceTimeUTCFormat) {
        // Requests the day's courses as "CALENDAR_DAY" with the fixed trailing arguments shown. A
        // response can arrive after the user has picked another day, so each handler first checks
        // that the requested time still falls on the selected day and drops the result otherwise.
        NetLiveData.create(NetClientFactory.getClient().create(Api.class).getCoursesList(studentId, "CALENDAR_DAY", serviceTimeUTCFormat, 0, 200))
                .subscribe(this, new ParentResultProcessor<CoursesList>() {
                    @Override
                    public void onSuccess(CoursesList courses) {
                        if (!isSameDay(serviceTimeUTCFormat, mCalendarView.getSelectedCalendar().getTimeInMillis())) {//不是当前选中日期的结果，忽略
                            return;
                        }

                        // A non-empty list shows the courses and may prompt for calendar sync,
                        // while a null or empty list shows the empty state.
                        if (courses.getCourseList() != null && courses.getCourseList().size() != 0) {
                            showCourseList(courses);

                            //提示是否打开日历同步设置
                            remindOpenCouserToCalendar();
                        } else {
                            showCourseEmptyView();
                        }
                    }

                    @Override
                    public boolean onBusinessError(int code, ParentBusinessException businessException) {
                        if (!isSameDay(serviceTimeUTCFormat, mCalendarView.getSelectedCalendar().getTimeInMillis())) {//不是当前选中日期的结果，忽略
                            return false;
                        }
                        // A business error shows the plain empty state, while an exception shows
                        // the network-error state with its retry button.
                        showCourseEmptyView();
                        return false;
                    }

                    @Override
                    public boolean onException(int code, Throwable throwable) {
                        if (!isSameDay(serviceTimeUTCFormat, mCalendarView.getSelectedCalendar().getTimeInMillis())) {//不是当前选中日期的结果，忽略
                            return false;
                        }
                        showNetErrorView();
                        return false;
                    }
                });
    }

    /**
     * The null check lets this run before initView has bound the card.
     */
    public void hideStickyPopup() {
        if (mPopupBottomContainer != null)
            mPopupBottomContainer.setVisibility(View.GONE);
    }

    /**
     * Runs after initView so the calendar view exists when getCalendarStatus posts its work.
     * StudentId is read first because every request sends it.
     */
    public void initData() {
        StudentId = AccountManager2.getAccount(mContext).getStudentId();
        getCalendarStatus();
        initCurrentTime();
        getPopupStickyBottom();
    }

    public void initView(View view) {

        // Sets a white status bar with light-mode icons on the hosting activity.
        StatusBarUtils2.setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarUtils2.setLightMode(getActivity(), true);

        emptyView = view.findViewById(R.id.emptyView);

        mPopupBottomContainer = view.findViewById(R.id.popup_bottom);
        mPopupBackground = view.findViewById(R.id.popup_img);
        mPopupClose = view.findViewById(R.id.btn_popup_close);
        // Closing hides the card and clears the stored popup, so a later tap on the card does
        // nothing. It then reports the close to the server.
        mPopupClose.setOnClickListener((v) -> {
            //点击推送关闭按钮
            ViptrackEvent.Builder.create("click_timetable_bottom_suction_close")
                    .put("content", "日历模式")
                    .buildWithSuffix()
                    .track(getContext());

            hideStickyPopup();
            mCurrentPopupInfo = null;
            incrementPopupClose();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Opens the popup's jump URL through the router when one is set. The analytics click is
        // recorded in both branches.
        mPopupBottomContainer.setOnClickListener((v) -> {
            if (mCurrentPopupInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            //点击推送按钮
            ViptrackEvent.Builder.create("click_timetable_bottom_suction_card")
                    .put("content","日历模式")
                    .buildWithSuffix()
                    .track(getContext());

            String jumpUrl = mCurrentPopupInfo.getJumpUrl();
            if (!TextUtils.isEmpty(jumpUrl)) {
                RouterManager.getInstance().buildPostcard(jumpUrl).navigation(getContext());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mxRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mxRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new CourseListAdapter(mContext);
        // Only the "courseReplay" action is handled: its item id is kept for onResume.
        mAdapter.setOnItemActionClickListener((position, item, action) -> {
            if ("courseReplay".equals(action)) {
                mReplayClassId = String.valueOf(item.getId());
            }
        });
        mxRecyclerView.setAdapter(mAdapter);
        mUpImage = view.findViewById(R.id.img_up);
        // Toggles the calendar layout between its expanded and shrunk states.
        mUpImage.setOnClickListener(view1 -> {
            if (mCalendarLayout.isExpand()) {
                mCalendarLayout.shrink();
            } else {
                mCalendarLayout.expand();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        mCalendarView = view.findViewById(R.id.calendarView);
        mCalendarLayout = view.findViewById(R.id.calendarLayout);

        // Starts on today's date and shows today's month number in the back-month label.
        mCalendarView.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
        if (TextUtils.isEmpty(mCalendarView.getCurMonth() + "")) {
        } else {
            TextView backMonthView = mCalendarLayout.getBackMonthNumView();
            if (backMonthView != null) backMonthView.setText(mCalendarView.getCurMonth() + "");
        }

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnWeekChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnViewChangeListener(this);


        // The error-state views live inside emptyView and are looked up there.
        netErrorView = (LinearLayout) emptyView.findViewById(R.id.netErrorView);
        txvChecknet = (TextView) emptyView.findViewById(R.id.checknet);
        txvRefresh = (TextView) emptyView.findViewById(R.id.refresh);
        txvErrorTitle = (TextView) emptyView.findViewById(R.id.txv_title);
        txvErrorSubTitle = (TextView) emptyView.findViewById(R.id.txv_subtitle);
        imageErrorView = (ImageView) emptyView.findViewById(R.id.image_error_view);
    }

    /**
     * Dates outside the calendar's range are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only user taps log a click and load courses; selections reported with isClick false load
        // nothing here.
        if (isClick) {

            ViptrackEvent.Builder.create("parent_class_timetable_calendar_date_click")
                    .build()
                    .track(mContext);

            getCoursesList(StudentId, calendar.getTimeInMillis());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // mContext is captured before initView because the layout manager, the adapter and the
        // tracking calls all use it.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.m_schedule_activity_custom, container, false);
        mContext = getContext();
        mView = contentView;
        initView(contentView);
        initData();
        return contentView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onMonthChange(int year, int month) {
        //声明一个用户触发的曝光事件
        PageTriggerEvent.Builder.create("parent_class_timetable_calendar_month_swipe")
                .build()
                .track(mContext);


        // Updates the back-month label, fetches marks again for the newly shown month, and shows a
        // toast when that month is far from the current one according to isShowToast.
        if (!TextUtils.isEmpty(month + "")) {
            TextView backMonthView = mCalendarLayout.getBackMonthNumView();
            if (backMonthView != null) backMonthView.setText(month + "");
        }

        getCalendarStatus();
        if (isShowToast(currentYear, currentMonth, year, month)) {
            ToastUtils.show(mContext, getString(R.string.m_schedule_calendar_toast));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request runs once per replay, because the id is cleared right after it starts and
        // later resumes do not repeat it.
        if (mReplayClassId != null) {
            getPopupDialog();
            mReplayClassId = null;
        }
    }

    @Override
    public void onUserSeen(boolean seen) {
        super.onUserSeen(seen);

        PageViewEvent.Builder.create("parent_class_timetable_page_view")
                .build()
                .track(mContext);

        // A selected day of 0 is taken to mean nothing has been selected yet, so today's courses
        // are loaded; otherwise the selected day's courses are loaded. Each call to onUserSeen
        // reloads the courses.
        if (mCalendarView.getSelectedCalendar().getDay() == 0) {
            getCoursesList(StudentId, mCalendarView.getCurCalendar().getTimeInMillis());
        } else {
            getCoursesList(StudentId, mCalendarView.getSelectedCalendar().getTimeInMillis());
        }
    }

    @Override
    public void onViewChange(boolean isMonthView) {
        // Month view shows the up arrow and the month label, and week view shows the down arrow
        // and hides the label. Only the switch to month view is logged.
        TextView backMonthView = mCalendarLayout.getBackMonthNumView();
        if (isMonthView) {

            ViptrackEvent.Builder.create("parent_class_timetable_calendar_scroll_click")
                    .build()
                    .track(mContext);

            mUpImage.setImageResource(R.drawable.m_schedule_arrow_up);
            if (backMonthView != null) backMonthView.setVisibility(View.VISIBLE);
        } else {
            if (backMonthView != null) backMonthView.setVisibility(View.GONE);
            mUpImage.setImageResource(R.drawable.m_schedule_arrow_down);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onWeekChange(List<Calendar> weekCalendars) {
        //声明一个用户触发的曝光事件
        PageTriggerEvent.Builder.create("parent_class_timetable_calendar_week_swipe")
                .build()
                .track(mContext);

        // Fetches marks for the new week, and judges the toast by the first day of that week, so a
        // week spanning two months uses that first day's month.
        getCalendarStatus();
        if (isShowToast(currentYear, currentMonth, weekCalendars.get(0).getYear(), weekCalendars.get(0).getMonth()))
            ToastUtils.show(mContext, getString(R.string.m_schedule_calendar_toast));
    }

    /**
     * Prompts only while calendar read or write permission is missing, at most once per getWeek
     * week, and only in the first weeks after the first recorded call. The first call stores the
     * current time as the first-open time, since -1 means none is stored yet.
     */
    private void remindOpenCouserToCalendar() {
        long firstOpenTime = CalendarPrefs.getFirstOpenTime(mContext);
        if (firstOpenTime == -1) {
            firstOpenTime = System.currentTimeMillis();
            CalendarPrefs.setFirstOpenTime(mContext, firstOpenTime);
        }

        if (!PermissionUtils.hasPermissions(mContext, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            // Weeks since first open. Example: a first open in week 100 and a current week of 102
            // gives 2, which is still eligible, while week 103 gives 3 and the prompt stops. A
            // stored last popup time of 0 or less counts as never shown, leaving popupWeek at -1.
            int days = getWeek(System.currentTimeMillis()) - getWeek(firstOpenTime);
            int popupWeek = -1;
            if (CalendarPrefs.getLastPopupTime(mContext) > 0) {
                popupWeek = getWeek(CalendarPrefs.getLastPopupTime(mContext));
            }

            int currentWeeek = getWeek(System.currentTimeMillis());
            if (days <= 2 && days >= 0 && popupWeek != currentWeeek) {   //距首次记录不超过2周，且本周未弹出过
                showOpenSettingsDialog();
                // The time is saved right after showing, so another course load in the same week
                // skips the prompt.
                CalendarPrefs.setLastPopupTime(mContext, System.currentTimeMillis());
            }
        }
    }

    /**
     * java.util.Calendar months are 0-based, so adding 1 gives 1–12, matching the library months
     * compared in isShowToast.
     */
    private void setCurrentMonth(Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        currentMonth = calendar.get(java.util.Calendar.MONTH) + 1;
    }

    public void setCurrentYear(Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        currentYear = calendar.get(java.util.Calendar.YEAR);
    }

    /**
     * Opens the share dialog for the popup on the parent fragment manager; a null popup is
     * ignored.
     */
    public void showPopupDialog(PopupInfo popupInfo) {
        if (popupInfo != null) {
            ShareDialogFragment sheetFragment = new ShareDialogFragment("日历模式", StudentId, popupInfo);
            sheetFragment.show(getParentFragmentManager(), "shareDialogFragment");
        }
    }

    /**
     * Returns true when the viewed month (year, month2) is at least six months before the current
     * one (currentYear, month); months after the current one never show a toast. Same year:
     * current 8 and viewed 2 gives 8−2=6, true, while viewed 3 gives 5, false. Previous year:
     * current 3 and viewed 9 gives 12−9+3=6, true. Two or more years back is always true.
     */
    private boolean isShowToast(int currentYear, int month, int year, int month2) {
        if (currentYear < year) {
            return false;
        }
        if (currentYear > year + 1) {
            return true;
        }
        if (currentYear == year) {
            if ((month - month2) >= 6) {
                return true;
            } else {
                return false;
            }
        }

        if ((12 - month2 + month) >= 6) {
            return true;
        } else {
            return false;
        }
    }

}
