/*
 * Binds a course list into RecyclerView rows, plus one sticky header whose arrow follows whether
 * the calendar is expanded or collapsed. bindData stores the course payload and stamps the
 * elapsed-realtime clock. convert then estimates current server time as the payload's service time
 * plus the time elapsed since that stamp. It uses that estimate to choose each row's status text,
 * its countdown, and which watch-live buttons appear in normal or grey colours. Rows also build
 * tag chips, an unfinished-task entry, the teacher avatar and Router-driven click targets.
 * bindData must run before any row binds, because convert reads both courseData and dataLoadTime.
 */
package com.cyvonex.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.cyvonex.schedule.tagview.TagContainerLayout;
import com.cyvonex.schedule.tagview.TagView;

import app.core.common.analytics.event.Tracker;
import app.core.common.log.Logger;
import app.core.router.launcher.Router;
import h.e.a.k_2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 课表列表适配器
 */
public class MyAdapter extends BaseQuickAdapter<CoursesList.DataBean.CourseListBean, BaseViewHolder>
        implements StickyRecyclerHeadersAdapter {
    public static final String TAG = "calendar";
    public Context mContext;
    /**
     * Last payload given to bindData; convert reads its service time, and the countdown-end
     * listener looks up rows in its course list.
     */
    public CoursesList.DataBean courseData;
    public RecyclerView recyclerView;
    /**
     * Elapsed-realtime stamp taken when the payload arrived; elapsedRealtime counts from boot and
     * does not move when the wall clock is changed, so the server-time estimate is unaffected by
     * clock edits.
     */
    public long dataLoadTime;
    public CalendarView calendarView;
    public CalendarLayout calendarLayout;

    /**
     * Every position reports the same header id, so the sticky-header decoration treats the whole
     * list as one section with a single header.
     */
    @Override
    public long getHeaderId(int i) {
        return 0;
    }

    /**
     * resId is the row layout handed to BaseQuickAdapter; the calendar view and layout are kept
     * only for header binding.
     */
    public MyAdapter(Context mContext, RecyclerView recyclerView, CalendarView calendarView, CalendarLayout calendarLayout, int resId) {
        super(resId);
        this.mContext = mContext;
        this.recyclerView = recyclerView;
        this.calendarView = calendarView;
        this.calendarLayout = calendarLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches header views itself.
        return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.m_schedule_item_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each bind installs a new view-change listener on the calendar that captures this holder,
        // so the arrow that updates is the one from the header bound most recently.
        final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // When the header layout has no iv_up view, arrowView is null and the header is bound with
        // no listener at all.
        if (headerHolder.arrowView != null) {
            calendarView.setOnViewChangeListener(isMonthView -> {
                // The week-number view is fetched on every switch and may be null, so each use of
                // it is guarded.
                TextView weekNumView = calendarLayout.getBackMonthNumView();
                if (isMonthView) {
                    Tracker.EventBuilder.create("parent_class_timetable_calendar_scroll_click").build().track(mContext);
                    headerHolder.arrowView.setBackgroundResource(R.drawable.m_schedule_arrow_up);
                    if (weekNumView != null) {
                        weekNumView.setVisibility(View.VISIBLE);
                    }
                    // Redraws the list after the arrow changes when the calendar opens to month
                    // view.
                    recyclerView.invalidate();
                } else {
                    if (weekNumView != null) {
                        weekNumView.setVisibility(View.GONE);
                    }
                    headerHolder.arrowView.setBackgroundResource(R.drawable.m_schedule_arrow_down);
                }
            });
            // Sets the arrow from the calendar's current expand state right away, so a freshly
            // bound header matches the calendar before any switch happens.
            if (calendarLayout.isExpand()) {
                headerHolder.arrowView.setBackgroundResource(R.drawable.m_schedule_arrow_up);
            } else {
                headerHolder.arrowView.setBackgroundResource(R.drawable.m_schedule_arrow_down);
            }
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public View arrowView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Stays null when the inflated header has no iv_up view; onBindHeaderViewHolder checks
            // for that.
            arrowView = itemView.findViewById(R.id.iv_up);
        }
    }

    public void bindData(CoursesList.DataBean data) {
        courseData = data;
        // Replaces the adapter rows with the payload's course list; data must be non-null, or
        // getCourseList throws here.
        setNewData(courseData.getCourseList());
        // Stamped after the data swap and paired with getServiceTime in convert, so the estimate
        // counts time since this payload arrived.
        dataLoadTime = SystemClock.elapsedRealtime();
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, final CoursesList.DataBean.CourseListBean item) {

        // Null rows are left exactly as the recycled view last showed them.
        if (item == null) {
            return;
        }

        // Estimated server time in ms. Example: service time 36,000,000 with the data bound 5,000
        // ms ago gives 36,005,000. The listeners below capture this value, so a button click is
        // judged against the time of binding, not the time of the click.
        double ntpTime = courseData.getServiceTime() + (SystemClock.elapsedRealtime() - dataLoadTime);

        // A row click routes only when the class link is non-empty; the tracking call runs either
        // way.
        helper.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(item.getClassLink())) {
                Router.getInstance().build(item.getClassLink()).navigation(mContext);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Resets the status/countdown visibility first because views are recycled and may still
        // carry another course's state.
        helper.getView(R.id.tv_statusText).setVisibility(View.VISIBLE);
        helper.getView(R.id.countdown).setVisibility(View.GONE);

        // 报告
        helper.getView(R.id.vi_report).setVisibility(View.GONE);
        helper.getView(R.id.tv_report).setVisibility(View.GONE);
        // The report divider and button show only when report data exists; both are hidden first
        // so a recycled row does not keep them.
        if (item.getDtReport() != null) {
            helper.getView(R.id.vi_report).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_report).setVisibility(View.VISIBLE);
        }
        // The link is checked at click time, so a hidden or link-less report button does nothing
        // beyond tracking.
        helper.getView(R.id.tv_report).setOnClickListener(v -> {
            if (item.getDtReport() != null) {
                if (!TextUtils.isEmpty(item.getDtReport().getLink())) {
                    Router.getInstance().build(item.getDtReport().getLink()).navigation(mContext);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // An avatar click opens the teacher link only when teacher info and a non-empty link are
        // both present.
        CircleImageView imageView = helper.getView(R.id.imageView);
        imageView.setOnClickListener(v -> {
            if (item.getTeacherInfo() != null) {
                if (!TextUtils.isEmpty(item.getTeacherInfo().getTeacherLink())) {
                    Router.getInstance().build(item.getTeacherInfo().getTeacherLink()).navigation(mContext);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The source passed in is the teacher's avatar when teacher info has a non-empty one,
        // otherwise the colore4 colour resource; the view's current drawable is passed as well.
        k_2.c(mContext)
                .c(item.getTeacherInfo() != null && !TextUtils.isEmpty(item.getTeacherInfo().getAvatar()) ? item.getTeacherInfo().getAvatar() : R.color.colore4)
                .c(imageView.getDrawable())
                .a(imageView.getDrawable())
                .centerCrop()
                .a(false)
                .c()
                .a(imageView);

        // 时间开始时间
        Logger.log(TAG, "getScheduledDateTime " + new BigDecimal(item.getScheduledDateTime()).toPlainString());
        // Times are in ms. Example: start 36,000,000 with a 45-minute duration gives classEndTime
        // 38,700,000 and beforeClassTime 34,200,000, so the end-plus-30-minutes limit is
        // 40,500,000.
        double scheduledDateTime = item.getScheduledDateTime();
        // 上课结束时间
        double classEndTime = scheduledDateTime + (item.getOnlineClassDuration() * 60L * 1000L);

        // 上课前30min
        double beforeClassTime = scheduledDateTime - (30 * 60 * 1000);
        // 开始观看时间
        double watchLiveTime = item.getWatchLiveDateTime();

        // The shown time text comes straight from the server and is not derived from the
        // timestamps.
        helper.setText(R.id.tv_time, item.getShowTime());

        //设置标签
        final TagContainerLayout tagContainerLayout = helper.getView(R.id.tg_bottom); //底部为可操作按钮
        // Parallel lists: the colour array at index i belongs to the button text at index i, so
        // entries must always be added to both together.
        List<String> tagContainers = new ArrayList<>();
        List<int[]> colorsList = new ArrayList<>();
        // Status is worked out locally only when the server sends no status text. Using the
        // numbers above: before 34,200,000 shows waiting; 36,000,000 to 40,500,000 shows in class;
        // after that shows ended. Between 34,200,000 and 36,000,000 no text is set, because the
        // countdown takes over.
        if (TextUtils.isEmpty(item.getStatusText())) {
            helper.getView(R.id.tv_statusText).setVisibility(View.VISIBLE);
            helper.getView(R.id.countdown).setVisibility(View.GONE);
            if (ntpTime < beforeClassTime) {
                helper.setText(R.id.tv_statusText, "等待开课" + "");
                helper.setTextColor(R.id.tv_statusText, mContext.getResources().getColor(R.color.main));
            } else if (ntpTime >= scheduledDateTime && ntpTime <= classEndTime + (30 * 60 * 1000)) {
                helper.setText(R.id.tv_statusText, "上课中" + "");
                helper.setTextColor(R.id.tv_statusText, mContext.getResources().getColor(R.color.main));
            } else if (ntpTime > classEndTime + (30 * 60 * 1000)) {
                helper.setText(R.id.tv_statusText, "已结束");
                helper.setTextColor(R.id.tv_statusText, mContext.getResources().getColor(R.color.colord0));
            }

            // 处理时间是否需要倒计时
            long countMillis = 0;
            // 如果课程开始前30分钟，显示课程信息 / 开始时间前N分钟倒计时
            if (ntpTime < beforeClassTime) {
            } else if (ntpTime >= scheduledDateTime) {
                // 如果当前时间超过 开始时间，在上课
            } else if (ntpTime >= beforeClassTime && ntpTime < scheduledDateTime) {
                //开始时间前30分钟倒计时
                countMillis = (long) (scheduledDateTime - ntpTime);
            }

            // countMillis is positive only in the 30 minutes before the start. Example: ntpTime
            // 35,000,000 against a start of 36,000,000 gives a 1,000,000 ms countdown shown in
            // place of the status text.
            if (countMillis > 0) {
                helper.getView(R.id.tv_statusText).setVisibility(View.GONE);
                helper.getView(R.id.countdown).setVisibility(View.VISIBLE);
                CountdownView countdownView = helper.getView(R.id.countdown);
                countdownView.start(countMillis);
                // When the countdown ends, the item's current index is looked up again and that
                // row is rebound, so convert runs with a later ntpTime and shows in class. indexOf
                // returns -1 if a newer bindData removed the item, and the bounds check skips it.
                countdownView.setOnCountdownEndListener(cv -> {
                    //倒计时结束时的回调，更新布局为上课中
                    if (courseData.getCourseList().indexOf(item) >= 0 && courseData.getCourseList().indexOf(item) < courseData.getCourseList().size()) {
                        notifyItemChanged(courseData.getCourseList().indexOf(item));
                    }
                });
            } else {
                // Stops any countdown a recycled view may still be running for a different course.
                CountdownView countdownView = helper.getView(R.id.countdown);
                countdownView.stop();
            }

        } else {
            helper.getView(R.id.tv_statusText).setVisibility(View.VISIBLE);
            helper.getView(R.id.countdown).setVisibility(View.GONE);
            // The server's status text is shown as-is in the main colour, switched to colord0 when
            // finishType is AS_SCHEDULED.
            helper.setText(R.id.tv_statusText, item.getStatusText());
            helper.setTextColor(R.id.tv_statusText, mContext.getResources().getColor(R.color.main));
            Logger.log(TAG, "status " + item.getFinishType());
            if (TextUtils.equals(item.getFinishType(), "AS_SCHEDULED")) {
                helper.setTextColor(R.id.tv_statusText, mContext.getResources().getColor(R.color.colord0));
            }
        }

        // TEMPLATE_GREY，灰色皮肤，此时整体置灰
        if (TextUtils.equals(item.getTemplateType(), "TEMPLATE_GREY")) {
            // The grey template dims the three texts to colord0 and the avatar to 0.6 alpha; the
            // else branch restores the normal colours and full alpha because rows are reused.
            helper.setTextColor(R.id.tv_courseName, mContext.getResources().getColor(R.color.colord0));
            helper.setTextColor(R.id.tv_lessonShowName, mContext.getResources().getColor(R.color.colord0));
            helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.colord0));
            ColorMatrix matrix = new ColorMatrix();
            ((CircleImageView) helper.getView(R.id.imageView)).setAlpha(0.60f);
        } else {
            helper.setTextColor(R.id.tv_courseName, mContext.getResources().getColor(R.color.color333));
            helper.setTextColor(R.id.tv_lessonShowName, mContext.getResources().getColor(R.color.color999));
            helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.color333));
            ((CircleImageView) helper.getView(R.id.imageView)).setAlpha(1f);
        }

        helper.setText(R.id.tv_lessonShowName, item.getLessonShowName());
        // Without a lesson name, the course name may use two lines; with one, it is limited to a
        // single line.
        if (TextUtils.isEmpty(item.getLessonShowName())) {
            helper.getView(R.id.tv_lessonShowName).setVisibility(View.GONE);
            TextView tv_courseName = helper.getView(R.id.tv_courseName);
            tv_courseName.setMaxLines(2);
        } else {
            helper.getView(R.id.tv_lessonShowName).setVisibility(View.VISIBLE);
            TextView tv_courseName = helper.getView(R.id.tv_courseName);
            tv_courseName.setMaxLines(1);
        }

        helper.setText(R.id.tv_courseName, item.getLessonTopic());

        // tv_bottom is hidden for every row.
        helper.getView(R.id.tv_bottom).setVisibility(View.GONE);

        /** 未完成任务 */
        CoursesList.DataBean.CourseListBean.StudyTask task = item.getStudyTask();
        View mTaskView = helper.getView(R.id.layout_task);
        TextView mTaskCountView = helper.getView(R.id.tv_task_count);
        //如果task未null或者int数值为基本数据类型为0，则不显示，统一逻辑
        if (task != null && task.unFinishCount != null) {
            int count = 0;
            try {
                count = task.unFinishCount.intValue();
            } catch (Exception e) {
            }
            if (count == 0) {
                mTaskView.setVisibility(View.GONE);
            } else {
                mTaskView.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                builder.append("未完成");
                if (count > 0) {
                    builder.append(" ").append(count);
                }
                mTaskCountView.setText(builder);
                // The task URL is captured when the row binds; an empty URL makes the click only
                // record tracking.
                final String url = task.url;
                mTaskView.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(url)) {
                        Router.getInstance().build(url).navigation(mContext);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        } else {
            mTaskView.setVisibility(View.GONE);
        }

        //本次课信息 状态 Tag
        LinearLayout ln_tag = helper.getView(R.id.ln_tag);
        // Previous chips are removed first; without this, chips from recycled rows would pile up.
        ln_tag.removeAllViews();
        if (item.getTagList() != null && item.getTagList().size() != 0) {
            for (CoursesList.DataBean.CourseListBean.TagListBean tagListBean : item.getTagList()) {
                // Tags with empty text are skipped entirely.
                if (!TextUtils.isEmpty(tagListBean.getText())) {
                    TextView tagView = new TextView(mContext);
                    tagView.setText(tagListBean.getText());
                    tagView.setGravity(Gravity.CENTER);
                    tagView.setPadding(dpPadding(tagView, 2), 0, dpPadding(tagView, 2), 0);
                    tagView.setEllipsize(TextUtils.TruncateAt.END);
                    tagView.setSingleLine(true);

                    // showType 1 draws a 0.5dp outline with 2dp corners in the highlight colour.
                    // If parsing that colour throws, no background is set and the text falls back
                    // to FF6422. Any showType other than 1 or 2 gets no background and the default
                    // text colour.
                    if (tagListBean.getShowType() == 1) {
                        if (!TextUtils.isEmpty(tagListBean.getHighlightColor())) {
                            try {
                                tagView.setBackgroundDrawable(createTagBackground(0.5f, 2, tagListBean.getHighlightColor()));
                                tagView.setTextColor(Color.parseColor(tagListBean.getHighlightColor()));
                            } catch (Exception e) {
                                tagView.setTextColor(Color.parseColor("#FF6422"));
                            }
                        } else {
                            tagView.setTextColor(Color.parseColor("#FF6422"));
                        }
                    } else if (tagListBean.getShowType() == 2) {
                        tagView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.m_schedule_bg_tag_grey));
                        tagView.setTextColor(mContext.getResources().getColor(R.color.color999));
                    }
                    // Text size is set in sp, so chip text follows the user's font scale.
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, dpPadding(tagView, 4), 0);
                    tagView.setLayoutParams(layoutParams);
                    // In the grey template each chip is dimmed to 0.6 alpha, matching the avatar.
                    if (TextUtils.equals(item.getTemplateType(), "TEMPLATE_GREY")) {
                        tagView.setAlpha(0.6f);
                    }

                    ln_tag.addView(tagView);
                }
            }
        }

        // The button row appears only when the server sends at least one button; otherwise the
        // else branch hides it.
        if (item.getButtonList() != null && item.getButtonList().size() != 0) {
            helper.getView(R.id.vi_bt).setVisibility(View.VISIBLE);
            tagContainerLayout.setVisibility(View.VISIBLE);
            tagContainers.clear();
            colorsList.clear();
            for (CoursesList.DataBean.CourseListBean.ButtonListBean buttonListBean : item.getButtonList()) {
                if (!TextUtils.isEmpty(buttonListBean.getText())) {
                    // watchLive uses normal colours from the watch time until 30 minutes after
                    // class end, and grey colours before start-minus-30 or after end-plus-30. When
                    // watchLiveTime falls after start-minus-30, the gap between them matches
                    // neither case, so the button is left out.
                    if (TextUtils.equals(buttonListBean.getType(), "watchLive")) {
                        //观看直播按钮，从可观看时间到下课后30分钟内可点击
                        if (ntpTime >= watchLiveTime && ntpTime <= classEndTime + (30 * 60 * 1000)) {
                            //正常色
                            colorsList.add(new int[]{Color.parseColor("#ffffff"),
                                    Color.parseColor("#FF6422"), Color.parseColor("#FF6422"),
                                    Color.parseColor("#FF6422")});
                            tagContainers.add(buttonListBean.getText());
                        } else if (ntpTime < beforeClassTime || ntpTime > classEndTime + (30 * 60 * 1000)) {
                            //置灰-
                            colorsList.add(new int[]{Color.parseColor("#ffffff"),
                                    Color.parseColor("#d6d6d6"), Color.parseColor("#d6d6d6"),
                                    Color.parseColor("#d6d6d6")});
                            tagContainers.add(buttonListBean.getText());
                        }
                    } else {
                        // Other buttons follow showType: 1 is normal, 2 is grey, and any other
                        // value leaves the button out.
                        if (buttonListBean.getShowType() == 1) {
                            //正常样式-
                            colorsList.add(new int[]{Color.parseColor("#ffffff"),
                                    Color.parseColor("#d6d6d6"), Color.parseColor("#333333"),
                                    Color.parseColor("#d6d6d6")});
                            tagContainers.add(buttonListBean.getText());
                        } else if (buttonListBean.getShowType() == 2) {
                            //置灰-
                            colorsList.add(new int[]{Color.parseColor("#ffffff"),
                                    Color.parseColor("#d6d6d6"), Color.parseColor("#d6d6d6"),
                                    Color.parseColor("#d6d6d6")});
                            tagContainers.add(buttonListBean.getText());
                        }
                    }

                }
                // Runs inside the loop, so the container is reset once per button; after the last
                // pass it holds every kept button. If every button is skipped, the container stays
                // visible but empty.
                tagContainerLayout.setTags(tagContainers, colorsList);
            }

            // The same 30-minute grace after class end used above, held for the click check.
            int finalClassTime = 30 * 60 * 1000;
            tagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {

                @Override
                public void onTagClick(int i, String s) {
                    // Buttons are matched by their text, so when two buttons share a text, the
                    // first one in the list handles the click.
                    for (CoursesList.DataBean.CourseListBean.ButtonListBean buttonListBean : item.getButtonList()) {
                        if (!TextUtils.equals(buttonListBean.getText(), s)) {
                            continue;
                        }
                        // The watch-live check uses the ntpTime captured at binding, so a row that
                        // is not rebound keeps its bind-time verdict. Grey (showType 2) buttons
                        // ignore clicks, and other buttons route only when their link is
                        // non-empty.
                        if (TextUtils.equals(buttonListBean.getType(), "watchLive")) {
                            // 观看直播只在可观看时间内生效
                            if (ntpTime < watchLiveTime || ntpTime > classEndTime + finalClassTime) {
                                return;
                            }
                        } else if (buttonListBean.getShowType() == 2) {
                            return;
                        }
                        if (!TextUtils.isEmpty(buttonListBean.getLink())) {
                            Router.getInstance().build(buttonListBean.getLink()).navigation(mContext);
                        }
                        return;
                    }
                }

                // Long click, drag and cross click are left as no-ops.
                @Override
                public void onTagLongClick(int i, String s) {

                }

                @Override
                public void onSelectedTagDrag(int i, String s) {

                }

                @Override
                public void onTagCrossClick(int i) {

                }
            });

        } else {
            // Hides both the divider and the button container together.
            helper.getView(R.id.vi_bt).setVisibility(View.GONE);
            helper.getView(R.id.tg_bottom).setVisibility(View.GONE);
        }
    }

    /*
    标签内边距/外边距，dp 转 px（固定按 4dp 计算，不使用 dp 参数）
     */
    public int dpPadding(View view, int dp) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        float density = mContext.getResources().getDisplayMetrics().density; // 获取屏幕像素密度
        // Example: a density of 2.75 gives 11.0 + 0.5 = 11.5, which truncates to 11 px.
        return (int) (density * 4.0f + 0.5);  // 四舍五入取整
    }


    /*
    1. dp 转 px
    */

    public int dpToPx(float dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 0.5dp at density 3
        // gives 1.5 + 0.5 = 2.0, so 2 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * The stroke width and corner radius are in dp and converted by dpToPx. Color.parseColor
     * throws on an unparseable colour string, which the caller in convert catches.
     */
    public GradientDrawable createTagBackground(float strokeWidthDp, float cornerRadiusDp, String strokeColor) {
        // 创建基础的 GradientDrawable 对象
        GradientDrawable drawable = new GradientDrawable();

        // 正确转换边框宽度（dp → px）

        drawable.setStroke(dpToPx(strokeWidthDp), Color.parseColor(strokeColor));
        drawable.setCornerRadius(dpToPx(cornerRadiusDp));
        return drawable;
    }

}
