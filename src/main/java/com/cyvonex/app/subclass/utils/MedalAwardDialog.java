/*
 * Overlay dialog for a reward popup that shows either a certificate image built on the device or a
 * medal image downloaded from a URL, chosen by the popup's type. bindContent sets the title, a
 * jump button that opens the popup's link and a close button; each button ends in dismissView, so
 * the listener passed to show fires.
 */
package com.cyvonex.app.subclass.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.net.model.LearnRewardPopup;
import com.cyvonex.appengine.certificate.LearningCertificateViewUtils;

import app.nav.RouterManager;
import app.schedule.ScheduleTracker;
import account.AccountManager2;

public class MedalAwardDialog extends BaseViewDialog<LearnRewardPopup> {

    @Override
    public int getLayoutId() {
        return R.layout.m_sub_medal_award_dialog;
    }


    @Override
    public void bindContent(Context context, LearnRewardPopup info, OnDismissListener onDismissListener) {
        // The current student id is read only for the tracking calls below.
        String studentId = AccountManager2.getInstance(context).getStudentId();
        TextView levelTitle = contentView.findViewById(R.id.medal_dialog_level_title);
        View btn = contentView.findViewById(R.id.medal_dialog_btn);
        View closeBtn = contentView.findViewById(R.id.medal_dialog_close);
        ImageView certificateIcon = contentView.findViewById(R.id.medal_dialog_certificate_icon);
        ImageView medalIcon = contentView.findViewById(R.id.medal_dialog_medal_icon);
        levelTitle.setText(info.getTitle());
        btn.setOnClickListener(clicked -> onJumpClicked(info, onDismissListener, clicked));
        closeBtn.setOnClickListener(clicked -> onConfirmClicked(onDismissListener, clicked));
        // Type 3 gets a certificate; every other type, including unknown ones, shows the medal
        // image.
        if (info.getType() == 3) {
            certificateIcon.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the medal's space in the layout while the certificate shows; the
            // other branch hides the certificate with GONE instead.
            medalIcon.setVisibility(View.INVISIBLE);
            // The certificate fields are copied from the popup and drawn into a bitmap here, so
            // this type needs no image download.
            LearningCertificateViewUtils.CertificateInfo data = new LearningCertificateViewUtils.CertificateInfo();
            data.enDesc = info.getEnDesc();
            data.desc = info.getDesc();
            data.englishName = info.getEnglishName();
            data.name = info.getName();
            data.level = info.getLevel();
            data.awardDate = LearningCertificateViewUtils.formatAwardTime(info.getAwardTime());
            certificateIcon.setImageBitmap(LearningCertificateViewUtils.createCertificateBitmap(context, data));
            // The tracking calls in both branches run when the dialog is bound, not when a button
            // is clicked.
            ScheduleTracker.trackMedalClick(context, studentId);
        } else {
            certificateIcon.setVisibility(View.GONE);
            medalIcon.setVisibility(View.VISIBLE);
            // Glide loads asynchronously with the request tied to the given context, and
            // centerInside fits the image inside the view without cropping.
            Glide.with(context).load(info.getImgUrl()).centerInside().into(medalIcon);
            ScheduleTracker.trackCheckDetailsClick(context, studentId);
        }
        closeBtn.setOnClickListener(clicked -> onCloseClicked(onDismissListener, clicked));
    }

    @SensorsDataInstrumented
    private void onJumpClicked(LearnRewardPopup info, OnDismissListener onDismissListener, View clicked) {
        // Navigation uses the clicked view's context and happens before the dismiss, whose
        // listener may then start the next overlay.
        RouterManager.getInstance().buildPostcard(info.getJumpLink()).navigation(clicked.getContext());
        dismissView(onDismissListener);
        SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
    }

    @SensorsDataInstrumented
    private void onConfirmClicked(OnDismissListener onDismissListener, View clicked) {
        dismissView(onDismissListener);
        SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(OnDismissListener onDismissListener, View clicked) {
        dismissView(onDismissListener);
        SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
    }
}
