/*
 * A full-screen dialog for voice playback settings: a toggle whose state is read and written as
 * VoiceSettings' spread flag, and a choice among four speeds. onCreate inflates the layout, binds
 * the views and loads the saved values. Clicks only change local fields and the highlights. The
 * confirm button writes the values back to VoiceSettings, and only when at least one of them
 * differs from what is stored. The close button dismisses without writing anything.
 */
package com.cyvonex.aichat.cytalia.chatlist.practice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.DialogWindowHelper;

import app.track.ai.AiEventTracker;

import java.util.Objects;

import immersive.ImmersiveUtils;

import app.util4.VoiceSettings;

import app.ui.ToastHelper;

/**
 * 语音播报设置dialog
 */

public class StudyVoiceSettingDialog extends Dialog implements View.OnClickListener {

    public ImageView spreadImage;
    public TextView speedOneText, speedTwoText, speedThreeText, speedFourText;
    public Context context;

    /**
     * Working copy of the toggle. It is loaded in refreshState, flipped by clicks, and saved only
     * on confirm.
     */
    public boolean isSpreadOpen = false;

    /**
     * Working copy of the chosen speed. Clicks set it to one of 1.25, 1.0, 0.9 or 0.75, and
     * confirm saves it.
     */
    public double speed;


    public StudyVoiceSettingDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogTheme);
        this.context = context;
    }

    /**
     * Reloads both working fields from VoiceSettings and repaints the views, which discards any
     * unconfirmed clicks. It needs initViews to have run, because it touches spreadImage and the
     * speed TextViews.
     */
    public final void refreshState() {
        isSpreadOpen = VoiceSettings.isSpreadEnabled(context);
        speed = VoiceSettings.getVoiceNumber(context);

        spreadImage.setBackgroundResource((VoiceSettings.isSpreadEnabled(context))
                ? R.drawable.ai_study_voice_setting_img_open_bg
                : R.drawable.ai_study_voice_setting_img_close_bg);

        updateSpeedUi(speed);
    }

    /**
     * 初始化View
     *
     */
    public final void initViews() {
        ImageView imgClose = findViewById(R.id.ai_study_setting_dialog_img_close);
        TextView textConfirm = findViewById(R.id.ai_study_voice_setting_dialog_text_confirm);
        spreadImage = findViewById(R.id.ai_study_voice_setting_dialog_img_spread);
        speedOneText = findViewById(R.id.ai_study_voice_setting_dialog_tv_one);
        speedTwoText = findViewById(R.id.ai_study_voice_setting_dialog_tv_two);
        speedThreeText = findViewById(R.id.ai_study_voice_setting_dialog_tv_three);
        speedFourText = findViewById(R.id.ai_study_voice_setting_dialog_tv_four);
        imgClose.setOnClickListener(this);
        textConfirm.setOnClickListener(this);
        spreadImage.setOnClickListener(this);
        speedOneText.setOnClickListener(this);
        speedTwoText.setOnClickListener(this);
        speedThreeText.setOnClickListener(this);
        speedFourText.setOnClickListener(this);
    }

    /**
     * Highlights the item whose fixed value exactly equals the given speed. A stored speed outside
     * the four values, for example 1.5, leaves no item highlighted.
     */
    public void updateSpeedUi(double speed) {
        setSpeedItemStyle(speedOneText, speed == 1.25);
        setSpeedItemStyle(speedTwoText, speed == 1.0);
        setSpeedItemStyle(speedThreeText, speed == 0.9);
        setSpeedItemStyle(speedFourText, speed == 0.75);
    }

    public void setSpeedItemStyle(TextView view, boolean isSelected) {
        if (isSelected) {
            view.setBackgroundResource(R.drawable.ai_chat_radius_20_ffede6_bg);
            view.setTextColor(context.getColor(R.color.color_ff661a));
        } else {
            view.setBackgroundResource(R.drawable.ai_study_voice_setting_dialog_tv_speed_bg);
            view.setTextColor(context.getColor(R.color.color_666666));
        }
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Each branch only updates local state and styling, except confirm, which persists. Any
        // unmatched id falls through to the click tracking at the end.
        int i = view.getId();
        if (i == R.id.ai_study_setting_dialog_img_close) {
            dismiss();
        } else if (i == R.id.ai_study_voice_setting_dialog_img_spread) {
            isSpreadOpen = !isSpreadOpen;
            spreadImage.setBackgroundResource(isSpreadOpen
                    ? R.drawable.ai_study_voice_setting_img_open_bg
                    : R.drawable.ai_study_voice_setting_img_close_bg);
            AiEventTracker.logSettingShowTextClick();
        } else if (i == R.id.ai_study_voice_setting_dialog_tv_one) {
            speed = 1.25;
            updateSpeedUi(speed);
            AiEventTracker.logSettingSpeedClick("1.25");
        } else if (i == R.id.ai_study_voice_setting_dialog_tv_two) {
            speed = 1.0;
            updateSpeedUi(speed);
            AiEventTracker.logSettingSpeedClick("1.0");
        } else if (i == R.id.ai_study_voice_setting_dialog_tv_three) {
            speed = 0.9;
            updateSpeedUi(speed);
            AiEventTracker.logSettingSpeedClick("0.9");
        } else if (i == R.id.ai_study_voice_setting_dialog_tv_four) {
            speed = 0.75;
            updateSpeedUi(speed);
            AiEventTracker.logSettingSpeedClick("0.75");
        } else if (i == R.id.ai_study_voice_setting_dialog_text_confirm) {
            // Compares against the stored values so an unchanged confirm skips the write and the
            // success toast. For example, picking 0.9 and then 1.0 again when 1.0 is stored saves
            // nothing.
            if ((isSpreadOpen != VoiceSettings.isSpreadEnabled(this.context))
                    || (speed != VoiceSettings.getVoiceNumber(this.context))) {
                VoiceSettings.setSpreadEnabled(this.context, isSpreadOpen);
                // The speed is stored as its decimal string, for example "0.75".
                VoiceSettings.setVoiceNumber(this.context, String.valueOf(speed));
                ToastHelper.showToast(context, "设置成功");
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because the findViewById calls resolve against
        // it.
        setContentView(R.layout.ai_study_practice_voice_setting);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        AiEventTracker.logSettingClick();
        Window window = getWindow();
        // Full-screen flag plus MATCH_PARENT layout lets the dialog cover the whole screen,
        // including the status bar area.
        Objects.requireNonNull(window).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImmersiveUtils.setImmersive(getWindow());
        DialogWindowHelper.applyImmersiveMode(this);
        // initViews must come before refreshState, because refreshState reads the views bound
        // here.
        initViews();
        refreshState();
    }
}
