/*
 * Shows a bottom, full-screen list of free-chat topics, lets the user pick one and passes it to a
 * TopicChooseListener on confirm. onCreate inflates the layout and calls initViews, so
 * setupThemes, which fills the adapter and wires every button, must run after the dialog is
 * created. selectedTopic and the confirm button's enabled state move together: a theme click sets
 * both, and a non-empty refresh clears both. The refresh button reloads topics through the
 * presenter while a spin animation runs. dismiss stops that animation and any pending dismiss
 * countdown.
 */
package com.cyvonex.aichat.zalrera.chooselevel.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track.speaking.SpeakingAiTracker;
import app.ui.ToastHelper;
import app.ui.ViewAnimations;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.utils.FreeChatTopicHelper;
import com.cyvonex.aichat.zalrera.chatlist.practice.presenter.DKPracticePresenter;
import com.cyvonex.aichat.zalrera.chooselevel.adapter.ThemePopAdapter;
import com.cyvonex.zalrera.aichat.R;

import java.util.List;

import com.melderio.cyvonex.engine.utils.ScreenUtils;

public class ChooseThemeDialog extends Dialog {
    public ImageView    cancelView;
    public ImageView    refreshView;
    public TextView     cancelTextView;
    public TextView     confirmView;
    public RecyclerView themeRecyclerView;
    public RelativeLayout rootLayout;
    /**
     * Kept from the constructor and used for the adapter, the layout manager and the error toast.
     */
    public Context  dialogContext;
    public ThemePopAdapter themeAdapter;
    /**
     * Spin on the refresh icon; replaced on each refresh click and cancelled by dismiss.
     */
    public ObjectAnimator  refreshAnimator;
    public ChatCommonBean.TopicListBean selectedTopic;
    /**
     * One-shot timer from startDismissCountdown; null when none is pending.
     */
    public CountDownTimer dismissTimer;

    /**
     * dialogContext is set by every constructor; the adapter and layout
     * manager depend on it.
     */
    public ChooseThemeDialog(@NonNull Context context) {
        super(context);
        dialogContext = context;
    }

    public ChooseThemeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        dialogContext = context;
    }


    public ChooseThemeDialog(@NonNull Context context, boolean cancelable,
                                @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        dialogContext = context;
    }

    public final void initViews(){
        cancelView = (ImageView)findViewById(R.id.ai_chat_pop_image_cancel);
        refreshView = (ImageView)findViewById(R.id.ai_chat_pop_image_refresh);
        themeRecyclerView = (RecyclerView)findViewById(R.id.ai_chat_pop_recyclerview);
        rootLayout = (RelativeLayout)findViewById(R.id.ai_chat_pop_rela);
        cancelTextView = (TextView)findViewById(R.id.ai_chat_pop_text_cancel);
        confirmView = (TextView)findViewById(R.id.ai_chat_pop_text_confirm);
        // Confirm starts disabled; onThemeSelected enables it at the same time as it sets
        // selectedTopic.
        confirmView.setEnabled(false);
        themeRecyclerView.setLayoutManager(new LinearLayoutManager(dialogContext));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_chat_popwindow_theme);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        getWindow().setGravity(Gravity.BOTTOM);
        // -1 is MATCH_PARENT, so the window fills the screen.
        getWindow().setLayout(-1, -1);
        //动画效果
        getWindow().setWindowAnimations(R.style.dialog_animation);
        ScreenUtils.setStatusBarTranslucent(getWindow());
        initViews();
    }

    @Override
    public void dismiss() {
        // The timer is cleared after super.dismiss, so a countdown whose onFinish calls dismiss
        // also resets dismissTimer to null.
        super.dismiss();
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
        }
    }

    /**
     * 倒计时dismiss
     */
    public void startDismissCountdown() {
        // Closes the dialog after 250 ms. A second call cancels the first timer, so the delay
        // restarts instead of stacking.
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
        // The interval equals the total time, so onTick has nothing to do and only onFinish
        // matters.
        dismissTimer = new CountDownTimer(250, 250) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        dismissTimer.start();
    }

    /**
     * Creates the adapter on first use and afterwards only replaces its topics; position -1 shows
     * no row as selected. Each call registers new click handlers that capture the given listener
     * and presenter.
     */
    public void setupThemes(List<ChatCommonBean.TopicListBean> themes, FreeChatTopicHelper.TopicChooseListener confirmTopicListener, DKPracticePresenter presenter) {
        if (themeAdapter == null) {
            themeAdapter = new ThemePopAdapter(dialogContext);
            themeRecyclerView.setAdapter(themeAdapter);
        }
        themeAdapter.setTopics(themes);
        themeAdapter.setSelectedPosition(-1);

        cancelView.setOnClickListener(this::onCloseClicked);
        cancelTextView.setOnClickListener(this::onTextCancelClicked);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Hands the current selection to the listener, then closes the dialog.
                confirmTopicListener.onGetResult(selectedTopic);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        refreshView.setOnClickListener(view -> onRefreshClicked(presenter, view));

        themeAdapter.setOnItemClickListener((position, topic) -> onThemeSelected(confirmTopicListener, position, topic));
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTextCancelClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRefreshClicked(DKPracticePresenter presenter, View view) {
        // Cancels any running spin before starting a new one on refreshView, then asks the
        // presenter for fresh common info.
        SpeakingAiTracker.logFreeConversationChangeTopicsClick();
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
        }
        refreshAnimator = ViewAnimations.spin(refreshView, 500, 0, 0.0F, 360.0F);

        presenter.loadChatCommonInfo(new DKPracticePresenter.CommonListener() {
            @Override
            public void onSuccess(@Nullable ChatCommonBean result) {
                if (result != null) {
                    List<ChatCommonBean.TopicListBean> freeChatTopic = result.topicList;
                    // A refresh that replaces the topics also clears selectedTopic, the
                    // adapter's selected position and the confirm button.
                    themeAdapter.setTopics(freeChatTopic);
                    // A null or empty topic list is still handed to the adapter, but selectedTopic
                    // and the confirm button keep their previous state.
                    if (freeChatTopic != null && freeChatTopic.size() > 0) {
                        themeAdapter.setSelectedPosition(-1);
                        selectedTopic = null;
                        confirmView.setEnabled(false);
                    }
                }
                // Success stops the spin whether or not result was null, and onError stops it
                // after the toast.
                refreshAnimator.end();
                refreshAnimator.cancel();
            }

            @Override
            public void onError() {
                ToastHelper.showToast(dialogContext, "数据请求失败~");
                refreshAnimator.end();
                refreshAnimator.cancel();
            }
        }, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * A selection is recorded only when a listener was given to setupThemes. With null, clicks
     * change nothing and confirm stays as it was.
     */
    private void onThemeSelected(FreeChatTopicHelper.TopicChooseListener confirmTopicListener, int position, ChatCommonBean.TopicListBean topic){
        if (confirmTopicListener != null) {
            themeAdapter.setSelectedPosition(position);
            selectedTopic = topic;
            confirmView.setEnabled(true);
        }
    }
}
