/*
 * Overlay dialog showing three increments from a StudyAddInfo, each with a leading plus sign, plus
 * a close button and an action button. Closing only dismisses; the action button records a click,
 * opens the study plan dialog and then dismisses, so the dismiss listener fires on both paths.
 */
package com.cyvonex.app.subclass.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import statistics.StatisticsUtil;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.uicomponents.laststudy.StudyAddInfo;
import com.cyvonex.app.uicomponents.studyplan.StudyPlanDialog;

import java.text.MessageFormat;

public class LastStudyDialog extends BaseViewDialog<StudyAddInfo> {

    @Override
    public int getLayoutId() {
        return R.layout.m_sub_last_study_dialog;
    }

    @Override
    public void bindContent(final Context context, StudyAddInfo data, OnDismissListener onDismissListener) {
        // These views come from the layout inflated by BaseViewDialog.show, which has already set
        // contentView before calling this method.
        TextView scoreTextView = contentView.findViewById(R.id.last_study_dialog_learning_score);
        TextView coreTextView = contentView.findViewById(R.id.last_study_dialog_learning_core);
        TextView lanTextView = contentView.findViewById(R.id.last_study_dialog_learning_lan);
        View actionButton = contentView.findViewById(R.id.last_study_dialog_btn);
        View closeButton = contentView.findViewById(R.id.last_study_dialog_close);
        closeButton.setOnClickListener(clicked -> onCloseClicked(onDismissListener, clicked));
        actionButton.setOnClickListener(clicked -> onActionClicked(context, onDismissListener, clicked));

        // MessageFormat formats numbers with the default locale's grouping, so 1234 becomes
        // "+1,234" in an English locale, and a null argument prints as "+null".
        coreTextView.setText(MessageFormat.format("+{0}", data.getVocabularyAdd()));
        lanTextView.setText(MessageFormat.format("+{0}", data.getLexileAdd()));
        scoreTextView.setText(MessageFormat.format("+{0}", data.getLearnPointAdd()));
    }

    @SensorsDataInstrumented
    private void onCloseClicked(OnDismissListener onDismissListener, View clicked) {
        dismissView(onDismissListener);
        SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
    }

    @SensorsDataInstrumented
    private void onActionClicked(Context context, OnDismissListener onDismissListener, View clicked) {
        StatisticsUtil.trackClick(context);
        // The study plan dialog opens before this overlay is dismissed; dismissing then fires the
        // listener, which may show the next queued overlay.
        new StudyPlanDialog(context, R.style.lib_ui_components_dialog).show();
        dismissView(onDismissListener);
        SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
    }
}
