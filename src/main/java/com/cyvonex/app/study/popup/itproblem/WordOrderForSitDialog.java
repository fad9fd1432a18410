/*
 * Shows a two-button popup from a WorkOrderForSitInfo. onCreate runs setupViews, which sizes and
 * inflates the content, wires the cancel and confirm listeners and calls bindInfo. setInfo may run
 * before or after that: bindInfo does nothing until the title view exists, and setupViews binds
 * whatever info was stored earlier. Each bind writes the info's version into StudyPreferences.
 * Confirm opens info.url through the router when it is non-empty and then dismisses; cancel only
 * dismisses.
 */
package com.cyvonex.app.study.popup.itproblem;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.popup.preferences.StudyPreferences;

import ui.DensityUtils;

import app.nav.RouterManager;

public class WordOrderForSitDialog extends Dialog {
    public TextView titleView;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;
    public WorkOrderForSitInfo info;


    public WordOrderForSitDialog(@NonNull Context context) {
        super(context);
    }

    public WordOrderForSitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public WordOrderForSitDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public final void setupViews() {
        // Width is the display width minus twice the value DensityUtils.dp returns for 40. With a
        // 1080 display and a return of 120, it is 1080 - 240 = 840.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dp(getContext(), 40.0F) * 2;
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dp(getContext(), 140.0F);
        layoutParams.bottomMargin = DensityUtils.dp(getContext(), 140.0F);
        // The inflated view has no parent, so the margin params passed here are the layout params
        // it is set with.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.m_sub_layout_work_order, null), layoutParams);

        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        leftButton = findViewById(R.id.left_btn);
        rightButton = findViewById(R.id.right_btn);

        // 滑动
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        leftButton.setText("取消");
        rightButton.setText("去检测");
        // The listener fields are assigned by field initializers during construction, so they are
        // already non-null when onCreate reaches this point.
        leftButton.setOnClickListener(cancelClickListener);
        rightButton.setOnClickListener(confirmClickListener);

        bindInfo();
    }

    /**
     * A null info is still stored, which replaces the previous one so that confirm only dismisses,
     * but the text already shown stays as it was.
     */
    public void setInfo(WorkOrderForSitInfo info) {
        this.info = info;
        if (info == null) {
            return;
        }

        bindInfo();
    }

    /**
     * Returns without effect while info is null or the views have not been looked up. The version
     * is written on every bind, so calling setInfo after creation writes it once more.
     */
    public final void bindInfo() {
        if (info == null || titleView == null) {
            return;
        }
        titleView.setText(info.title);
        contentView.setText(info.subTitle);

        StudyPreferences.setWorkOrderForSitVersion(getContext(), info.version);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    public View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (info != null && !TextUtils.isEmpty(info.url)) {
                RouterManager.getInstance()
                        .buildPostcard(info.url)
                        .navigation(v.getContext());
            }

            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
