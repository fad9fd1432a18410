/*
 * Clickable row that inflates the study chat settings layout, lays its children out horizontally
 * and centred, and opens the voice settings dialog when any part of the row is tapped.
 */
package com.cyvonex.aichat.cytalia.chatlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.cytalia.chatlist.practice.dialog.StudyVoiceSettingDialog;
import com.cyvonex.zalrera.aichat.R;

public class StudySettingView extends LinearLayoutCompat {

    /**
     * 是否需要随机
     */
    private boolean mIsShow = false;

    public void setShowRandom(boolean show) {
        this.mIsShow = show;
    }

    public StudySettingView(@NonNull Context context) {
        this(context, null);
    }

    public StudySettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudySettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ai_study_chat_setting_layout, this);

        // Gravity and orientation are set in code, so the inflated children always form a centred
        // horizontal row.
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);

        setOnClickListener(this::onSettingClick);
    }

    @SensorsDataInstrumented
    private void onSettingClick(View view) {
        new StudyVoiceSettingDialog(getContext()).show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
