/*
 * Renders one scheduled lesson as a card and keeps its time-dependent parts current while the card
 * is attached. setData stores the item together with a caller-supplied reference time and an
 * elapsedRealtime sample, so getCurrentTime moves forward from that anchor on a monotonic clock.
 * refreshView rebinds every child view and click listener, then runs refreshCourseStatus,
 * resetTimerTask, refreshStudyTask, refreshTags and refreshButtons. resetTimerTask posts
 * mTimerTask for the nearest future key time, which calls refreshView again, while a
 * CountDownTimer updates the status text every second during the 30 minutes before class.
 * Weak-link taps open a confirm dialog whose message and fallback link come from remote config
 * parsed by handleConfig; the config listener, the timer task and the countdown are all released
 * in onDetachedFromWindow.
 */
package com.cyvonex.schedule.coursecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.lib.rc.iinterface.CustomConfigListener;
import com.cyvonex.app.uicomponents.utils.DialogUtils;
import com.cyvonex.schedule.R;

import app.nav.RouterManager;
import app.remoteconfig2.RemoteConfigManager;
import app.message.util.StringUtils;

import ui.DensityUtils;
import ui.ToastUtils;

import tracking2.ViptrackEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import helper.ClassLinkHelper;
import helper.DialogTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCardView extends LinearLayout {
    /**
     * Remote config key whose value is a JSON object of per-business-line wake-up settings, parsed
     * by handleConfig.
     */
    private static final String REMOTE_CONFIG_KEY = "parent_extention_links_config";
    /**
     * Items with this link type go through showDialog to open another app instead of navigating
     * inside this one.
     */
    private static final int WEAK_LINK_TYPE = 1;
    private static final String DEFAULT_DIALOG_MESSAGE = "是否打开其它APP查看";
    /**
     * Created with the looper of the constructing thread; it only runs mTimerTask at the next key
     * time.
     */
    private final Handler mHandler = new Handler();
    /**
     * Kept as one field so resetTimerTask and onDetachedFromWindow remove exactly the Runnable
     * that was posted.
     */
    private final Runnable mTimerTask = () -> refreshView();
    private final Context mContext;
    private final ImageView mTeacherAvatarView;
    private final TextView mCourseNameView;
    private final TextView mLessonShowNameView;
    private final TextView mStatusText;
    private final TextView mCurseTimeView;
    private final TextView mTimeView;
    private final View mReportLayout;
    /**
     * Non-null only while a pre-start countdown runs; refreshCourseStatus and onDetachedFromWindow
     * cancel it and set it back to null.
     */
    public CountDownTimer mCountDownTimer;
    private final ViewGroup mTagLayout;
    private final View mTaskLayout;
    private final TextView mTaskCountView;
    private final ButtonContainerLayout mButtonContainerLayout;
    private final View mButtonContainerTopLine;
    private OnActionClickListener mOnActionClickListener;
    private OnPageJumpListener mOnPageJumpListener;
    /**
     * Null until setData; refreshView and onAttachedToWindow do nothing while it is null.
     */
    private CourseItemInfo item;
    /**
     * 页面展示时的系统时间，将课程表中的时间跟系统时间进行校准
     */
    private long mSystemTimeWhenDataSet;
    /**
     * 页面展示时的elapsedRealtime，配合mSystemTimeWhenDataSet，使用最新的系统时间，但不被系统给校准的，否则用户的时间可以任意回退
     */
    private long mElapsedRealtimeWhenDataSet;

    // ai 结伴
    private final View mAiChatParent;
    private final ImageView mAiImg;
    private final TextView mLeftName;
    private final View mRightBtn;
    /**
     * Null until the first config callback; each model's key is the JSON key, and the part before
     * its first underscore is matched against the item's business line.
     */
    private ArrayList<WeakUpConfigModel> weakUpConfigModels;
    // One listener object, so the one that setData registers is the one that detaching removes.
    private final CustomConfigListener mWeakUpConfigListener = this::handleConfig;

    public CourseCardView(Context context) {
        this(context, null);
    }

    public CourseCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor ends here; the item layout is inflated into this view once and its
     * children are cached in final fields, with 12dp top padding and no other padding.
     */
    public CourseCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;

        setOrientation(VERTICAL);
        final int paddingVertical = DensityUtils.dp2px(context, 12);
        this.setPadding(0, paddingVertical, 0, 0);
        LayoutInflater.from(context).inflate(R.layout.m_schedule_layout_course_item, this, true);

        mStatusText = findViewById(R.id.tv_statusText);
        mReportLayout = findViewById(R.id.tv_report);
        mTeacherAvatarView = findViewById(R.id.img_teacher_avatar);
        mTimeView = findViewById(R.id.tv_time);
        mCurseTimeView = findViewById(R.id.tv_curse_time);
        mCourseNameView = findViewById(R.id.tv_courseName);
        mLessonShowNameView = findViewById(R.id.tv_lessonShowName);
        mTaskLayout = findViewById(R.id.layout_task);
        mTaskCountView = findViewById(R.id.tv_task_count);
        mTagLayout = findViewById(R.id.ln_tag);
        mButtonContainerLayout = findViewById(R.id.button_container);
        mButtonContainerTopLine = findViewById(R.id.vi_bt);

        // ai 结伴
        mAiChatParent = findViewById(R.id.ai_conversation_enter_parent);
        mAiImg = findViewById(R.id.ai_robot_img);
        mLeftName = findViewById(R.id.ai_robot_left_name);
        mRightBtn = findViewById(R.id.ai_robot_enter_name);
    }

    /**
     * 获取倒计时开始时间
     *
     * @return 课程开始前30分钟的时间点
     */
    private long getCountDownStartTime() {
        // Example: a class starting at 10:00 starts its countdown at 09:30.
        return getCourseStartTime() - 30 * 60 * 1000L;
    }


    /**
     * 返回倒计时的停止时间
     *
     * @return 倒计时结束时间点
     */
    private long getCountDownStopTime() {
        return getCourseStartTime();
    }

    /**
     * 返回课程开始时间
     *
     * @return 课程开始时间点
     */
    private long getCourseStartTime() {
        return item.getScheduledDateTime();
    }


    /**
     * 返回可进观看直播的开始时间
     *
     * @return 可观看直播的开始时间点
     */
    private long getWatchStartTime() {
        return item.getWatchLiveDateTime();
    }

    /**
     * 返回可进观看直播的结束时间
     *
     * @return 课程结束时间点
     */
    private long getWatchEndTime() {
        return getCourseEndTime();
    }

    /**
     * 获取上课结束时间毫秒：
     *
     * @return 课程结束时间 = 开始时间 + 上课时长 + 30分钟
     */
    private long getCourseEndTime() {
        // The duration is in minutes and a fixed 30-minute margin follows it; example: start 10:00
        // with a 45-minute duration ends at 11:15.
        return getCourseStartTime() + item.getOnlineClassDuration() * 60 * 1000L + 30 * 60 * 1000L;
    }

    /**
     * 获取校准后的当前时间。需要注意的是课程表中的时间跟系统时间有偏差，需要校准
     *
     * @return 校准后的时间
     */
    private long getCurrentTime() {
        // Changing the device clock cannot move this value, because only the elapsedRealtime
        // difference is added; example: reference time 10:00:00 at setData and 90 s elapsed since
        // then give 10:01:30.
        return mSystemTimeWhenDataSet + (SystemClock.elapsedRealtime() - mElapsedRealtimeWhenDataSet);
    }

    /**
     * 刷新课程卡片的全部内容，到下一个关键时间点时由定时任务再次触发
     */
    private void refreshView() {
        // 页面已销毁或没有数据时不刷新
        if (mContext instanceof Activity && ((Activity) mContext).isDestroyed() || item == null) {
            // Glide refuses to load into a destroyed Activity, so refreshing stops here, as it
            // does when no item has been set.
            return;
        }
        //父容器点击
        setOnClickListener(v -> {
            if (item.getLinkType() == WEAK_LINK_TYPE) {
                showDialog(item);
            } else {
                if (!TextUtils.isEmpty(item.getClassLink())) {
                    RouterManager.getInstance()
                            .buildPostcard(item.getClassLink())
                            .navigation(mContext);
                    notityItemJump();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // ai结伴
        CourseItemInfo.AiChatEntrance aiEntrance = item.aiChatEntrance;
        // The entrance appears only when the server sends it with showEntrance; otherwise it is
        // hidden, so a reused card drops the previous item's entrance.
        if (aiEntrance != null && aiEntrance.showEntrance) {
            Glide.with(mContext)
                    .load(aiEntrance.entranceIconUrl).centerCrop()
                    .into(mAiImg);

            mAiChatParent.setVisibility(VISIBLE);
            mLeftName.setText(aiEntrance.entranceName);

            // enterFlag decides the click: when set, the button is unselected and navigates to
            // entranceLink; when clear, the button shows its selected state and a toast is shown
            // instead.
            if (aiEntrance.enterFlag) {
                mRightBtn.setSelected(false);
                mAiChatParent.setOnClickListener(view -> {
                    RouterManager.getInstance()
                            .buildPostcard(aiEntrance.entranceLink)
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            } else {
                mRightBtn.setSelected(true);
                mAiChatParent.setOnClickListener(view -> {
                    ToastUtils.showToast(mContext, "学完本课才能做练习哦");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }

        } else {
            mAiChatParent.setVisibility(GONE);
        }

        // 上课反馈
        mReportLayout.setVisibility(GONE);
        if (item.getDtReport() != null) {
            mReportLayout.setVisibility(VISIBLE);
        }
        mReportLayout.setOnClickListener(v -> {
            // Null and empty checks are repeated at tap time because the item may have been
            // replaced after binding.
            if (item.getDtReport() != null && !TextUtils.isEmpty(item.getDtReport().getLink())) {
                RouterManager.getInstance()
                        .buildPostcard(item.getDtReport().getLink())
                        .navigation(mContext);
                notityItemJump();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTeacherAvatarView.setOnClickListener(v -> {
            if (item.getLinkType() == WEAK_LINK_TYPE) {
                showDialog(item);
            } else {
                if (item.getTeacherInfo() != null && !TextUtils.isEmpty(item.getTeacherInfo().getTeacherLink())) {
                    RouterManager.getInstance()
                            .buildPostcard(item.getTeacherInfo().getTeacherLink())
                            .navigation(mContext);
                    notityItemJump();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Without an avatar URL a color resource is loaded as a plain circle; the current drawable
        // serves as placeholder and error image, so a rebind does not flash an empty avatar.
        final Object avatarPath = item.getTeacherInfo() != null && !TextUtils.isEmpty(item.getTeacherInfo().getAvatar()) ? item.getTeacherInfo().getAvatar() : R.color.colore4;
        Glide.with(mContext)
                .load(avatarPath)
                .centerCrop()
                .apply(new RequestOptions().circleCrop())
                .placeholder(mTeacherAvatarView.getDrawable())
                .error(mTeacherAvatarView.getDrawable())
                .skipMemoryCache(false).dontAnimate().into(mTeacherAvatarView);
        mTimeView.setText(item.getShowTime());
        // With no sub-time the main time is shown alone at 16sp; with one, both lines are shown
        // and the main time drops to 14sp.
        if (StringUtils.isBlank(item.getShowSubTime())) {
            mCurseTimeView.setVisibility(GONE);
            // 没有副时间时，主时间使用较大字号
            mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mCurseTimeView.setVisibility(VISIBLE);
            mCurseTimeView.setText(item.getShowSubTime());
        }

        refreshCourseStatus();
        // Any non-empty finishType other than AS_SCHEDULED greys the texts and fades the avatar
        // and tags to 60%; both branches set every value, so a reused card never keeps the other
        // state.
        if (!TextUtils.isEmpty(item.getFinishType()) && !TextUtils.equals(item.getFinishType(), "AS_SCHEDULED")) {
            mCourseNameView.setTextColor(mContext.getResources().getColor(R.color.colord0, null));
            mLessonShowNameView.setTextColor(mContext.getResources().getColor(R.color.colord0, null));
            mTimeView.setTextColor(mContext.getResources().getColor(R.color.colord0, null));
            mCurseTimeView.setTextColor(mContext.getResources().getColor(R.color.colord0, null));
            mTeacherAvatarView.setAlpha(0.6f);
            // 非按时完成的课程，如果有标签也要置灰
            mTagLayout.setAlpha(0.6f);
        } else {
            mCourseNameView.setTextColor(mContext.getResources().getColor(R.color.color333, null));
            mLessonShowNameView.setTextColor(mContext.getResources().getColor(R.color.color999, null));
            mTimeView.setTextColor(mContext.getResources().getColor(R.color.color333, null));
            mCurseTimeView.setTextColor(mContext.getResources().getColor(R.color.color333, null));
            mTeacherAvatarView.setAlpha(1f);
            mTagLayout.setAlpha(1f);
        }

        mLessonShowNameView.setText(item.getLessonShowName());
        // 当前单元不展示时，设置课次名称/课次主题最大行数
        if (TextUtils.isEmpty(item.getLessonShowName())) {
            mLessonShowNameView.setVisibility(GONE);
            mCourseNameView.setMaxLines(2);
        } else {
            mLessonShowNameView.setVisibility(VISIBLE);
            mCourseNameView.setMaxLines(1);
        }
        mCourseNameView.setText(item.getLessonTopic());

        // Runs after refreshCourseStatus so the next wake-up is computed from the same calibrated
        // clock that picked the status text.
        resetTimerTask();
        refreshStudyTask();
        refreshTags();
        refreshButtons();
    }

    private void refreshButtons() {
        // Read once so every button in this pass is judged against the same instant.
        final long currentTime = getCurrentTime();
        // Stays null until one button with text is found; null after the loop, whether the list is
        // missing or every entry is blank, hides the whole button area.
        List<ButtonContainerLayout.ButtonData> buttonDataList = null;
        if (item.getButtonList() != null) {
            for (CourseItemInfo.ButtonListBean tagItem : item.getButtonList()) {
                if (tagItem == null) {
                    continue;
                }
                if (TextUtils.isEmpty(tagItem.getText())) {
                    continue;
                }
                ButtonContainerLayout.ButtonData buttonData = new ButtonContainerLayout.ButtonData(tagItem.getText());
                buttonData.iconUrl = tagItem.getIcon();
                buttonData.tag = tagItem;
                buttonData.showTips = tagItem.notifier;
                // showType 1 means an active button in dark text; any other value is grey, and the
                // watch window check below can override both.
                if (tagItem.getShowType() == 0x1) {
                    buttonData.textColor = Color.parseColor("#333333");
                } else {
                    buttonData.textColor = Color.parseColor("#d6d6d6");
                }
                buttonData.strokeColor = Color.parseColor("#d6d6d6");
                // 观看直播/进教室按钮在可观看时间段内高亮，否则置灰
                boolean isWatchLive = TextUtils.equals(tagItem.getType(), "watchLive");
                boolean isToClassRoom = TextUtils.equals(tagItem.getType(), "intoClassroom");
                if (isWatchLive || isToClassRoom) {
                    // The window is inclusive at both ends, from the watch-live time to the course
                    // end time (start + duration + 30 minutes).
                    if (currentTime >= getWatchStartTime() && currentTime <= getWatchEndTime()) {
                        buttonData.textColor = Color.parseColor("#FF6422");
                        buttonData.strokeColor = Color.parseColor("#FF6422");
                    } else {
                        buttonData.textColor = Color.parseColor("#d6d6d6");
                        buttonData.strokeColor = Color.parseColor("#d6d6d6");
                    }
                }
                if (buttonDataList == null) {
                    buttonDataList = new ArrayList<>();
                }
                buttonDataList.add(buttonData);
            }
        }
        // 如果有按钮，设置按钮，否则隐藏底部按钮，隐藏分割线
        if (buttonDataList != null) {
            mButtonContainerTopLine.setVisibility(VISIBLE);
            mButtonContainerLayout.setVisibility(VISIBLE);
            mButtonContainerLayout.setButtonList(buttonDataList);
        } else {
            mButtonContainerTopLine.setVisibility(GONE);
            mButtonContainerLayout.setVisibility(GONE);
            // Returns before a click listener is set; the hidden container keeps whatever listener
            // an earlier bind gave it.
            return;
        }
        mButtonContainerLayout.setOnButtonClickListener((v, buttonData) -> {
            // The tracking event is sent before the enable check, so taps on disabled buttons are
            // tracked too.
            final CourseItemInfo.ButtonListBean tag = (CourseItemInfo.ButtonListBean) buttonData.tag;
            ViptrackEvent.Builder.create("parent_classcard_button_title_click")
                    .put("$title", tag.getText())
                    .put("lesson_id", item.getLessonId())
                    .put("online_class_id", item.getId())
                    .put("course_id", item.getCourseId())
                    .buildWithSuffix().track(mContext);
            // watchLive is enabled only inside the watch window, whatever its showType; every
            // other type, intoClassroom included, is enabled only when showType is 1, even though
            // intoClassroom is coloured by the window above.
            boolean enable = (TextUtils.equals(tag.getType(), "watchLive") && getCurrentTime() >= getWatchStartTime() && getCurrentTime() <= getWatchEndTime())
                    || (!TextUtils.equals(tag.getType(), "watchLive") && (tag.getShowType() == 0x1));
            if (!enable) {
                return;
            }
            if (tag.getType().equals("watchLive")) {
                // A password takes priority over both the weak-link dialog and router navigation.
                if (!TextUtils.isEmpty(tag.getPassword())) {
                    ClassLinkHelper.openWithPassword(getContext(), tag.getPassword(), tag.getAction());
                } else {
                    if (item.getLinkType() == WEAK_LINK_TYPE) {
                        showDialog(item);
                    } else {
                        if (!TextUtils.isEmpty(tag.getAction())) {
                            RouterManager.getInstance()
                                    .buildPostcard(tag.getAction())
                                    .withTransition(0, 0)
                                    .navigation(mContext);
                            notityItemJump();
                        }
                    }
                }
            } else {
                // Other types navigate with no transition, then notify both the page-jump listener
                // and the action listener with the button type.
                if (TextUtils.isEmpty(tag.getAction())) return;
                RouterManager.getInstance()
                        .buildPostcard(tag.getAction())
                        .withTransition(0, 0)
                        .navigation(mContext);
                notityItemJump();
                notifyActionClick(tag.getType());
            }
        });
    }

    private void refreshTags() {
        // 先清空旧标签
        mTagLayout.removeAllViews();
        if (item.getTagList() != null && !item.getTagList().isEmpty()) {
            for (CourseItemInfo.TagListBean tagItem : item.getTagList()) {
                if (TextUtils.isEmpty(tagItem.getText())) {
                    continue;
                }
                final TextView textView = new TextView(mContext);
                textView.setText(tagItem.getText());
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(DensityUtils.dp2px(this.getContext(), 4), DensityUtils.dp2px(this.getContext(), 2),
                        DensityUtils.dp2px(this.getContext(), 4), DensityUtils.dp2px(this.getContext(), 3));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine(true);

                if (tagItem.getShowType() == 1) {
                    // A missing highlight color defaults to orange and is written back into the
                    // item; an unparsable color makes getTagDrawable or Color.parseColor throw,
                    // and the catch then sets orange text only.
                    if (TextUtils.isEmpty(tagItem.getHighlightColor())) {
                        tagItem.setHighlightColor("#FF6422");
                    }
                    try {
                        textView.setBackground(getTagDrawable(tagItem.getHighlightColor()));
                        textView.setTextColor(Color.parseColor(tagItem.getHighlightColor()));
                    } catch (Exception e) {
                        textView.setTextColor(Color.parseColor("#FF6422"));
                    }

                } else if (tagItem.getShowType() == 2) {
                    // showType 2 is the grey style; any other showType gets neither a background
                    // nor a text color here.
                    textView.setBackgroundResource(R.drawable.m_schedule_bg_tag_grey);
                    textView.setTextColor(Color.parseColor("#999999"));
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, DensityUtils.dp2px(this.getContext(), 4), 0);
                textView.setLayoutParams(params);
                // 如果是置灰状态，标签置灰成百分六十
                if (TextUtils.equals(item.getTemplateType(), "TEMPLATE_GREY")) {
                    // This fade applies to each tag and adds to the container alpha set in
                    // refreshView, so a greyed template on a course not finished as scheduled
                    // shows tags at 0.6 × 0.6 = 0.36.
                    textView.setAlpha(0.6f);
                }
                mTagLayout.addView(textView);
            }
        }
    }

    private void refreshStudyTask() {
        CourseItemInfo.StudyTask studyTask = item.getStudyTask();
        final int unFinishCount;
        // unFinishCount is assigned only when the earlier checks pass, which is the only path that
        // reaches the code below; a missing task, a missing count or a count of zero hides the
        // row.
        if (studyTask == null || studyTask.unFinishCount == null || (unFinishCount = safeInteger(studyTask.unFinishCount)) == 0) {
            mTaskLayout.setVisibility(GONE);
            return;
        }
        mTaskLayout.setVisibility(VISIBLE);
        StringBuilder sb = new StringBuilder("未完成");
        // A positive count is appended, e.g. 3 shows "未完成 3"; a negative count shows the label
        // without a number.
        if (unFinishCount > 0) {
            sb.append(" ").append(unFinishCount);
        }
        mTaskCountView.setText(sb);
        // The URL is taken at bind time, so the click uses the task that was bound, not a later
        // one.
        final String url = studyTask.url;
        mTaskLayout.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                RouterManager.getInstance().buildPostcard(url).navigation(v.getContext());
                notityItemJump();
            }
            // Tracked on every tap, including when the URL is empty and nothing opens.
            ViptrackEvent.Builder.create("parent_class_timetable_list_task_click")
                    .put("lesson_id", item.getLessonId())
                    .put("online_class_id", item.getId())
                    .put("course_id", item.getCourseId())
                    .build().track(mContext);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * 根据当前时间刷新课程的状态信息
     */
    private void refreshCourseStatus() {
        // Any earlier countdown is cancelled first, so at most one timer updates the status text.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Server text wins over local rules and starts no countdown: grey for AS_SCHEDULED, the
        // main color for anything else.
        if (!TextUtils.isEmpty(item.getStatusText())) {
            // 优先使用服务端下发的状态文案，没有文案才使用本地默认规则
            mStatusText.setText(item.getStatusText());
            if (TextUtils.equals(item.getFinishType(), "AS_SCHEDULED")) {
                mStatusText.setTextColor(mContext.getResources().getColor(R.color.color999, null));
            } else {
                mStatusText.setTextColor(mContext.getResources().getColor(R.color.main, null));
            }
            return;
        }
        final long currentTime = getCurrentTime();
        // The countdown runs only in [start − 30 min, start); its length is the remaining time,
        // with a tick each second, and onFinish refreshes once more at start so the text changes
        // to in-class.
        if (currentTime >= getCountDownStartTime() && currentTime < getCountDownStopTime()) {
            mCountDownTimer = new CountDownTimer(getCountDownStopTime() - currentTime, 1000L) {
                @Override
                public void onFinish() {
                    refreshStatusTextWithTime();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    refreshStatusTextWithTime();
                }
            };
            mCountDownTimer.start();
        }
        // Sets the text right away instead of waiting for the timer's first callback, and covers
        // the cases where no timer was created.
        refreshStatusTextWithTime();
    }

    private void refreshStatusTextWithTime() {
        long currentTime = getCurrentTime();

        // Four bands: more than 30 minutes before start, the countdown, from start to the end time
        // including the 30-minute margin, and after the end.
        if (currentTime < getCountDownStartTime()) {
            // 距开课30分钟以上
            mStatusText.setText("等待开课");
            mStatusText.setTextColor(mContext.getResources().getColor(R.color.color999, null));
        } else if (currentTime < getCountDownStopTime()) {
            // 距开课30分钟以内，显示倒计时
            mStatusText.setText(formatTime(getCourseStartTime() - currentTime));
            mStatusText.setTextColor(mContext.getResources().getColor(R.color.main, null));
        } else if (currentTime < getCourseEndTime()) {
            // 上课结束时间之前
            mStatusText.setText("上课中");
            mStatusText.setTextColor(mContext.getResources().getColor(R.color.main, null));

        } else {
            // 已过上课结束时间
            mStatusText.setText("已结束");
            mStatusText.setTextColor(mContext.getResources().getColor(R.color.colord6, null));
        }
    }

    /**
     * 重新设置定时器，在下一个关键时间点刷新卡片
     */
    private void resetTimerTask() {
        // Removing first keeps at most one pending refresh, however often refreshView runs.
        mHandler.removeCallbacks(mTimerTask);

        final long currentTime = getCurrentTime();

        // Long.MAX_VALUE stays as a marker meaning no key time is still ahead.
        long next = Long.MAX_VALUE;
        final long[] times = {
                getCountDownStartTime(), getCountDownStopTime(),
                getWatchStartTime(), getWatchEndTime(),
                getCourseStartTime(), getCourseEndTime()
        };
        for (long nextTime : times) {
            long delay = nextTime - currentTime;
            // Only times now or later count; example: at 09:40 with start 10:00 and watch start
            // 09:50, the countdown start at 09:30 is skipped and the next refresh is in 10
            // minutes.
            if (delay >= 0) {
                next = Math.min(next, delay);
            }
        }
        // Once every key time has passed, nothing is posted and the card stays as it is until it
        // is bound or attached again.
        if (next != Long.MAX_VALUE) {
            mHandler.postDelayed(mTimerTask, next);
        }
    }

    /**
     * 将毫秒时间转换为字符串："mm:ss"
     *
     * @param timeInMills 指定毫秒数
     * @return 格式化后的时间字符串
     */
    private String formatTime(long timeInMills) {
        // The sub-second part is dropped: 65,900 ms gives 65 s, shown as "01:05"; minutes are not
        // capped, but the countdown window keeps them at 30 or less.
        long timeInSecond = timeInMills / 1000L;
        StringBuilder sb = new StringBuilder();
        String minute = String.valueOf(timeInSecond / 60L);
        if (minute.length() < 2) {
            sb.append("0");
        }
        sb.append(minute).append(":");
        String second = String.valueOf(timeInSecond % 60L);
        if (second.length() < 2) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }

    private void setViewAlpha(View... views) {
        for (View view : views) {
            // Uses the same 60% fade that refreshView applies to courses not finished as
            // scheduled.
            view.setAlpha(0.6f);
        }
    }

    private void resetViewAlpha(View... views) {
        for (View view : views) {
            view.setAlpha(1f);
        }
    }

    private void notifyActionClick(String type) {
        if (mOnActionClickListener != null) {
            mOnActionClickListener.onActionClick(item, type);
        }
    }

    private void notityItemJump() {
        if (mOnPageJumpListener != null) {
            mOnPageJumpListener.onPageJumped(item);
        }
    }

    private int safeInteger(Number number) {
        try {
            // Any failure while reading the number counts as 0, which hides the study task row.
            return number.intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching a reused card restarts the timers and the config listener that detaching
        // released.
        if (item != null) {
            refreshView();
            requestWeakUpConfig();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both the key-time refresh and the countdown, so a detached card does no more view
        // work.
        mHandler.removeCallbacks(mTimerTask);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        removeWeakUpConfig();
    }

    /**
     * currentTime is the caller's reference time on the same clock as the item's scheduled times;
     * it is paired with the elapsedRealtime sampled here, and every call registers the same
     * listener instance again.
     */
    public void setData(CourseItemInfo item, long currentTime) {
        this.item = item;
        mSystemTimeWhenDataSet = currentTime;
        mElapsedRealtimeWhenDataSet = SystemClock.elapsedRealtime();
        refreshView();
        requestWeakUpConfig();
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.mOnActionClickListener = onActionClickListener;
    }

    public interface OnActionClickListener {
        void onActionClick(CourseItemInfo item, String actionType);
    }

    public void setOnPageJumpListener(OnPageJumpListener onPageJumpListener) {
        this.mOnPageJumpListener = onPageJumpListener;
    }

    public interface OnPageJumpListener {
        void onPageJumped(CourseItemInfo courseItem);
    }

    private void showDialog(CourseItemInfo item) {
        // Business lines are compared as strings against the key prefixes of the config entries.
        String businessLine = String.valueOf(item.getBusinessLine());
        String message = DEFAULT_DIALOG_MESSAGE;
        // The last matching entry with non-empty tips sets the message; with no match the default
        // message stays.
        if (weakUpConfigModels != null && !weakUpConfigModels.isEmpty()) {
            for (WeakUpConfigModel wm : weakUpConfigModels) {
                if (!businessLine.equals(wm.key.split("_")[0])) {
                    continue;
                }
                if (!TextUtils.isEmpty(wm.tips)) {
                    message = wm.tips;
                }
            }
        }
        DialogTrackHelper.trackDialogShown(getContext());
        // Shown on the current top Activity rather than on the card's own context.
        DialogUtils.showDialog(BaseActivityLifecycle.getTopActivity(), message, "打开",
                (dialog, which) -> {
                    DialogTrackHelper.trackOpenClick(getContext());

                    try {
                        // The wake link is tried first; if startActivity throws, for example
                        // because no app handles the link, each config entry for the same business
                        // line tries its app_marked_link in turn.
                        Uri uri = Uri.parse(item.getWakeLink());
                        Intent intent = new Intent();
                        // NEW_TASK is set because mContext need not be an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(uri);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        // 如果没有安装的话直接跳转
                        if (weakUpConfigModels != null && !weakUpConfigModels.isEmpty()) {
                            for (WeakUpConfigModel wm : weakUpConfigModels) {
                                if (wm.key.split("_")[0].equals(businessLine)) {
                                    try {
                                        Uri uri = Uri.parse(wm.app_marked_link);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                    } catch (Exception e1) {

                                    }
                                }
                            }
                        }
                    }

                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                },
                "取消",
                (dialog, which) -> {
                    DialogTrackHelper.trackCancelClick(getContext());

                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }, null);
    }

    /**
     * Called with the latest config value; an empty value clears the models, and the list is
     * cleared before parsing so it only ever reflects one value.
     */
    private void handleConfig(String remoteValue) {
        if (TextUtils.isEmpty(remoteValue)) {
            if (weakUpConfigModels != null) {
                weakUpConfigModels.clear();
            }
            return;
        }
        if (weakUpConfigModels == null) {
            weakUpConfigModels = new ArrayList<>();
        }
        weakUpConfigModels.clear();
        try {
            JSONObject remoteJsonObject = new JSONObject(remoteValue);
            Iterator<String> keys = remoteJsonObject.keys();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                // org.json returns a nested object as its JSON text, so each value may be either a
                // JSON string or an object.
                String remoteConfigItem = remoteJsonObject.getString(key);
                WeakUpConfigModel weakUpConfigModel;
                try {
                    // An entry that fails to parse or parses to null is skipped; the rest are
                    // still read.
                    weakUpConfigModel = new Gson().fromJson(remoteConfigItem, WeakUpConfigModel.class);
                } catch (JsonSyntaxException e) {
                    continue;
                }
                if (weakUpConfigModel == null) {
                    continue;
                }
                // The key is not part of the entry's JSON, so it is copied in for the prefix match
                // in showDialog.
                weakUpConfigModel.key = key;
                weakUpConfigModels.add(weakUpConfigModel);
            }
        } catch (JSONException ignore) {
        }
    }

    public void removeWeakUpConfig() {
        // Works only because mWeakUpConfigListener is the same instance that requestWeakUpConfig
        // registered.
        RemoteConfigManager.getInstance().removeCustomConfigListener(mWeakUpConfigListener);
    }

    public void requestWeakUpConfig() {
        // Called from setData and onAttachedToWindow, each time with the same listener instance.
        RemoteConfigManager.getInstance().registerCustomConfigListener(REMOTE_CONFIG_KEY, mWeakUpConfigListener);
    }

    public GradientDrawable getTagDrawable(String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();

        // Fill alpha 25 of 255 gives roughly a 10% tint of the tag color behind its full-strength
        // text.
        gradientDrawable.setAlpha(25);
        gradientDrawable.setColor(Color.parseColor(color));
        final int radius = DensityUtils.dp2px(getContext(), 20);
        // Radii go in pairs for top-left, top-right, bottom-right and bottom-left, so three
        // corners are rounded by 20dp and the bottom-left stays square.
        float[] corners = new float[]{
                radius, radius, radius, radius, radius, radius, 0, 0
        };
        gradientDrawable.setCornerRadii(corners);

        return gradientDrawable;
    }
}
