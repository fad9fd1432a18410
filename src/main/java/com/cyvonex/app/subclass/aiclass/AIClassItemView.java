/*
 * Renders one AI class card: binding a CourseListViewBean fills the start time, lesson and course
 * names, a circle-cropped teacher avatar and a row of styled tag labels, and attaches a status
 * view whose text is recomputed from a clock that extrapolates the server time captured when the
 * bean was parsed. Without server status text, the status moves from waiting, to an mm:ss
 * countdown in the last 30 minutes, to in class, to ended. Clicking the card routes to the bean's
 * link and sends a tracking event, and clicking the avatar routes to the teacher's link. Both
 * click handlers and the status refresh read the bean stored by refreshData, so nothing useful
 * happens before the first bind.
 */
package com.cyvonex.app.subclass.aiclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.aiclass.model.CourseListViewBean;

import tracking.ClickTrackEvent;

import app.common2.DisplayUtils2;

import app.nav.RouterManager;

public class AIClassItemView extends FrameLayout{
    /**
     * Bean bound by the latest refreshData call; it is null until then, which the card click
     * handler checks for.
     */
    private CourseListViewBean mData;
    private TextView startTimeView;
    private ClassStatusView statusView;
    private TextView levelView;
    private TextView courseNameView;
    private ImageView teacherAvatarView;
    private LinearLayout tagContainer;
    /**
     * The constructors chain into the three-argument one, so initView runs once per instance
     * whichever constructor is used.
     */
    public AIClassItemView(@NonNull Context context) {
        this(context, null);
    }

