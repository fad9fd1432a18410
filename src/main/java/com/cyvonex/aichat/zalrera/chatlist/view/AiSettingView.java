/*
 * A horizontal, centered settings button that inflates its own layout and opens a
 * VoiceSettingDialog when tapped. The two flags passed to the dialog are read at click time, so
 * setter calls affect the next dialog opened. disable dims it to half alpha and turns it off;
 * enable restores it.
 */
package com.cyvonex.aichat.zalrera.chatlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.zalrera.aichat.R;

import app.practice.dialog.VoiceSettingDialog;

public class AiSettingView extends LinearLayoutCompat {

    /**
     * Defaults used if the setters are never called: the random option is hidden and the spread
     * option is shown.
     */
    private boolean mIsShowRandom=false;
    private boolean mIsShowSpread=true;

    public AiSettingView(@NonNull Context context) {
        this(context, null);
    }

    public AiSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ai_chat_setting_layout, this);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        setOnClickListener(v -> {
            new VoiceSettingDialog(getContext(),mIsShowRandom,mIsShowSpread).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A disabled view does not dispatch clicks to its listener, so the dialog cannot open until
     * enable is called.
     */
    public void disable(){
        setAlpha(0.5f);
        setEnabled(false);
    }

    public void enable(){
        setAlpha(1.0f);
        setEnabled(true);
    }

    public void setShowRandom(boolean isShowRandom){
        this.mIsShowRandom=isShowRandom;
    }

    public void setShowSpread(boolean isShowSpread) {
        this.mIsShowSpread = isShowSpread;
    }
}
