/*
 * Shows a two-week class calendar with the lessons for the selected day beneath it. The data comes
 * from the schedule, base timestamp and title that ClassScheduleDataManager holds for the current
 * user id. resetData builds two seven-day pages from the timestamp and passes them to
 * CalendarView. Day clicks and page switches come back through mOnItemViewClick to showItemView,
 * which shows a lesson list, an empty view, a loading view or an error view for that day's
 * position. When a page has no data, requestDataFromServer asks the manager for that week, and
 * both of its callbacks run updateData, which rereads the manager, resets each slot's has-class
 * flag in place and redraws the selected day.
 */
package com.cyvonex.app.homepage.classschedule.view;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.i;
import com.bumptech.glide.load.resource.bitmap.c;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.framework.app.AppContext;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.track.HomepageTracker;
import com.cyvonex.app.homepage.classschedule.bean.ClassDay;
import com.cyvonex.app.homepage.classschedule.bean.OnlineClassInfo;
import com.cyvonex.app.homepage.manager.ClassScheduleDataManager;
import com.cyvonex.app.user.manager.UserManager;
import com.cyvonex.app.utils.ui.CircleTransformation;
import com.cyvonex.app.utils.ui.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClassScheduleView extends LinearLayout {

    /**
     * Weekday labels for the Monday-based week that initCalendar builds; index 0 is Monday and
     * index 6 is Sunday.
     */
    private static final String[] mWeekArray = {"一", "二", "三", "四", "五", "六", "日"};

    private LayoutInflater mLayoutInflater;

    private LinearLayout classLayout;
    private TextView mTitleText;
    private CalendarView calendarView;
    private View mErrorView;
    private View mEmptyView;
    private View mLoadingView;
    /**
     * Shared 105dp-high parameters for the error, empty and loading views, so each state view
     * takes the same space in classLayout.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Day positions run from START up to but not including END, which gives 14 positions: 1 to 7
     * for this week and 8 to 14 for next week.
     */
    private static final int START = 1;
    private static final int END = 15;
    /**
     * Base timestamp from the data manager, set only by resetData. initCalendar derives every slot
     * date from it, and showItemView and requestDataFromServer pass it back to the manager.
     */
    private long mTimestamp;

    /**
     * Schedule keyed by day position, 1 to 14, the same value each slot gets from setPosition. A
     * key with no entry means that day has no loaded data.
     */
    private SparseArray<OnlineClassInfo.ClassDayListInfo> mClassArray;
    /**
     * The two calendar pages built by initCalendar. updateData edits their slots in place, so it
     * cannot mark any slot until resetData has built them.
     */
    private ClassDay[] pagerInfo;

    public ClassScheduleView(@NonNull Context context) {
        super(context);
        init();
    }

    public ClassScheduleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClassScheduleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so all view fields and the calendar listener are set before
     * resetData or any callback can run.
     */
    private void init(){
        this.mLayoutInflater = LayoutInflater.from(getContext());
        setOrientation(LinearLayout.VERTICAL);
        mLayoutInflater.inflate(R.layout.m_homepage_class_schedule,this);
        mTitleText = (TextView) findViewById(R.id.title);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        classLayout = (LinearLayout) findViewById(R.id.classLayout);
        final int height = DensityUtils.dip2px(getContext(), 105);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        calendarView.setOnItemViewClick(mOnItemViewClick);
    }

    /**
     * Unlike resetData, this keeps mTimestamp, the title and the existing page objects. It hides
     * the view only on a negative timestamp, while resetData also hides it on zero.
     */
    private void updateData(){
        final String userId = UserManager.getInstance(AppContext.get()).getUserId();
        long timestamp = ClassScheduleDataManager.getInstance().getTimestamp(userId);
        SparseArray<OnlineClassInfo.ClassDayListInfo> arrays = ClassScheduleDataManager.getInstance().getClassArray(userId);
        if(timestamp < 0){
            setVisibility(View.GONE);
            return;
        }else{
            setVisibility(View.VISIBLE);
        }
        mClassArray = arrays;

        if(pagerInfo != null){
            int lastDay = 0;//前面各页累计的天数
            // Each slot is mapped to its day position by adding the slot counts of earlier pages.
            // Page 0 slots 0 to 6 read keys 1 to 7; with lastDay at 7, page 1 slots read keys 8 to
            // 14.
            for(int i = 0; i < pagerInfo.length; i++){
                int size = pagerInfo[i].getSlots().size();
                for(int j = 0; j < size; j++){
                    OnlineClassInfo.ClassDayListInfo info = mClassArray == null ? null : mClassArray.get(j + lastDay + 1);
                    if(info == null || info.getClassList() == null || info.getClassList().isEmpty()){
                        pagerInfo[i].getSlots().get(j).setHasClass(false);
                    }else{
                        pagerInfo[i].getSlots().get(j).setHasClass(true);
                    }
                }
                lastDay += size;
            }
        }
        calendarView.refreshDateClassStatus();
        // Redraws the lesson area for the selected day, so a finished request replaces the loading
        // or error view.
        showItemView(calendarView.getCurrentItemIdentity());
    }

    /**
     * 重新设置数据源
     */
    public void resetData(){
        // Only this method builds pagerInfo, so it must run before updateData can mark slots. A
        // timestamp of zero or less hides the whole view and leaves the earlier state in place.
        final String userId = UserManager.getInstance(AppContext.get()).getUserId();
        SparseArray<OnlineClassInfo.ClassDayListInfo> _arrays = ClassScheduleDataManager.getInstance().getClassArray(userId);
        long _timstamp = ClassScheduleDataManager.getInstance().getTimestamp(userId);
        String _title = ClassScheduleDataManager.getInstance().getTitle(userId);
        if(_timstamp <= 0){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        mTitleText.setText(_title);
        mTimestamp = _timstamp;
        mClassArray = _arrays;
        // mClassArray is assigned first because initCalendar reads it to set each new slot's
        // has-class flag.
        pagerInfo = initCalendar(mTimestamp);
        calendarView.setData(pagerInfo);
    }

    /**
     * 刷新日历数据源
     */
    private ClassDay[] initCalendar(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        int todayWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // getDayOfMonth moves the shared calendar, so today's day of month is read here, before
        // the loop reuses that calendar.
        int dayOfMonth = getDayOfMonth(calendar, timestamp, 0);
        // DAY_OF_WEEK counts Sunday as 1 and Monday as 2. Stepping back 6 days on a Sunday, or
        // todayWeek - 2 days otherwise, lands on Monday at the same time of day; a Wednesday (4)
        // steps back 2 days.
        long weekStartTimestamp = timestamp - (todayWeek == 1 ? 6 : todayWeek - 1 - 1) * 24 * 3600 * 1000;

        ClassDay[] datas = new ClassDay[2];

        ClassDay childPager1 = new ClassDay();
        List<ClassDay.CalendarSlot> list1 = new ArrayList<>();

        ClassDay childPager2 = new ClassDay();
        List<ClassDay.CalendarSlot> list2 = new ArrayList<>();
        // Slot i is weekStartTimestamp plus i - 1 days. The largest offset, 13 days or
        // 1,123,200,000 ms, still fits the int product in getDayOfMonth.
        for(int i = START; i < END ; i++){//本周和下周
            ClassDay.CalendarSlot slot = new ClassDay.CalendarSlot();
            final OnlineClassInfo.ClassDayListInfo fakeDay = mClassArray == null ? null : mClassArray.get(i);
            int day = getDayOfMonth(calendar, weekStartTimestamp, i - START);
            slot.setDayOfMonth(day);
            // Today is matched by day of month alone. This works because 14 consecutive days
            // cannot repeat a day of month.
            if(day == dayOfMonth){
                slot.setWeekText("今");
                slot.setToday(true);
            }else{
                // Positions 1 to 7 index the labels directly with i - 1. Above 7, the label wraps
                // with i % 7, where a remainder of 0 stands for Sunday, so position 8 gives index
                // 0 and position 14 gives index 6.
                slot.setWeekText(mWeekArray[i > mWeekArray.length ?
                        (i % mWeekArray.length == 0 ? mWeekArray.length : i % mWeekArray.length) - 1 : i - START]);
            }
            slot.setPosition(i);
            slot.setHasClass(!(fakeDay == null || fakeDay.getClassList() == null || fakeDay.getClassList().isEmpty()));
            // The first seven positions form this week's page and the remaining seven form next
            // week's page.
            if(i < START + 7){
                list1.add(slot);
            }else{
                list2.add(slot);
            }
        }
        childPager1.setSlots(list1);
        childPager2.setSlots(list2);
        datas[0] = childPager1;
        datas[1] = childPager2;
        return datas;
    }

    /**
     * Moves the given calendar to timestamp plus n whole days and returns that day of month; the
     * calendar is left at that moment.
     */
    private int getDayOfMonth(Calendar calendar, long timestamp, int n){
        calendar.setTimeInMillis(timestamp + n * 24 * 3600 * 1000);
        return calendar.get(Calendar.DATE);
    }

    private CalendarView.OnItemViewClickListener mOnItemViewClick = new CalendarView.OnItemViewClickListener() {
        @Override
        public void onItemSelect(final int position) {
            showItemView(position);
        }

        @Override
        public void onPageSelect(int mark, int position) {
            // A page switch whose selected position has no entry asks the server for that week.
            // showItemView then shows the loading or error view until updateData redraws.
            if(mClassArray == null || mClassArray.get(position) == null){
                requestDataFromServer();
            }
            showItemView(position);
            // Mark 0 is tracked as switching to this week and mark 1 as switching to next week,
            // the same week mark requestDataFromServer reads.
            if(mark == 0){
                HomepageTracker.trackClick(getContext(), "切换本周");
            }else if(mark == 1){
                HomepageTracker.trackClick(getContext(), "切换下周");
            }
        }
    };

    /**
     * Picks one state for the day position. A non-empty lesson list shows the lessons, and an
     * entry without lessons shows the empty view with its message and button. A missing entry or
     * missing map shows the loading view when the manager's checkTimestamp accepts mTimestamp for
     * the current week mark, and the error view otherwise.
     */
    private void showItemView(final int position){
        String userId = UserManager.getInstance(AppContext.get()).getUserId();
        boolean checkTimestamp = ClassScheduleDataManager.getInstance().checkTimestamp(userId, mTimestamp, calendarView.getWeekMark());
        if(mClassArray != null){
            final OnlineClassInfo.ClassDayListInfo info = mClassArray.get(position);
            if(info == null){
                if(checkTimestamp){
                    showLoadingView();
                }else{
                    showErrorView();
                }
            }else{
                if(info.getClassList() == null || info.getClassList().isEmpty()){
                    showEmptyView(info.getMessage(), info.getButton());
                }else{
                    showClassView(info);
                }
            }
        }else{
            if(checkTimestamp){
                showLoadingView();
            }else{
                showErrorView();
            }
        }
    }

    /**
     * Collapsed form showing only the first lesson, so the list must be non-empty, which
     * showItemView checks before calling. A single lesson gets a 20dp bottom margin; with two or
     * more, a down arrow is added whose click expands the list.
     */
    private void showClassView(final OnlineClassInfo.ClassDayListInfo info){
        classLayout.removeAllViews();
        int size = info.getClassList().size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dip2px(getContext(), 15);
        if(size == 1){
            params.bottomMargin = DensityUtils.dip2px(getContext(), 20);
        }
        View view = generateClassCell(info.getClassList().get(0));
        classLayout.addView(view, params);
        if(size > 1){
            ImageView switchImg = new ImageView(getContext());
            int w = DensityUtils.dip2px(getContext(), 20), h = DensityUtils.dip2px(getContext(), 20);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(w, h);
            imgParams.gravity = Gravity.CENTER_HORIZONTAL;
            switchImg.setScaleType(ImageView.ScaleType.CENTER);
            switchImg.setImageResource(R.drawable.m_homepage_switch_down);
            switchImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandClassList(info);
                    HomepageTracker.trackClick(getContext(), "展开");
                }
            });
            classLayout.addView(switchImg, imgParams);
        }
    }

    /**
     * Expanded form listing every lesson with a 15dp top margin, followed by an up arrow that
     * collapses back through showClassView. It is reached only from the down arrow, so the list
     * always has more than one lesson here.
     */
    private void expandClassList(final OnlineClassInfo.ClassDayListInfo info){
        classLayout.removeAllViews();
        int size = info.getClassList().size();
        for(int i = 0; i < size; i++){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dip2px(getContext(), 15);
            View view = generateClassCell(info.getClassList().get(i));
            classLayout.addView(view, params);
        }

        if(size > 1){
            ImageView switchImg = new ImageView(getContext());
            int w = DensityUtils.dip2px(getContext(), 20), h = DensityUtils.dip2px(getContext(), 20);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(w, h);
            imgParams.gravity = Gravity.CENTER_HORIZONTAL;
            switchImg.setScaleType(ImageView.ScaleType.CENTER);
            switchImg.setImageResource(R.drawable.m_homepage_switch_up);
            switchImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClassView(info);
                    HomepageTracker.trackClick(getContext(), "收起");
                }
            });
            classLayout.addView(switchImg, imgParams);
        }
    }

    private View generateClassCell(final OnlineClassInfo.ClassDayListInfo.ClassLesson classLesson){
        View cellView = LayoutInflater.from(getContext()).inflate(R.layout.m_homepage_class_item_view, classLayout, false);
        ImageView avatar = (ImageView) cellView.findViewById(R.id.teacherAvatar);
        TextView time = (TextView) cellView.findViewById(R.id.time);
        TextView description = (TextView) cellView.findViewById(R.id.description);
        ScheduleTimerView status = (ScheduleTimerView) cellView.findViewById(R.id.status);
        // The timer gets the lesson end time, the lesson length (end minus start), and the current
        // elapsed-realtime clock minus mTimestamp. ScheduleTimerView adds that offset to the stop
        // time when it compares against elapsedRealtime.
        status.setTimerData(classLesson.getEndTime(), classLesson.getEndTime() - classLesson.getStartTime(), SystemClock.elapsedRealtime() - mTimestamp);
        // The start time is shown as 24-hour HH:mm in the device's default time zone.
        time.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(classLesson.getStartTime())));
        description.setText(classLesson.getStatus());
        // The call below runs only while the context is an Activity that is not finishing;
        // otherwise the avatar keeps what the inflated layout shows.
        if(getContext() != null && getContext() instanceof Activity && !((Activity)getContext()).isFinishing()){
            i.b(getContext())
                    .a(classLesson.getTeacherName() == null ? "" : classLesson.getTeacherName())
                    .a().b(R.drawable.m_homepage_default_circle_radius20_bg)
                    .e(R.drawable.m_homepage_default_circle_radius20_bg).c()
                    .a(new c[]{new CircleTransformation(getContext())})
                    .a(avatar);
        }
        cellView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lesson without a link returns here, before any routing or tracking.
                if(TextUtils.isEmpty(classLesson.getLink())){
                    return;
                }
                Router.getInstance().build(classLesson.getLink()).navigation(getContext());
                //课程详情埋点
                HomepageTracker.trackClick(getContext(), "课程详情");
            }
        });
        return cellView;
    }

    /**
     * 日历加载错误时调用
     */
    private void showErrorView(){
        classLayout.removeAllViews();
        // The error view is inflated once and reused, so its retry listener is set only on first
        // inflation. Retry shows the loading view before asking the server again.
        if(mErrorView == null){
            mErrorView = mLayoutInflater.inflate(R.layout.m_homepage_schedule_error_view, classLayout, false);
            TextView retry = (TextView) mErrorView.findViewById(R.id.retry);
            retry.setTextColor(getResources().getColorStateList(R.color.m_homepage_error_button_text_selector));
            retry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingView();
                    requestDataFromServer();
                }
            });
        }
        classLayout.addView(mErrorView, layoutParams);
    }

    /**
     * 无课程时调用
     */
    private void showEmptyView(final String message, final OnlineClassInfo.ClassDayListInfo.ButtonInfo button){
        classLayout.removeAllViews();
        if(mEmptyView == null){
            mEmptyView = mLayoutInflater.inflate(R.layout.m_homepage_empty_view, classLayout, false);
        }
        TextView messageText = (TextView) mEmptyView.findViewById(R.id.title);
        messageText.setText(message);

        TextView subcontractBtn = (TextView) mEmptyView.findViewById(R.id.subclass);
        // The button state is set on every call because the empty view is reused. SHOW makes the
        // button visible, enabled and routed to its action URL; GRAY shows it disabled; any other
        // type, or a null button, hides it.
        if(button != null){
            final String buttonUrl = button.getActionUrl();
            if(OnlineClassInfo.ClassDayListInfo.ButtonInfo.ShowType.parseType(button.getShowType()) == OnlineClassInfo.ClassDayListInfo.ButtonInfo.ShowType.SHOW){
                subcontractBtn.setVisibility(View.VISIBLE);
                // Needed because the reused button may still be disabled from an earlier GRAY
                // state.
                subcontractBtn.setEnabled(true);
                subcontractBtn.setText(button.getText());
                subcontractBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TextUtils.isEmpty(buttonUrl)){
                            return;
                        }
                        Router.getInstance().build(buttonUrl).navigation();
                        //去约课埋点
                        HomepageTracker.trackClick(getContext(), "去约课");
                    }
                });
            }else if(OnlineClassInfo.ClassDayListInfo.ButtonInfo.ShowType.parseType(button.getShowType()) == OnlineClassInfo.ClassDayListInfo.ButtonInfo.ShowType.GRAY){
                subcontractBtn.setVisibility(View.VISIBLE);
                subcontractBtn.setText(button.getText());
                subcontractBtn.setEnabled(false);
            }else{
                subcontractBtn.setVisibility(View.GONE);
            }
        }else{
            subcontractBtn.setVisibility(View.GONE);
        }
        classLayout.addView(mEmptyView, layoutParams);
    }

    /**
     * 请求接口数据时调用
     */
    private void showLoadingView(){
        classLayout.removeAllViews();
        // Inflated once and reused, like the error and empty views.
        if(mLoadingView == null){
            mLoadingView = mLayoutInflater.inflate(R.layout.m_homepage_schedule_loading_view, classLayout, false);
        }
        classLayout.addView(mLoadingView, layoutParams);
    }

    /**
     * 向服务端请求本周或者下周的数据源
     */
    private void requestDataFromServer(){
        // For week mark 1, the manager receives -1 in place of mTimestamp. Success and error both
        // rerun updateData, so a failed request ends in showItemView's loading-or-error choice.
        int week = calendarView.getWeekMark();
        final String userId = UserManager.getInstance(AppContext.get()).getUserId();
        ClassScheduleDataManager.getInstance().requestData(userId,
                week == 1 ? -1 : mTimestamp, week, new ClassScheduleDataManager.Callback() {
            @Override
            public void onSuccess(String body) {
                updateData();
            }

            @Override
            public void onError(String error) {
                updateData();
            }
        });
    }

}
