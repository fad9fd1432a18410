/*
 * Vertical list of study-stage cards built from a schedule's companion entries. bindStages clears
 * the children, then looks at each entry. If its type matches one of the four companion types, it
 * inflates the matching layout, adds it, and passes it to a bind method for that type; entries of
 * other types get no card. Each bind method fills its card and calls updateStageFlag, which picks
 * the flag icon from the schedule type and hides the connecting line on the last entry. Clicks
 * open router paths. Playing a video also posts a play record and may report the stage as done
 * through TaskDoneListener.
 */
package com.cyvonex.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.bumptech.glide.Glide;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.R;
import com.cyvonex.app.constants.ButtonShowType;
import com.cyvonex.app.constants.CompanionType;
import com.cyvonex.app.constants.ScheduleType;
import com.cyvonex.app.data.FinderCache;
import com.cyvonex.app.data.request.accompany.VideoPlayRecordRequest;
import com.cyvonex.app.domain.studyAccompany.CourseWareStage;
import com.cyvonex.app.domain.studyAccompany.HomeWorkStage;
import com.cyvonex.app.domain.studyAccompany.LiveStage;
import com.cyvonex.app.domain.studyAccompany.MajorCourseSchedule;
import com.cyvonex.app.domain.studyAccompany.StageProxy;
import com.cyvonex.app.domain.studyAccompany.VideoStage;
import com.cyvonex.app.utils.CircleTransform;
import com.cyvonex.app.utils.RoundedCornersTransform;
import com.cyvonex.app.utils.ToastUtils;
import com.cyvonex.statistics.tracker.Analytics;

import java.util.List;

public class LessonCard extends LinearLayout {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Only the video card calls this, when a stage that was still to be done gets played.
     */
    private TaskDoneListener listener;

    public LessonCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LessonCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LessonCard(Context context) {
        super(context);
        init(context);
    }

