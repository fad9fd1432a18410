/*
 * Renders a vertical stack of stage cards for one course schedule. createView clears the layout
 * and walks the companion list. For each entry whose type matches one of four card kinds, it
 * inflates the matching layout, adds it and passes it to a fill method. Each fill method binds
 * text and images, wires click handlers that send tracking events and navigate through
 * RouterManager, then calls controlStageStatus to set the completion flag and the connector line
 * height. The class id given to createView is kept in a field that the courseware click handler
 * reads, and a video click can mark a pending entry done and notify the registered listener.
 */
package com.cyvonex.app.accompany.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics2.ParentAppTracker;

import com.alibaba.android.arouter.facade.Postcard;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.accompany.R;
import com.cyvonex.app.accompany.model.CardFlagType;
import com.cyvonex.app.accompany.model.CourseWareStage;
import com.cyvonex.app.accompany.model.HomeWorkStage;
import com.cyvonex.app.accompany.model.LiveStage;
import com.cyvonex.app.accompany.model.MajorCourseSchedule;
import com.cyvonex.app.accompany.model.SmallCardType;
import com.cyvonex.app.accompany.model.StageProxy;
import com.cyvonex.app.accompany.model.VKBtnType;
import com.cyvonex.app.accompany.model.VideoStage;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;

import accompany.web.VideoClickReporter;
import analytics3.ClickTracker;
import app.nav.RouterManager;
import ui.DensityUtils;
import ui.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import account.AccountManager2;

/**
 * Filled only through createView; each call discards every child built by the previous call,
 * together with its click handlers.
 */
public class LessonCard extends LinearLayout {
    private LayoutInflater inflater;
    private Context mContext;//上下文
    /**
     * Online class id from the latest createView call. The courseware handler reads it when
     * clicked, so it is not fixed at bind time.
     */
    private long mOnLineClassId;

    public LessonCard(Context context) {
        super(context);
        init(context);
    }

    public LessonCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LessonCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here. Vertical orientation stacks the stage cards top to bottom
     * in list order, and the inflater is cached for createView.
     */
    private void init(Context context) {
        mContext = context;
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflater = LayoutInflater.from(mContext);
    }

