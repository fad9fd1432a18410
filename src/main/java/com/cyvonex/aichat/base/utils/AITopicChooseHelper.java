/*
 * Shows the level-choice dialog with a topic list and the current topic and level ids, and passes
 * the user's pick back as a topic and one of its levels. The dialog's own listener is bridged to
 * TopicChooseListener through notifyResult, which does nothing when no listener was given.
 */
package com.cyvonex.aichat.base.utils;

import android.app.Activity;

import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.zalrera.chooselevel.dialog.ChooseLevelDialog;
import com.cyvonex.zalrera.aichat.R;

import java.util.List;

public class AITopicChooseHelper {

    public interface TopicChooseListener {
        void onGetResult(ChatCommonBean.TopicListBean topicListBean, ChatCommonBean.TopicListBean.TopicLevelListBean levelListBean);
    }

    public static void showTopicChooser(Activity activity, List<ChatCommonBean.TopicListBean> topicList, int topicId, int levelId, TopicChooseListener listener) {
        ChooseLevelDialog chooseLevelDialog = new ChooseLevelDialog(activity, R.style.CommonDialogTheme);
        chooseLevelDialog.show();
        chooseLevelDialog.setData(topicId, levelId, topicList);
        // The chosen topic and level pass through unchanged to the caller's listener.
        chooseLevelDialog.setTopicChooseListener((topicListBean, topicLevelListBean) -> {
            notifyResult(listener, topicListBean, topicLevelListBean);
        });

    }

    public static void notifyResult(TopicChooseListener listener, ChatCommonBean.TopicListBean topicListBean, ChatCommonBean.TopicListBean.TopicLevelListBean topicLevelListBean) {
        if (listener != null) {
            listener.onGetResult(topicListBean, topicLevelListBean);
        }
    }

}
