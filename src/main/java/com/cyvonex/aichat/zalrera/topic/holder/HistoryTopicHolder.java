/*
 * Fills one row of the learning history list from a TopicCourseBean: a rounded cover loaded with
 * Glide, the Chinese and English titles, a status badge driven by unlockStatus, a colored
 * difficulty tag, and a click that opens the course's detail route. The constructor looks up each
 * child view once. bindData runs every time a reused row is bound, so it sets or resets every view
 * it touches instead of relying on earlier state.
 */
package com.cyvonex.aichat.zalrera.topic.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cyvonex.aichat.zalrera.topic.adapter.TopicHistoryAdapter;
import com.cyvonex.aichat.zalrera.topic.model.TopicCourseBean;
import com.cyvonex.zalrera.aichat.R;

import app.router3.Router;

import net.center.blurview.ShapeBlurView;

import com.melderio.cyvonex.engine.utils.DensityUtils;

public class HistoryTopicHolder extends RecyclerView.ViewHolder {
    public final ImageView              iconImage;
    public final ImageView              finishImage;
    /**
     * Blur backdrop paired with textStudy; both appear only for unlock status 2.
     */
    public final ShapeBlurView          blurStudy;
    public final TextView               textStudy;
    public final TextView               textLevel;
    public final TextView               textChineseName;
    public final TextView               textEnglishName;

    public HistoryTopicHolder(@NonNull View itemView) {
        super(itemView);
        iconImage = itemView.findViewById(R.id.topic_history_content_item_image_icon);
        finishImage = itemView.findViewById(R.id.topic_history_content_item_image_finish);
        blurStudy = itemView.findViewById(R.id.topic_history_content_item_blur_study);
        textStudy = itemView.findViewById(R.id.topic_history_content_item_text_study);
        textLevel = itemView.findViewById(R.id.topic_history_content_item_text_level);
        textChineseName = itemView.findViewById(R.id.topic_history_content_item_text_chinese_name);
        textEnglishName = itemView.findViewById(R.id.topic_history_content_item_text_english_name);
    }

    /**
     * The context starts the Glide request and resolves the tag colors, and the click handler
     * below also captures it for navigation.
     */
    @SuppressLint("SetTextI18n")
    public void bindData(Context context, final TopicCourseBean bean,  final TopicHistoryAdapter.OnClickItemListener clickItemListener, int pos) {
        // CenterCrop runs before RoundedCorners, so the 12dp radius, converted to pixels for the
        // screen density, is cut on the cropped image's edges.
        Glide.with(context)
                .load(bean.courseTitlePagePic)
                .transform(new CenterCrop(),new RoundedCorners(DensityUtils.dp2px(context,12)))
                .into(iconImage);
        textChineseName.setText(bean.courseChiniseTitle);
        textEnglishName.setText(bean.courseEnglishTitle);


        // Hide all three status views first: a recycled row may still show the badge of its
        // previous course, and any status other than 2 or 3 must end with none visible.
        finishImage.setVisibility(View.GONE);
        textStudy.setVisibility(View.GONE);
        blurStudy.setVisibility(View.GONE);
        int unlockStatus = bean.unlockStatus;   //2已解锁 3已完成
        if(unlockStatus == 2){
            textStudy.setVisibility(View.VISIBLE);
            blurStudy.setVisibility(View.VISIBLE);
        }else if(unlockStatus == 3){
            finishImage.setVisibility(View.VISIBLE);
        }

        // The tag is shown only when both names are non-empty, so the contains checks below never
        // see null; for example Chinese name X with level name "B2" reads "X(B2)" in orange.
        if(TextUtils.isEmpty(bean.difficultyLevelName)
                || TextUtils.isEmpty(bean.difficultyLevelChineseName)){
            textLevel.setVisibility(View.GONE);
        }else{
            textLevel.setVisibility(View.VISIBLE);
            textLevel.setText(bean.difficultyLevelChineseName+"("+bean.difficultyLevelName+")");
            // The substring checks run in order, so a name containing "C1" is purple even if it
            // also contains "B1"; a name without these codes, such as "A2" or "C2", gets the blue
            // style.
            if(bean.difficultyLevelName.contains("C1")){
                textLevel.setBackgroundResource(R.drawable.ai_parent_scene_child_level_purple_bg);
                textLevel.setTextColor(context.getColor(R.color.color_ab8efe));
            }else if(bean.difficultyLevelName.contains("B1") ||
                    bean.difficultyLevelName.contains("B2")){
                textLevel.setBackgroundResource(R.drawable.ai_parent_scene_child_level_orange_bg);
                textLevel.setTextColor(context.getColor(R.color.color_f5903b));
            }else{
                textLevel.setBackgroundResource(R.drawable.ai_parent_scene_child_level_blue_bg);
                textLevel.setTextColor(context.getColor(R.color.color_27bddb));
            }
        }
        // A new listener per bind captures this bean; navigation runs first, then the optional
        // callback, which is skipped when null.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Router.navigateWithContext(bean.courseDetailUrl,context);
                if(clickItemListener!=null){
                    clickItemListener.getBean(bean);
                }
            }
        });
    }
}