    //初始化控件,传入值
    public void createView(@Nullable List<MajorCourseSchedule.LearnCompanion> list, @Nullable MajorCourseSchedule.Teacher mTeacher, long ml) {
        // Children are cleared and the id stored before the null check, so a null list leaves an
        // empty card that still holds the new id.
        removeAllViews();
        this.mOnLineClassId = ml;
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            MajorCourseSchedule.LearnCompanion learnCompanion = list.get(i);
            // Null entries and entries without a stage are skipped. isLast still comes from the
            // raw list index, so if the final entry is skipped or of unknown type, no rendered
            // card gets the short line. Example: with three entries where index 2 has no stage,
            // cards 0 and 1 both get the 100dp line.
            if (learnCompanion == null) {
                continue;
            }
            StageProxy stageProxy = learnCompanion.getStageProxy();
            if (stageProxy == null) {
                continue;
            }
            boolean isLast;
            int sizeS = list.size();
            // True only for index size - 1, whether or not that entry is actually drawn.
            if ((sizeS - 1 == i)) {
                isLast = true;
            } else {
                isLast = false;
            }
            // The type string is compared with each card kind; an unmatched type adds nothing.
            // Each branch casts stageProxy to the stage class of that kind, so a proxy of another
            // class throws ClassCastException.
            if (SmallCardType.PREVIDEO.cardType.equals(learnCompanion.getType())) {
                // Inflated with attachToRoot false, so inflate returns the new child, which is
                // added here; findViewById in the fill methods then searches only that stage.
                View videoView = inflater.inflate(R.layout.m_accompany_layout_video_stage, this, false);
                addView(videoView);
                // scheduleType is passed as a string taken now; the video click handler later
                // compares against this captured value, not the current model field.
                fillVideoStage(videoView, learnCompanion, learnCompanion.getScheduleType(), (VideoStage) stageProxy, isLast);

            } else if (SmallCardType.COURSEWARE.cardType.equals(learnCompanion.getType())) {
                View checkCourseWareView = inflater.inflate(R.layout.m_accompany_layout_check_courseware_stage, this, false);
                addView(checkCourseWareView);
                fillCourseWareStage(checkCourseWareView, learnCompanion.getScheduleType(), (CourseWareStage) stageProxy, isLast);
            } else if (SmallCardType.LIVEBRODECAST.cardType.equals(learnCompanion.getType())) {
                View liveStageView = inflater.inflate(R.layout.m_accompany_layout_live_stage, this, false);
                addView(liveStageView);
                fillLiveStage(liveStageView, learnCompanion.getScheduleType(), (LiveStage) stageProxy, mTeacher, isLast);
            } else if (SmallCardType.HOMEWORK.cardType.equals(learnCompanion.getType())) {
                View lessonFourView = inflater.inflate(R.layout.m_accompany_layout_homework_stage, this, false);
                addView(lessonFourView);
                fillHomeWorkStage(lessonFourView, learnCompanion.getScheduleType(), (HomeWorkStage) stageProxy, isLast);
            }
        }
    }

    /**
     * Binds title, completion text and cover image, sets flag and line, and makes the card open
     * the video screen on click.
     */
    private void fillVideoStage(View videoStageView, final MajorCourseSchedule.LearnCompanion learnCompanion, String scheduleType, final VideoStage videoStage, boolean isLast) {
        TextView className = (TextView) videoStageView.findViewById(R.id.class_name);
        ImageView class_picture = (ImageView) videoStageView.findViewById(R.id.class_picture);
        ImageView class_play = (ImageView) videoStageView.findViewById(R.id.class_play);
        View view2 = videoStageView.findViewById(R.id.stage_line2);
        ImageView stage_flag2 = (ImageView) videoStageView.findViewById(R.id.stage_flag2);
        TextView pleCompLe = (TextView) videoStageView.findViewById(R.id.open_class_finish_level);
        RelativeLayout video_stage_card = (RelativeLayout) videoStageView.findViewById(R.id.video_stage_card);
        className.setText(videoStage.getTitle());
        pleCompLe.setText(videoStage.getPercentComplete());

        // A null or empty cover URL becomes an empty string before it reaches Glide; the
        // placeholder drawable is set for the image either way.
        String coverPirURL = "";
        if (!TextUtils.isEmpty(videoStage.getCoverPicUrl())) {
            coverPirURL = videoStage.getCoverPicUrl();
        }
        Glide.with(mContext)
                .load(coverPirURL)
                .centerCrop()
                .placeholder(R.drawable.m_accompany_icon_study_accompany_video_stage_default)
                .into(class_picture);
        controlStageStatus(view2, stage_flag2, scheduleType, isLast);
        video_stage_card.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a video URL, the click only shows a toast; the auto-track call is still
                // made before returning, so both exit paths record the click.
                if (TextUtils.isEmpty(videoStage.getVideoUrl())) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.m_accompany_expand_video_videourl_null));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Order on a valid click: analytics event with the URL, then a view report
                // carrying the user id and video id, then navigation to the video route.
                ClickTracker.ClickEvent event = new ClickTracker.ClickEvent("parent_app_accompany_preclass_video_click");
                event.addParam("$url", videoStage.getVideoUrl());
                ClickTracker.track(mContext, event);
                VideoClickReporter videoClickReporter = new VideoClickReporter();
                videoClickReporter.reportVideoClick(AccountManager2.getInstance(mContext).getUserId(), String.valueOf(videoStage.getId()));
                Postcard postcard = RouterManager.getInstance().buildPostcard("/app/video");
                postcard.withString("url", videoStage.getVideoUrl());
                postcard.withString("title", videoStage.getTitle());
                postcard.withString("cover_url", videoStage.getCoverPicUrl());
                postcard.withBoolean("is_can_download", true);
                postcard.navigation(mContext);
                // Compares the scheduleType captured at bind time. After the first click sets the
                // entry to DONE, later clicks on the same view still see BEDONE and fire the
                // listener again. The flag icon is not redrawn here; only the model entry changes.
                if (CardFlagType.BEDONE.cardFlag.equals(scheduleType)) {
                    learnCompanion.setScheduleType(CardFlagType.DONE.cardFlag);
                    if (onTaskBedoneListener != null) {
                        onTaskBedoneListener.onTaskBedone();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Binds the teacher avatar and header text, and drives the action label and card enablement
     * from the optional button.
     */
    private void fillLiveStage(View liveStageView, String scheduleType, final LiveStage liveStage, MajorCourseSchedule.Teacher mTeacher, boolean isLast) {
        View view4 = liveStageView.findViewById(R.id.stage_line4);
        TextView live_time = (TextView) liveStageView.findViewById(R.id.live_time);
        TextView live_status = (TextView) liveStageView.findViewById(R.id.live_status);
        ImageView stage_flag4 = (ImageView) liveStageView.findViewById(R.id.stage_flag4);
        ImageView teacher_head_portrait = (ImageView) liveStageView.findViewById(R.id.teacher_head_portrait);
        LinearLayout live_stage_card = (LinearLayout) liveStageView.findViewById(R.id.live_stage_card);

        String avatarURL = "";
        // With a teacher, the avatar is loaded as a circle, and an empty URL is used when the
        // avatar is missing. Without a teacher, the default portrait is set directly and Glide is
        // not used.
        if (mTeacher != null) {
            if (!TextUtils.isEmpty(mTeacher.getAvatar())) {
                avatarURL = mTeacher.getAvatar();
            }
            Glide.with(mContext)
                    .load(avatarURL)
                    .centerCrop()
                    .transform(new GlideCircleTransform(mContext))
                    .placeholder(R.drawable.m_accompany_icon_study_accompany_live_stage_default_head_portrait)
                    .into(teacher_head_portrait);
        } else {
            teacher_head_portrait.setImageDrawable(getResources().getDrawable(R.drawable.m_accompany_icon_study_accompany_live_stage_default_head_portrait));
        }

        live_time.setText(liveStage.getHeadText());
        // Final so the click handler can capture it. The handler is attached only when a button
        // exists, and it navigates to the button's action route.
        final LiveStage.ButtonBean button = liveStage.getButton();
        if (button != null) {
            live_stage_card.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ClickTracker.ClickEvent event = new ClickTracker.ClickEvent("parent_app_accompany_class_action_click");
                    event.addParam("$url", button.getAction());
                    ClickTracker.track(mContext, event);
                    RouterManager.getInstance().buildPostcard(button.getAction()).navigation(mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //判断按钮显示类型
            if (VKBtnType.HIDDEN.btnType.equals(button.getShowType())) {
                // A disabled card does not deliver clicks, so the hidden and gray types block
                // navigation even though the listener is attached. A show type that matches none
                // of the three cases leaves the enabled state and visibility as inflated.
                live_status.setVisibility(GONE);
                live_stage_card.setEnabled(false);
            } else if (VKBtnType.SHOW.btnType.equals(button.getShowType())) {
                live_status.setEnabled(true);
                live_stage_card.setEnabled(true);
                live_status.setVisibility(VISIBLE);
            } else if (VKBtnType.GRAY.btnType.equals(button.getShowType())) {
                live_status.setEnabled(false);
                live_stage_card.setEnabled(false);
                live_status.setVisibility(VISIBLE);
            }
            // Label text is set for every show type, including hidden, where it stays invisible.
            live_status.setText(button.getText());
        } else {
            // No button: the card is disabled and has no listener, and the label is removed from
            // layout.
            live_stage_card.setEnabled(false);
            live_status.setVisibility(GONE);
        }
        controlStageStatus(view4, stage_flag4, scheduleType, isLast);
    }

    /**
     * Only binds title and text and sets flag and line; this stage has no click handler.
     */
    private void fillHomeWorkStage(View lessonFourView, String scheduleType1, HomeWorkStage HomeWorkStage, boolean isLast) {
        View view5 = lessonFourView.findViewById(R.id.stage_line5);
        ImageView stage_flag5 = (ImageView) lessonFourView.findViewById(R.id.stage_flag5);
        TextView homeWork_title = (TextView) lessonFourView.findViewById(R.id.homeWork_title);
        TextView homeWork_finish_level = (TextView) lessonFourView.findViewById(R.id.homeWork_finish_level);
        homeWork_title.setText(HomeWorkStage.getTitle());
        homeWork_finish_level.setText(HomeWorkStage.getText());
        controlStageStatus(view5, stage_flag5, scheduleType1, isLast);
    }

    /**
     * Sets the courseware label, flag and line, then makes the card send an app_click event and
     * open the stage's action route.
     */
    private void fillCourseWareStage(View checkCourseWareView, String scheduleType, final CourseWareStage CourseWareStage, boolean isLast) {
        View view3 = checkCourseWareView.findViewById(R.id.stage_line3);
        TextView checkCourseTv = (TextView) checkCourseWareView.findViewById(R.id.check_course_ware);
        checkCourseTv.setText(CourseWareStage.getShow());
        ImageView stage_flag3 = (ImageView) checkCourseWareView.findViewById(R.id.stage_flag3);
        RelativeLayout checkCourseWareCard = (RelativeLayout) checkCourseWareView.findViewById(R.id.check_course_ware_card);
        controlStageStatus(view3, stage_flag3, scheduleType, isLast);
        checkCourseWareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                JSONObject extension = new JSONObject();
                // A JSONException is ignored, so the event is still sent with whatever keys were
                // added before the failure.
                try {
                    extension.put("click_id", "parent_app_accompany_card_check_the_courseware");
                    // mOnLineClassId is read at click time, so it reflects the latest createView
                    // call.
                    extension.put("online_classid", mOnLineClassId);
                } catch (JSONException e) {
                }
                ParentAppTracker.trackSensorEvent(mContext, "app_click", extension);
                RouterManager.getInstance().buildPostcard(CourseWareStage.getAction()).navigation(mContext);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sets the flag icon from the status string and sizes the connector line for last or non-last
     * position; shared by all four stage kinds.
     */
    private void controlStageStatus(View stageView, ImageView stageFlag, String scheduleType1, boolean isLast) {
        //已完成
        if (CardFlagType.DONE.cardFlag.equals(scheduleType1)) {
            // DONE and BEDONE show the finished or unfinished icon, and UNDEFIND hides the flag.
            // Any other status leaves the flag as the layout inflated it.
            stageFlag.setVisibility(VISIBLE);
            stageFlag.setImageDrawable(getResources().getDrawable(R.drawable.m_accompany_icon_study_accompany_stage_finished));
        } else if (CardFlagType.BEDONE.cardFlag.equals(scheduleType1)) {
            stageFlag.setVisibility(VISIBLE);
            stageFlag.setImageDrawable(getResources().getDrawable(R.drawable.m_accompany_icon_study_accompany_stage_unfinished));
        } else if (CardFlagType.UNDEFIND.cardFlag.equals(scheduleType1)) {
            stageFlag.setVisibility(GONE);
        }
        //只有最后一个阶段的小卡片是特殊的
        ViewGroup.LayoutParams layoutParams = stageView.getLayoutParams();
        if (isLast) {
            // The last stage gets a 50dp line and every other stage 100dp, so the final card's
            // connector is half length.
            layoutParams.height = DensityUtils.dpToPx(mContext, 50.0f);
        } else {
            layoutParams.height = DensityUtils.dpToPx(mContext, 100.0f);
        }
        stageView.setLayoutParams(layoutParams);
    }


    /**
     * Single optional listener: null means none, and each setter call replaces the previous one.
     */
    private OnTaskBedoneListener onTaskBedoneListener;

    public void setOnTaskBedoneListener(OnTaskBedoneListener onTaskBedoneListener) {
        this.onTaskBedoneListener = onTaskBedoneListener;
    }

    /**
     * Called from the video click handler when a stage captured as BEDONE is marked DONE, which
     * can happen more than once per view.
     */
    public interface OnTaskBedoneListener {
        void onTaskBedone();
    }
}
