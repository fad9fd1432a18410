/*
 * Lists topic courses as cards with a cover image, English and Chinese titles, a progress marker
 * and a difficulty badge. setContents replaces the list and addContents appends a further batch,
 * and both refresh every row. Tapping a card logs the course id and opens the course's detail URL
 * through Router. It then hands the course to the optional OnClickItemListener before the
 * analytics click call.
 */
package com.cyvonex.aichat.zalrera.topic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.topic.model.TopicCourseBean;
import com.cyvonex.zalrera.aichat.R;

import app.router3.Router;
import app.track.speaking.LessonTopicTracker;

import java.util.ArrayList;
import java.util.List;

public class TopicContentAdapter extends RecyclerView.Adapter<TopicContentAdapter.ContentViewHolder> {

    public Context context;
    /**
     * Owned list that setContents and addContents copy into. getContents hands out this same live
     * list, so a caller that changes it must notify the adapter.
     */
    public List<TopicCourseBean> contents;

    public TopicContentAdapter(Context context) {
        this.context = context;
        contents = new ArrayList<>();
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ai_parent_all_topic_recy_content_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        holder.bind(context, contents.get(position), position);
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * Null or empty input is ignored rather than clearing the list, so the previous courses stay
     * visible.
     */
    public void setContents(List<TopicCourseBean> contents) {
        if (contents == null || contents.size() == 0) {
            return;
        }
        this.contents.clear();
        this.contents.addAll(contents);
        notifyDataSetChanged();
    }

    /**
     * Appends a batch for paging and drops null or empty batches. The full-set notify rebinds old
     * rows as well as new ones.
     */
    public void addContents(List<TopicCourseBean> contents) {
        if (contents == null || contents.size() == 0) {
            return;
        }
        this.contents.addAll(contents);
        notifyDataSetChanged();
    }

    public List<TopicCourseBean> getContents() {
        return contents;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final ImageView finishImage;
        public final TextView levelText;
        public final TextView chineseNameText;
        public final TextView englishNameText;
        public final RelativeLayout studyLayout;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.all_topic_content_item_image_icon);
            finishImage = itemView.findViewById(R.id.all_topic_content_item_image_finish);
            levelText = itemView.findViewById(R.id.all_topic_content_item_text_level);
            chineseNameText = itemView.findViewById(R.id.all_topic_content_item_text_chinese_name);
            englishNameText = itemView.findViewById(R.id.all_topic_content_item_text_english_name);
            studyLayout = itemView.findViewById(R.id.all_topic_content_item_rela_study);
        }

        /**
         * Fills one card; the cover picture is loaded through Glide into coverImage with a centre
         * crop.
         */
        @SuppressLint("SetTextI18n")
        public void bind(Context context, TopicCourseBean content, int position) {
            ((RequestBuilder) Glide.with(TopicContentAdapter.this.context).load(content.courseTitlePagePic).transform(new CenterCrop()))
                    .into(coverImage);
            englishNameText.setText(content.courseEnglishTitle);
            chineseNameText.setText(content.courseChiniseTitle);
            // Both markers are hidden first because holders are recycled. An unlockStatus of 2
            // then shows the study layout, 3 shows the finish badge, and any other value shows
            // neither.
            finishImage.setVisibility(View.GONE);
            studyLayout.setVisibility(View.GONE);
            if (content.unlockStatus == 2) {
                studyLayout.setVisibility(View.VISIBLE);
            } else if (content.unlockStatus == 3) {
                finishImage.setVisibility(View.VISIBLE);
            }
            // The badge needs both level names. For example, Chinese name X with level B2 gives
            // the text X(B2); if either name is empty the badge is hidden.
            if (!TextUtils.isEmpty(content.difficultyLevelName) && !TextUtils.isEmpty(content.difficultyLevelChineseName)) {
                levelText.setVisibility(View.VISIBLE);
                levelText.setText(content.difficultyLevelChineseName + "(" + content.difficultyLevelName + ")");
                // The C test runs before the B test, so a name containing both letters gets the
                // purple style. B2 gives orange, and a name with neither letter, such as A1, gives
                // blue.
                if (content.difficultyLevelName.contains("C")) {
                    levelText.setBackgroundResource(R.drawable.ai_parent_scene_child_level_purple_bg);
                    levelText.setTextColor(TopicContentAdapter.this.context.getColor(R.color.color_ab8efe));
                } else if (content.difficultyLevelName.contains("B")) {
                    levelText.setBackgroundResource(R.drawable.ai_parent_scene_child_level_orange_bg);
                    levelText.setTextColor(TopicContentAdapter.this.context.getColor(R.color.color_f5903b));
                } else {
                    levelText.setBackgroundResource(R.drawable.ai_parent_scene_child_level_blue_bg);
                    levelText.setTextColor(TopicContentAdapter.this.context.getColor(R.color.color_27bddb));
                }
            } else {
                levelText.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 点击课题埋点
                    LessonTopicTracker.logSelectLessonClick(content.courseId);
                    // Navigation uses the context passed into bind, which onBindViewHolder
                    // supplies from the adapter's own context.
                    Router.navigateWithContext(content.courseDetailUrl, context);
                    // The listener is optional and runs only after navigation has been requested.
                    if (onClickItemListener != null) {
                        onClickItemListener.getBean(content);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onItemCLickListener) {
        this.onClickItemListener = onItemCLickListener;
    }

    /**
     * Receives the course whose card was tapped.
     */
    public interface OnClickItemListener {
        void getBean(TopicCourseBean bean);
    }
}
