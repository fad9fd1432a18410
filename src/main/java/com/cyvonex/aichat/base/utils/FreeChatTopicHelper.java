/*
 * Opens the theme dialog for the free chat once the activity is known to be alive, and passes it
 * the topic list and the listener that gets the chosen topic. It also passes the chat presenter,
 * but only when it is a DKPracticePresenter; any other presenter is passed as null.
 */
package com.cyvonex.aichat.base.utils;

import android.app.Activity;
import android.view.View;

import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.zalrera.chatlist.practice.presenter.DKPracticePresenter;
import com.cyvonex.aichat.zalrera.chooselevel.dialog.ChooseThemeDialog;

import app.chat.presenter.ChatPresenter2;

import java.util.List;

/**
 * Topic menu of the free chat: shows the themes and reports the one confirmed.
 */
public class FreeChatTopicHelper {

    /**
     * Receives the topic confirmed in the dialog; this helper only forwards the listener to
     * setupThemes and never calls it itself.
     */
    public interface TopicChooseListener {
        void onGetResult(ChatCommonBean.TopicListBean topicListBean);
    }

    /**
     * The anchor view is not used for placing: the theme dialog opens at the bottom of the page.
     * A gone or finishing activity shows nothing.
     */
    public static void show(Activity activity, ChatPresenter2 presenter, View anchor,
                            List<ChatCommonBean.TopicListBean> topicList, TopicChooseListener listener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ChooseThemeDialog dialog = new ChooseThemeDialog(activity);
        // The dialog is shown first and filled by setupThemes after, so the themes are set on a
        // dialog already on screen.
        dialog.show();
        // A null presenter also gives null here, since instanceof is false for null.
        dialog.setupThemes(topicList, listener,
                presenter instanceof DKPracticePresenter ? (DKPracticePresenter) presenter : null);
    }
}
