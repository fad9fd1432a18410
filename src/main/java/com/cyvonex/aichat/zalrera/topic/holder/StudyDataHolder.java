/*
 * Drives the header row of the learning history list, which shows three learning totals and an
 * empty-state message. bindData keeps the context and the StudyDataBean carried by the header
 * bean, then refreshStudyData writes each total through setStatText, which caps large values and
 * picks a text size. The size of historyList decides the row height: with exactly one entry the
 * row fills its parent and shows the message, otherwise it wraps its content and the message is
 * hidden.
 */
package com.cyvonex.aichat.zalrera.topic.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.aichat.zalrera.topic.model.TopicCourseBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.obvira.bean.StudyDataBean;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import java.util.List;

import app.aichat.util.NumberUtils;

public class StudyDataHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout      historyTopicLayout;
    public final LinearLayoutCompat  studyDataLayout;
    public TextView                    dayText;
    public TextView                    timeText;
    public TextView                    numText;
    public StudyDataBean               studyData;
    /**
     * Scratch text shared by setStatText calls; it is overwritten only when a value is under its
     * cap.
     */
    public String                      displayText;
    public final CommonErrorView       errorView;
    public Context                     context;

    public StudyDataHolder(@NonNull View itemView) {
        super(itemView);
        historyTopicLayout = itemView.findViewById(R.id.ai_chat_item_history_topic);
        studyDataLayout = itemView.findViewById(R.id.ai_chat_item_study_data);
        dayText = itemView.findViewById(R.id.qin_study_text_day);
        timeText = itemView.findViewById(R.id.qin_study_text_time);
        numText = itemView.findViewById(R.id.qin_study_text_num);
        errorView = itemView.findViewById(R.id.ai_chat_history_topic_header_error);
    }

    public void bindData(Context context, TopicCourseBean bean,final List<TopicCourseBean> historyList,int pos) {
        this.context = context;
        this.studyData = bean.studyDataBean;
        refreshStudyData();
        // The height is changed on the existing params object rather than through a new one.
        ViewGroup.LayoutParams layoutParams = historyTopicLayout.getLayoutParams();
        if(historyList.size() == 1){
            errorView.setCommonType(1)
                    .setErrorText("你还没有学习过亲子英语")
                    .build();
            errorView.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }else{
            errorView.setVisibility(View.GONE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @SuppressLint("SetTextI18n")
    public void setStatText(TextView view,int value,boolean isTime) {
        // The early returns below skip the final setText, so a capped value never writes
        // displayText.
        int dayMax = 9999;
        if (isTime) {
            // NumberUtils divides by 60 to one decimal place, and dayMax / 10 is integer division
            // giving 999; 60000 gives 1000.0, above 999, so the text is "999+" at size 18, while
            // 1500 gives 25.0 and is shown after stripTrailingZeros.
            double valueMinute = NumberUtils.divide(value,60,1);
            if(valueMinute > dayMax/10){
                view.setTextSize(18);
                view.setText("999+");
                return;
            }else{
                view.setTextSize(22);
                displayText = NumberUtils.stripTrailingZeros(String.valueOf(valueMinute));
            }
        } else {
            // Day and lesson counts cap at 9999: 10000 shows "9999+" at size 16, while 42 shows
            // "42" at size 26.
            if(value > dayMax){
                view.setTextSize(16);
                view.setText(dayMax + "+");
                return;
            }else{
                view.setTextSize(26);
                displayText = String.valueOf(value);
            }
        }
        view.setText(displayText);
    }

    public final void refreshStudyData() {
        // Without data all three show "0", and their text size is left as it was.
        if (studyData == null) {
            dayText.setText("0");
            timeText.setText("0");
            numText.setText("0");
        }else {
            setStatText(dayText,studyData.getTotalDaysLearned(),false);
            setStatText(timeText,studyData.getTotalMinutesLearned(),true);
            setStatText(numText,studyData.getTotalLessonCount(),false);
        }
    }
}
