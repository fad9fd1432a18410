/*
 * Binds a list of scheduled classes into schedule rows. The caller pushes the course list with a
 * server timestamp through updateCourseList. Each bind derives "now" from that timestamp plus the
 * monotonic time elapsed since it arrived, then uses it to pick the status text or countdown, and
 * which bottom buttons appear. Row, report, avatar, task and button clicks route through Router or
 * helper listeners, and successful jumps are reported to the optional OnItemJumpListener. Every
 * bind resets view visibility and the dynamic tag views, because holders are recycled between
 * courses.
 */
package com.cyvonex.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.schedule.tagview.TagContainerLayout;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import lib.core.route.api.Router;
import lib.core.util.log.Logger;
import lib.core.schedule.TaskClickListener;
import lib.core.schedule.ButtonTagClickListener;
import lib.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<ViewHolder> {
    public Context context;
    /**
     * Supplied by updateCourseList; while it is null getItemCount reports zero, so
     * onBindViewHolder is only called once a list has been set.
     */
    public List<CoursesList.DataBean.CourseListBean> courseList;
    /**
     * Server clock in epoch millis at the moment of the last update; it is only meaningful
     * together with syncElapsedTime, and both are written in updateCourseList.
     */
    public long serverTime;
    public long syncElapsedTime;

    public CourseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Static entry point that forwards to the private notifier, so code outside the adapter that
     * holds an adapter reference can report a jump.
     */
    public static void accessNotifyJumpListener(CourseListAdapter adapter, int position, CoursesList.DataBean.CourseListBean courseListBean) {
        adapter.notifyJumpListener(position, courseListBean);
    }

    @Override
    public int getItemCount() {
        return courseList == null ? 0 : courseList.size();
    };

    public static Context accessContext(CourseListAdapter adapter) {
        return adapter.context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same item layout; viewType is not consulted.
        ViewHolder viewHolder = ViewHolder.create(context, parent, R.layout.m_schedule_item);
        return viewHolder;
    };

    /**
     * The elapsed-realtime reading is taken in the same call as the server time, so later binds
     * can add only the time that has passed since this update.
     */
    public void updateCourseList(List<CoursesList.DataBean.CourseListBean> dataList, long serverTimeMillis) {
        this.courseList = dataList;
        this.serverTime = serverTimeMillis;
        this.syncElapsedTime = SystemClock.elapsedRealtime();
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A null entry leaves the recycled holder showing whatever it last displayed, because the
        // method returns before any view is reset.
        final CoursesList.DataBean.CourseListBean courseListBean = courseList.get(position);
        if (courseListBean == null) {
            return;
        }
        holder.getConvertView().setTag(Integer.valueOf(position));
        // The device wall clock is not used. For example, with serverTime 1,000,000, a sync at
        // elapsed 50,000 and a bind at elapsed 80,000, now is 1,030,000. elapsedRealtime keeps
        // counting if the user changes the system time.
        long now = serverTime + (SystemClock.elapsedRealtime() - syncElapsedTime);
        // The click only navigates, and only reports a jump, when a class link exists; the
        // tracking call runs on every click either way. The position is captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(courseListBean.getClassLink())) {
                Router.getInstance().build(courseListBean.getClassLink()).navigation(context);
                notifyJumpListener(position, courseListBean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // These defaults are restored on every bind so a recycled holder never keeps the countdown
        // from a previous course.
        holder.getView(R.id.tv_statusText).setVisibility(View.VISIBLE);
        holder.getView(R.id.countdown).setVisibility(View.GONE);


        // The report entry is hidden first and shown again only when a report object exists, so it
        // appears exactly for courses that carry one.
        holder.getView(R.id.vi_report).setVisibility(View.GONE);
        holder.getView(R.id.tv_report).setVisibility(View.GONE);
        if (courseListBean.getDtReport() != null) {
            holder.getView(R.id.vi_report).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_report).setVisibility(View.VISIBLE);
        }
        holder.getView(R.id.tv_report).setOnClickListener(v -> {
            if (courseListBean.getDtReport() != null) {
                if (!TextUtils.isEmpty(courseListBean.getDtReport().getLink())) {
                    Router.getInstance().build(courseListBean.getDtReport().getLink()).navigation(context);
                    notifyJumpListener(position, courseListBean);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Tapping the avatar opens the teacher link only when teacher info and a non-empty link
        // are both present.
        ImageView tvTeacherAvatar = (CircleImageView) holder.getView(R.id.imageView);
        tvTeacherAvatar.setOnClickListener(v -> {
            if (courseListBean.getTeacherInfo() != null) {
                if (!TextUtils.isEmpty(courseListBean.getTeacherInfo().getTeacherLink())) {
                    Router.getInstance().build(courseListBean.getTeacherInfo().getTeacherLink()).navigation(context);
                    notifyJumpListener(position, courseListBean);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Without an avatar URL, a color resource is loaded instead. The view's current drawable
        // serves as both placeholder and error image, so the old picture stays in place while the
        // new one loads.
        ImageLoader.with(context)
                .load(courseListBean.getTeacherInfo() != null
                        && !TextUtils.isEmpty(courseListBean.getTeacherInfo().getAvatar())? courseListBean.getTeacherInfo().getAvatar(): R.color.colore4)
                .placeholder(tvTeacherAvatar.getDrawable())
                .error(tvTeacherAvatar.getDrawable())
                .centerCrop().skipMemoryCache(false).dontAnimate().into(tvTeacherAvatar);

        long liveTime = courseListBean.getScheduledDateTime();//上课开始时间
        // Duration is in minutes. For example, a 45-minute class ends 45 × 60 × 1000 = 2,700,000
        // ms after liveTime.
        long liveEndTime = liveTime + (courseListBean.getOnlineClassDuration() * 60L * 1000L);//上课结束时间
        long courseSoonTime = liveTime - 1800000L;//该事件以前显示 等待开课
        // A 30-minute grace period after the scheduled end, during which the class still counts as
        // in progress and the watch-live button stays active.
        long courseBeyondDelayTime = 1800000L;
        long watchLiveTime = courseListBean.getWatchLiveDateTime();


        holder.setText(R.id.tv_time, courseListBean.getShowTime());
        TagContainerLayout mTagLayout = (TagContainerLayout) holder.getView(R.id.tg_bottom);
        List<String> btnList = new ArrayList<>();
        List<int[]> colors = new ArrayList<>();

        // A status text supplied by the server overrides the time-based status, and no countdown
        // is started in this branch.
        if (!TextUtils.isEmpty(courseListBean.getStatusText())) {
            // statusText
            holder.getView(R.id.tv_statusText).setVisibility(View.VISIBLE);
            holder.getView(R.id.countdown).setVisibility(View.GONE);

            holder.setText(R.id.tv_statusText, courseListBean.getStatusText());
            holder.setTextColor(R.id.tv_statusText, context.getResources().getColor(R.color.main));
            Logger.log("calendar", "status "+courseListBean.getFinishType());
            // Only the AS_SCHEDULED finish type switches the status to the muted color; any other
            // value keeps the main color.
            if (TextUtils.equals(courseListBean.getFinishType(), "AS_SCHEDULED")) {
                holder.setTextColor(R.id.tv_statusText, context.getResources().getColor(R.color.colord0));
            }

        } else {
            // statusText
            holder.getView(R.id.tv_statusText).setVisibility(View.VISIBLE);
            holder.getView(R.id.countdown).setVisibility(View.GONE);
            // 课程状态
            if (now < courseSoonTime) {
                // Status is chosen from now relative to three times: before liveTime minus 30
                // minutes, from liveTime to 30 minutes after the end, and after that. The half
                // hour just before liveTime sets no text here, because the countdown takes over.
                holder.setText(R.id.tv_statusText, "等待开课");
                holder.setTextColor(R.id.tv_statusText, context.getResources().getColor(R.color.main));
            } else if (now >= liveTime && now <= liveEndTime + courseBeyondDelayTime) {
                holder.setText(R.id.tv_statusText, "上课中");
                holder.setTextColor(R.id.tv_statusText, context.getResources().getColor(R.color.main));
            } else if (now > liveEndTime + courseBeyondDelayTime) {
                holder.setText(R.id.tv_statusText, "已结束");
                holder.setTextColor(R.id.tv_statusText, context.getResources().getColor(R.color.colord0));
            }
            //直播放置倒计时
            long millisUntilFinished = 0;
            // A countdown is only set in the half hour before the start. For example, 10 minutes
            // before liveTime it gets 600,000 ms.
            if (now >= courseSoonTime && now < liveTime) {
                millisUntilFinished = liveTime - now;
            }
            if (now >= courseSoonTime && now < liveTime) {
                millisUntilFinished = liveTime - now;
            }
            // When no countdown is due, the countdown view is stopped, so a recycled view does not
            // keep ticking for another course.
            boolean isOpenCD = (millisUntilFinished > 0);
            if (isOpenCD) {
                holder.getView(R.id.tv_statusText).setVisibility(View.GONE);
                holder.getView(R.id.countdown).setVisibility(View.VISIBLE);
                CountdownView cv = (CountdownView) holder.getView(R.id.countdown);
                cv.start(millisUntilFinished);
                // When the countdown finishes, the row is rebound with the same holder and
                // position. By then now has reached liveTime, so the in-progress status is shown.
                cv.setOnCountdownEndListener(cv1 -> onBindViewHolder(holder, position));
            } else {
                ((CountdownView) holder.getView(R.id.countdown)).stop();
            }
        }


        // The grey template dims the texts and fades the avatar to 0.6 alpha. The else branch
        // restores full colors and alpha, because holders are reused.
        if (TextUtils.equals(courseListBean.getTemplateType(), "TEMPLATE_GREY")) {
            holder.setTextColor(R.id.tv_courseName, context.getResources().getColor(R.color.colord0));
            holder.setTextColor(R.id.tv_lessonShowName, context.getResources().getColor(R.color.colord0));
            holder.setTextColor(R.id.tv_time, context.getResources().getColor(R.color.colord0));
            holder.getView(R.id.imageView).setAlpha(0.6f);
        } else {
            holder.setTextColor(R.id.tv_courseName, context.getResources().getColor(R.color.color333));
            holder.setTextColor(R.id.tv_lessonShowName, context.getResources().getColor(R.color.color999));
            holder.setTextColor(R.id.tv_time, context.getResources().getColor(R.color.color333));
            holder.getView(R.id.imageView).setAlpha(1);
        }

        // 显示 lessonShowName（如果有内容则显示，否则隐藏）
        holder.setText(R.id.tv_lessonShowName, courseListBean.getLessonShowName());
        // When there is no lesson subtitle, its view is removed and the course name gets a second
        // line in the freed space.
        if (TextUtils.isEmpty(courseListBean.getLessonShowName())) {
            holder.getView(R.id.tv_lessonShowName).setVisibility(View.GONE);
            // 设置 tv_courseName 显示两行
            TextView tvCourseName = (TextView) holder.getView(R.id.tv_courseName);
            tvCourseName.setMaxLines(2);  // 显示两行
        } else {
            holder.getView(R.id.tv_lessonShowName).setVisibility(View.VISIBLE);
            // 设置 tv_courseName 显示一行
            TextView tvCourseName = (TextView) holder.getView(R.id.tv_courseName);
            tvCourseName.setMaxLines(1);  // 显示一行
        }

        holder.setText(R.id.tv_courseName, courseListBean.getLessonTopic());

        // The bottom text view is always hidden by this adapter.
        holder.getView(R.id.tv_bottom).setVisibility(View.GONE);

        //课程任务
        CoursesList.DataBean.CourseListBean.StudyTask studyTask = courseListBean.getStudyTask();
        View layout_task = holder.getView(R.id.layout_task);
        TextView tv_task_count = (TextView) holder.getView(R.id.tv_task_count);
        // A task with a null unfinished count hides the task row, just as a missing task does.
        if (studyTask != null && studyTask.unFinishCount != null) {
            int count = 0;
            try {
                count = studyTask.unFinishCount.intValue();
            } catch (Exception ignored) {

            }
            // A count of zero hides the entry. A positive count is appended after the prefix, e.g.
            // 3 gives the prefix followed by " 3". A negative count shows the prefix alone.
            if (count == 0) {
                layout_task.setVisibility(View.GONE);
            } else {
                layout_task.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder("未完成");
                if (count > 0) {
                    builder.append(" ");
                    builder.append(count);
                }
                tv_task_count.setText(builder);
                String url = studyTask.url;
                // The listener receives the adapter itself, along with the task URL, the position
                // and the course.
                layout_task.setOnClickListener(new TaskClickListener(this, url, position, courseListBean));
            }
        } else {
            layout_task.setVisibility(View.GONE);
        }




        //标签 tag
        LinearLayout tagListView = (LinearLayout) holder.getView(R.id.ln_tag);
        // Tag views are created on every bind, so the container is emptied first; otherwise
        // recycled rows would pile up tags from earlier courses.
        tagListView.removeAllViews();
        if (courseListBean.getTagList() != null && courseListBean.getTagList().size() != 0) {
            for (CoursesList.DataBean.CourseListBean.TagListBean tagListBean : courseListBean.getTagList()) {
                // Tags with empty text are skipped entirely rather than shown as blank chips.
                if (!TextUtils.isEmpty(tagListBean.getText())) {
                    TextView textView = new TextView(context);
                    textView.setText(tagListBean.getText());
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(getTagSpacing(textView, 2), 0, getTagSpacing(textView, 2), 0);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSingleLine(true);
                    // Show type 1 uses the highlight color for both the outline and the text. If
                    // that color string fails to parse, the fixed fallback color is used for the
                    // text. Show type 2 uses the grey drawable, and any other type keeps the
                    // TextView defaults.
                    if (tagListBean.getShowType() == 1) {
                        if (!TextUtils.isEmpty(tagListBean.getHighlightColor())) {
                            try {
                                textView.setBackgroundDrawable(createTagBackground(0.5f, 2f, tagListBean.getHighlightColor()));
                                textView.setTextColor(Color.parseColor(tagListBean.getHighlightColor()));
                            } catch (Exception e) {
                                textView.setTextColor(Color.parseColor("#FF6422"));
                            }
                        } else {
                            textView.setTextColor(Color.parseColor("#FF6422"));
                        }
                    } else if (tagListBean.getShowType() == 2) {
                        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.m_schedule_bg_tag_grey));
                        textView.setTextColor(context.getResources().getColor(R.color.color999));
                    }
                    // Tag text is fixed at 10sp, independent of the row's other text sizes.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    // Set layout parameters with margins
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.setMargins(0,0, getTagSpacing(textView, 4), 0); // Set 4dp right margin
                    textView.setLayoutParams(layoutParams);
                    if (TextUtils.equals(courseListBean.getTemplateType(), "TEMPLATE_GREY")) {
                        textView.setAlpha(0.6f);
                    }
                    tagListView.addView(textView);
                }
            }
        }
        // 底部按钮
        if (courseListBean.getButtonList() == null || courseListBean.getButtonList().size() == 0) {
            // Without buttons, both the divider and the button container are hidden.
            holder.getView(R.id.vi_bt).setVisibility(View.GONE);
            holder.getView(R.id.tg_bottom).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.vi_bt).setVisibility(View.VISIBLE);
            mTagLayout.setVisibility(View.VISIBLE);
            btnList.clear();
            colors.clear();
            // btnList and colors are filled in step, one text and one four-color array per
            // accepted button, so index i of colors styles btnList entry i.
            for (CoursesList.DataBean.CourseListBean.ButtonListBean button : courseListBean.getButtonList()) {
                if (!TextUtils.isEmpty(button.getText())) {
                    // 观看直播
                    if (TextUtils.equals(button.getType(), "watchLive")) {
                        // A watch-live button is active from watchLiveTime until 30 minutes after
                        // the end. It is greyed before the pre-start half hour and after the grace
                        // period. In any other window, for example after courseSoonTime but before
                        // watchLiveTime, it is left out.
                        if (now >= watchLiveTime && now <= liveEndTime + courseBeyondDelayTime) {
                            colors.add(new int[]{
                                    Color.parseColor("#ffffff"),
                                    Color.parseColor("#FF6422"),
                                    Color.parseColor("#FF6422"),
                                    Color.parseColor("#FF6422")});
                            btnList.add(button.getText());
                        } else if (now < courseSoonTime || now > liveEndTime + courseBeyondDelayTime) {
                            colors.add(new int[]{
                                    Color.parseColor("#ffffff"),
                                    Color.parseColor("#d6d6d6"),
                                    Color.parseColor("#d6d6d6"),
                                    Color.parseColor("#d6d6d6")});
                            btnList.add(button.getText());
                        }
                    } else if (button.getShowType() == 1) {
                        // Non-live buttons are styled by show type. Types 1 and 2 differ only in
                        // the third color, and other show types are dropped.
                        colors.add(new int[]{
                                Color.parseColor("#ffffff"),
                                Color.parseColor("#d6d6d6"),
                                Color.parseColor("#333333"),
                                Color.parseColor("#d6d6d6")});
                        btnList.add(button.getText());
                    } else if (button.getShowType() == 2) {
                        colors.add(new int[]{
                                Color.parseColor("#ffffff"),
                                Color.parseColor("#d6d6d6"),
                                Color.parseColor("#d6d6d6"),
                                Color.parseColor("#d6d6d6")});
                        btnList.add(button.getText());
                    }
                }
            }
            // The button tags are always set whenever the list is non-empty, even if every button
            // was filtered out.
            mTagLayout.setTags(btnList, colors);
            // The click listener receives the same now and window times that chose the button
            // styles, including the 30-minute grace period, so its decisions match what the row
            // displays.
            mTagLayout.setOnTagClickListener(new ButtonTagClickListener(this, courseListBean, now, watchLiveTime, liveEndTime, 1800000));
        }
    };

    public int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 2dp at density 2.75 gives 5.5 + 0.5 = 6 px,
        // and 0.5dp gives 1.875, truncated to 1 px.
        return (int) (dp * density + 0.5f);
    }

    public int getTagSpacing(View view, int i) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        float density = context.getResources().getDisplayMetrics().density;
        // The result depends only on the density: 4dp, e.g. 12 px at density 3.0, for both the
        // padding and the margin callers.
        return (int) (4 * density + 0.5);
    }

    private void notifyJumpListener(int position, CoursesList.DataBean.CourseListBean courseListBean) {
        // Jumps are reported only when a listener is registered; without one, navigation still
        // happens.
        if (jumpListener != null) {
            jumpListener.onItemJump(position, courseListBean);
        }
    }

    public OnItemJumpListener jumpListener;

    public void setOnItemJumpListener(OnItemJumpListener listener) {
        this.jumpListener = listener;
    }

    /**
     * Called after a successful navigation, with the position captured at bind time and the course
     * bean that was clicked.
     */
    public interface OnItemJumpListener {
        void onItemJump(int position, CoursesList.DataBean.CourseListBean courseListBean);
    }

    /**
     * Builds an outline-only rounded rectangle with no fill. An unparseable color string throws
     * here, which the tag code catches to fall back to a fixed text color.
     */
    public GradientDrawable createTagBackground(float strokeWidthDp, float radiusDp, String colorHex) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(dpToPx(strokeWidthDp), Color.parseColor(colorHex)); // Set stroke width and color
        drawable.setCornerRadius(dpToPx(radiusDp)); // Set corner radius
        return drawable;
    }
}
