/*
 * Shows a guide overlay from a fixed layout whose image is pushed down by a caller-given top
 * margin. A tap anywhere on the content dismisses it and logs the click.
 */
package aichat.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.util.BaseViewDialog;

public class ExamTitleGuideDialog extends BaseViewDialog<ExamTitleGuideDialog.GuideParams> {

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_exam_title_guide;
    }

    @Override
    public void bindView(Context ctx, GuideParams params, OnDismissListener listener) {
        View mItemImg = contentView.findViewById(R.id.ai_exam_guide_img);
        ((ViewGroup.MarginLayoutParams) mItemImg.getLayoutParams()).topMargin = params.topMargin;
        contentView.setOnClickListener(v -> onGuideClick(listener, v));
    }

    @SensorsDataInstrumented
    private void onGuideClick(OnDismissListener listener, View view) {
        // Dismisses first, then reports the tap to the analytics click tracker.
        dismissView(listener);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Carries the only per-show setting. topMargin is in pixels, as layout params expect.
     */
    public static class GuideParams {
        public int topMargin;
    }

}