    public void setOnTaskBedoneListener(TaskDoneListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // Wraps content in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Rebuilds every card on each call, so repeated binds don't stack children. A null list leaves
     * the layout empty. Null entries, or entries with no StageProxy, are skipped.
     */
    public void bindStages(List<MajorCourseSchedule.LearnCompanion> stages, MajorCourseSchedule.Teacher teacher) {
        removeAllViews();
        boolean last;
        if (stages != null) {
            for (int i = 0; i < stages.size(); i++) {
                MajorCourseSchedule.LearnCompanion stageCard = stages.get(i);
                if (stageCard == null) continue;
                StageProxy stage = stageCard.getStageProxy();
                if (stage == null) continue;

                // last comes from the list index, not from the number of cards added. If the final
                // entry is skipped, every card that was added keeps its connecting line.
                if (stages.size()-1 == i) {
                    last = true;
                } else {
                    last = false;
                }

                // The type string picks both the layout and the StageProxy subclass that the proxy
                // is cast to.
                if (CompanionType.PREVIDEO.value.equals(stageCard.getType())) {
                    // Inflated without attaching, so the new child (not this layout) is returned
                    // and added; the lookups then stay in this stage's own card.
                    View videoStageView = inflater.inflate(R.layout.layout_video_stage, this, false);
                    addView(videoStageView);
                    // The video card also gets the entry itself, so playing the video can change
                    // its schedule type.
                    bindVideoStage(videoStageView, stageCard, stageCard.getScheduleType(), (VideoStage)stage, last);
                } else if (CompanionType.COURSEWARE.value.equals(stageCard.getType())) {
                    View courseWareStageView = inflater.inflate(R.layout.layout_check_courseware_stage, this, false);
                    addView(courseWareStageView);
                    bindCourseWareStage(courseWareStageView, stageCard.getScheduleType(), (CourseWareStage)stage, last);
                } else if (CompanionType.LIVEBRODECAST.value.equals(stageCard.getType())) {
                    View liveStageView = inflater.inflate(R.layout.layout_live_stage, this, false);
                    addView(liveStageView);
                    bindLiveStage(liveStageView, stageCard.getScheduleType(), (LiveStage)stage, teacher, last);
                } else if (CompanionType.HOMEWORK.value.equals(stageCard.getType())) {
                    View homeWorkStageView = inflater.inflate(R.layout.layout_homework_stage, this, false);
                    addView(homeWorkStageView);
                    bindHomeWorkStage(homeWorkStageView, stageCard.getScheduleType(), (HomeWorkStage)stage, last);
                }
            }
        }
    }

    private void bindVideoStage(View view, final MajorCourseSchedule.LearnCompanion stageCard, final String stageStatus,
                                final VideoStage videoStage, boolean last) {
        View line = view.findViewById(R.id.stage_line1);
        ImageView flag = (ImageView) view.findViewById(R.id.stage_flag1);

        ImageView previewCoverIv = (ImageView) view.findViewById(R.id.class_picture);
        ImageView playBtn = (ImageView) view.findViewById(R.id.class_play);
        TextView textView = (TextView) view.findViewById(R.id.class_name);
        TextView finishLevelTv = (TextView) view.findViewById(R.id.open_class_finish_level);

        textView.setText(videoStage.getTitle());
        finishLevelTv.setText(videoStage.getPercentComplete());

        String coverUrl = videoStage.getCoverPicUrl();
        coverUrl = TextUtils.isEmpty(coverUrl) ? "" : coverUrl;
        Glide.with(context)
                .load(coverUrl)
                .a()
                .a(R.drawable.icon_study_accompany_video_stage_default)
                .c()
                .a(new RoundedCornersTransform(context, 2))
                .a(previewCoverIv);
        // Called after the cover load starts. It only touches the flag and the connecting line.
        updateStageFlag(line, flag, stageStatus, last);

        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no video URL, only a toast is shown. Nothing is tracked, recorded or
                // opened.
                if (!TextUtils.isEmpty(videoStage.getVideoUrl())) {
                    Analytics.Event event = new Analytics.Event("parent_app_accompany_center_book_click");
                    event.put("$url", videoStage.getVideoUrl());
                    Analytics.track(context, event);

                    // Records the play for the cached student id and this video's id before the
                    // player opens.
                    new VideoPlayRecordRequest(context)
                            .setParams(FinderCache.getInstance(context).getStudentId(), String.valueOf(videoStage.getId()))
                            .execute();

                    // The player path receives the URL, title and cover, with downloading allowed.
                    Postcard postcard = Router.getInstance().build("/app/video");
                    postcard.withString("url", videoStage.getVideoUrl());
                    postcard.withString("title", videoStage.getTitle());
                    postcard.withString("cover_url", videoStage.getCoverPicUrl());
                    postcard.withBoolean("is_can_download", true);
                    postcard.navigation(context);
                    // stageStatus is the value captured at bind time. So on a card bound as to-do,
                    // every click sets the entry to done in memory and calls the listener again,
                    // until the cards are rebound. This card's flag icon is not changed here.
                    if (ScheduleType.BEDONE.value.equals(stageStatus)) {
                        stageCard.setScheduleType(ScheduleType.DONE.value);
                        if (listener != null) {
                            listener.onTaskDone();
                        }
                    }
                } else {
                    ToastUtils.show(context, context.getString(R.string.expand_video_videourl_null));
                }
            }
        });
    }

    private void bindCourseWareStage(View view, String stageStatus, final CourseWareStage courseWareStage, boolean last) {
        View line = view.findViewById(R.id.stage_line2);
        ImageView flag = (ImageView) view.findViewById(R.id.stage_flag2);

        LinearLayout checkBtn = (LinearLayout) view.findViewById(R.id.check_course_ware_ll);

        updateStageFlag(line, flag, stageStatus, last);

        checkBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The courseware action string is used directly as the router path.
                Router.getInstance().build(courseWareStage.getAction()).navigation(context);
            }
        });
    }

    private void bindLiveStage(View view, String stageStatus, final LiveStage stage, MajorCourseSchedule.Teacher teacher, boolean last) {

        View line = view.findViewById(R.id.stage_line3);
        ImageView flag = (ImageView) view.findViewById(R.id.stage_flag3);
        ImageView headIcon = (ImageView) view.findViewById(R.id.teacher_head_portrait);
        TextView timeTv = (TextView) view.findViewById(R.id.live_time);
        TextView statusTv = (TextView) view.findViewById(R.id.live_status);

        // With no teacher, the default head portrait is set directly rather than loaded through
        // Glide.
        if (teacher != null) {
            String avatar = teacher.getAvatar();
            avatar = TextUtils.isEmpty(avatar) ? "" : avatar;
            Glide.with(context)
                    .load(avatar)
                    .a()
                    .c()
                    .a(new CircleTransform(context))
                    .a(R.drawable.icon_study_accompany_live_stage_default_head_portrait)
                    .a(headIcon);
        } else {
            Drawable defaultIcon = getResources().getDrawable(R.drawable.icon_study_accompany_live_stage_default_head_portrait);
            headIcon.setImageDrawable(defaultIcon);
        }
        timeTv.setText(stage.getHeadText());

        // With no button data the status text is hidden. Otherwise the show type picks hidden,
        // enabled, or visible but disabled.
        final LiveStage.ButtonBean button = stage.getButton();
        if (button != null) {

            statusTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.Event event = new Analytics.Event("parent_app_accompany_class_action_click");
                    event.put("$url", button.getAction());
                    Analytics.track(context, event);

                    Router.getInstance().build(button.getAction()).navigation(context);
                }
            });

            // An unknown show type leaves the visibility and enabled state from the freshly
            // inflated layout.
            if (ButtonShowType.HIDDEN.value.equals(button.getShowType())) {
                statusTv.setVisibility(GONE);
            } else if (ButtonShowType.SHOW.value.equals(button.getShowType())) {
                statusTv.setVisibility(VISIBLE);
                statusTv.setEnabled(true);
            } else if (ButtonShowType.GRAY.value.equals(button.getShowType())) {
                statusTv.setVisibility(VISIBLE);
                statusTv.setEnabled(false);
            }

            statusTv.setText(button.getText());
        } else {
            statusTv.setVisibility(GONE);
        }

        updateStageFlag(line, flag, stageStatus, last);
    }

    private void bindHomeWorkStage(View view, String stageStatus, HomeWorkStage stage, boolean last) {
        View line = view.findViewById(R.id.stage_line4);
        ImageView flag = (ImageView) view.findViewById(R.id.stage_flag4);

        TextView title = (TextView) view.findViewById(R.id.homeWork_title);
        TextView finishLevel = (TextView) view.findViewById(R.id.homeWork_finish_level);

        title.setText(stage.getTitle());
        // The finish-level view shows the stage's text field.
        finishLevel.setText(stage.getText());
        updateStageFlag(line, flag, stageStatus, last);
    }

    /**
     * DONE shows the finished icon, BEDONE the unfinished one, and UNDEFIND hides the flag. Any
     * other status keeps the flag as inflated. The line is hidden only on the last entry, so no
     * connector runs past the final stage.
     */
    private void updateStageFlag(View line, ImageView flag, String stageStatus, boolean last) {
        if (ScheduleType.DONE.value.equals(stageStatus)) {
            flag.setVisibility(VISIBLE);
            flag.setImageDrawable(getResources().getDrawable(R.drawable.icon_study_accompany_stage_finished));
        } else if (ScheduleType.BEDONE.value.equals(stageStatus)) {
            flag.setVisibility(VISIBLE);
            flag.setImageDrawable(getResources().getDrawable(R.drawable.icon_study_accompany_stage_unfinished));
        } else if (ScheduleType.UNDEFIND.value.equals(stageStatus)) {
            flag.setVisibility(GONE);
        }

        if (last) {
            line.setVisibility(GONE);
        } else {
            line.setVisibility(VISIBLE);
        }
    }

    public interface TaskDoneListener {
        void onTaskDone();
    }
}