    public AIClassItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIClassItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates the item layout with attachToRoot true, so its views become children of this
        // frame and the lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.m_sub_layout_item_class, this, true);
        startTimeView = findViewById(R.id.txt_startTime);
        statusView = findViewById(R.id.statusView);
        levelView  = findViewById(R.id.level);
        courseNameView = findViewById(R.id.courseName);
        teacherAvatarView = findViewById(R.id.teacherAvatar);
        tagContainer = findViewById(R.id.tagContainer);
        // The listener reads mData at click time, so it always acts on the bean bound most
        // recently rather than the one present when the listener was set.
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mData != null) {
                    // Navigation and the custom click event both happen only for a non-empty link,
                    // while the auto-track call below fires on every click.
                    if (!TextUtils.isEmpty(mData.link)) {
                        RouterManager.getInstance().buildPostcard(mData.link).navigation(v.getContext());
                        // The type property is the Chinese for "course card", and the lesson,
                        // online class and course ids identify which card was tapped.
                        ClickTrackEvent.Builder.create("parent_app_click_class_slgai_todocard").put("type" ,"课程卡片" )
                                .put( "lesson_id",mData.lessonId).put("online_class_id" ,mData.onlineClassId)
                                .put("course_id" , mData.courseId)
                                .build()
                                .track(v.getContext());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Computes and applies the status text and colour, and returns true once the status can no
     * longer change. That is the case when the server supplied a fixed status text or the class
     * window has ended. It returns false while the time-driven states still apply, and true when
     * nothing is bound.
     */
    private boolean refreshStatus() {
        if (mData == null) {
            return true;
        }
        boolean stop = false;
        if (!TextUtils.isEmpty(mData.statusText)) {
            statusView.setText(mData.statusText);
            // With server text, only finishType AS_SCHEDULED gets the same colour as the ended
            // state; any other finish type keeps the accent colour.
            if (TextUtils.equals(mData.finishType, "AS_SCHEDULED")) {
                statusView.setTextColor(Color.parseColor("#D0D0D0"));
            } else {
                statusView.setTextColor(Color.parseColor("#FF6422"));
            }
            stop = true;
        } else {
            // With S the scheduled start and D the duration in milliseconds, times before S minus
            // 30 minutes show waiting, times up to S show a countdown, times up to S plus D plus
            // 30 minutes show in class, and later times show ended.
            long curTime = getCurrentSystemTime();
            if (curTime < mData.scheduledDateTime-1000*60*30) {
                statusView.setText("等待开课");
                statusView.setTextColor(Color.parseColor("#FF6422"));
            } else if (curTime < mData.scheduledDateTime) {
                // Splits the remaining seconds into two zero-padded fields; this branch only runs
                // within 30 minutes of the start, so the minutes stay below 30. For example, 125 s
                // left gives delta 125, mm "2" padded to "02" and ss "5" padded to "05", shown as
                // 02:05.
                long delta = (mData.scheduledDateTime - curTime)/1000;
                String mm = String.valueOf(delta/60);
                String ss = String.valueOf(delta%60);
                mm = mm.length()<2 ? "0"+mm: mm;
                ss = ss.length()<2 ? "0"+ss: ss;
                statusView.setText(mm+":"+ss);
                statusView.setTextColor(Color.parseColor("#FF6422"));
            } else if (curTime < mData.scheduledDateTime + mData.onlineClassDuration + 1000*60*30) {
                statusView.setText("上课中");
                statusView.setTextColor(Color.parseColor("#FF6422"));
            } else {
                statusView.setText("已结束");
                statusView.setTextColor(Color.parseColor("#D0D0D0"));
                stop = true;
            }
        }
        return stop;
    }

    /**
     * Builds a rounded tag background, converting the dp sizes to pixels. A colour string that
     * Color.parseColor rejects is swallowed here, leaving the drawable with only the properties
     * set before the failing call.
     */
    public GradientDrawable getTagDrawable(float strokeDp, float radiaDp, String strokeColor, String backgroundColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        try {
            gradientDrawable.setStroke(DisplayUtils2.dpToPx(getContext(), strokeDp), Color.parseColor(strokeColor));
            gradientDrawable.setCornerRadius(DisplayUtils2.dpToPx(getContext(), radiaDp));
            gradientDrawable.setColor(Color.parseColor(backgroundColor));
        } catch (Exception e) {
        }
        return gradientDrawable;
    }

    /**
     * Estimates the current server time as the bean's server timestamp plus the device uptime
     * elapsed since the bean was parsed. For example, systemTime 1,000,000, a captured
     * elapsedRealtime of 50,000 and a current one of 53,000 give 1,003,000. Because
     * elapsedRealtime is monotonic, changes to the device wall clock do not shift the result.
     */
    private long getCurrentSystemTime() {
        long systemTime = mData==null?0:mData.systemTime;
        long elapsedRealtime = SystemClock.elapsedRealtime() - mData.elapsedRealtime + systemTime;
        return elapsedRealtime;
    }

    /**
     * Binds a bean to this reused view and resets every child it touches; a null bean returns
     * early and leaves the previous content in place.
     */
    public void refreshData(CourseListViewBean bean) {
        if (bean == null) {
            return;
        }
        mData = bean;
        startTimeView.setText(mData.showTime);
        // The refresh listener is attached again on every bind, so each text refresh runs
        // refreshStatus against the current bean.
        statusView.setData(mData, 1000L);
        statusView.setOnTextRefreshListener(new ClassStatusView.OnTextRefreshListener() {
            @Override
            public boolean onTextRefresh(ClassStatusView view) {
                return refreshStatus();
            }
        });
        if (TextUtils.isEmpty(mData.lessonShowName)) {
            levelView.setVisibility(GONE);
        } else {
            levelView.setVisibility(VISIBLE);
            levelView.setText(mData.lessonShowName);
        }
        if (TextUtils.isEmpty(mData.courseName)) {
            courseNameView.setVisibility(GONE);
        } else {
            courseNameView.setVisibility(VISIBLE);
            courseNameView.setText(mData.courseName);
        }
        // Passes an empty string when there is no avatar; the same drawable serves as placeholder
        // and error image, so a missing avatar and a failed one look alike.
        Glide.with(getContext()).load(mData.teacherInfo!=null && !TextUtils.isEmpty(mData.teacherInfo.avatar)?mData.teacherInfo.avatar:"")
                .placeholder(R.drawable.m_sub_default_circle_radius15_bg).apply(new RequestOptions().circleCrop())
                .error(R.drawable.m_sub_default_circle_radius15_bg).into(teacherAvatarView);
        // Also reads mData at click time, and navigates only when the teacher info has a non-empty
        // link.
        teacherAvatarView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mData.teacherInfo != null && !TextUtils.isEmpty(mData.teacherInfo.teacherLink)) {
                    RouterManager.getInstance().buildPostcard(mData.teacherInfo.teacherLink).navigation(v.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Tag views are rebuilt from scratch on each bind because this view is reused for
        // different beans.
        tagContainer.removeAllViews();
        if (mData.tagList != null && mData.tagList.size() != 0) {
            for (CourseListViewBean.Tag tag : mData.tagList) {
                // Tags with empty text are skipped entirely, so no empty label is added.
                if (!TextUtils.isEmpty(tag.text)) {
                    TextView textView = new TextView(getContext());
                    textView.setText(tag.text);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(DisplayUtils2.dpToPx(getContext(), 2), 0, DisplayUtils2.dpToPx(getContext(), 2), 0);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSingleLine(true);
                    // showType 1 draws a thin outline in the highlight colour on a white fill,
                    // falling back to the accent colour when none is given. showType 2 draws a
                    // filled grey chip. Any other value leaves the label with no background and
                    // the default text colour.
                    if (tag.showType == 1) {
                        if (!TextUtils.isEmpty(tag.highlightColor)) {
                            // getTagDrawable already swallows a bad colour, so this catch is
                            // reached when Color.parseColor throws for the text colour; the
                            // defaults then replace both the background and the text colour.
                            try {
                                textView.setBackgroundDrawable(getTagDrawable(0.5f, 2, tag.highlightColor, "#FFFFFFFF"));
                                textView.setTextColor(Color.parseColor(tag.highlightColor));
                            } catch (Exception e) {//颜色转换失败做默认
                                textView.setBackgroundDrawable(getTagDrawable(0.5f, 2, "#FF6422", "#FFFFFFFF"));
                                textView.setTextColor(Color.parseColor("#FF6422"));
                            }
                        } else {
                            textView.setBackgroundDrawable(getTagDrawable(0.5f, 2, "#FF6422", "#FFFFFFFF"));
                            textView.setTextColor(Color.parseColor("#FF6422"));
                        }
                    } else if (tag.showType == 2) {
                        textView.setBackgroundDrawable(getTagDrawable(0f, 2, "#F2F2F2", "#F2F2F2"));
                        textView.setTextColor(Color.parseColor("#979DA6"));
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10 );
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0,0,DisplayUtils2.dpToPx(getContext(), 4),0);
                    textView.setLayoutParams(lp);
                    // Tags on a TEMPLATE_GREY card are drawn at 60% opacity.
                    if (TextUtils.equals(mData.templateType, "TEMPLATE_GREY")) {
                        textView.setAlpha(0.6f);
                    }
                    tagContainer.addView(textView);
                }
            }
        }
    }
}
