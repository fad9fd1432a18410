/*
 * Binds the header item of the energy exchange list. It shows the course name and AI energy count
 * taken from the EnergyCenterBean's exchange info, and it switches to a full-height empty-state
 * view when the item is flagged empty. Tapping the exchange button opens a two-button dialog
 * showing the info's reminder message. The dialog's "立即兑换" (exchange now) button leads to
 * onConfirmClick, which passes the course id to the listener supplied by the adapter. exchangeInfo
 * is kept on the holder, so the click handlers read whatever the latest bind stored.
 */
package energy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.energy.adapter.EnergyExchangeExpandAdapter;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.zalrera.energy.bean.ExchangeInfoBean;
import com.cyvonex.app.rv.BaseItemHolder;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.CommonDialogUtils;
import com.cyvonex.zalrera.commonui.dialog.DialogConfig;
import com.cyvonex.zalrera.commonui.view.FontTextView;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

public class ExchangeHeaderViewHolder extends BaseItemHolder<Object> {

    public final Context context;
    /**
     * Supplied by the adapter; a null listener makes the confirm action do nothing beyond click
     * tracking.
     */
    public EnergyExchangeExpandAdapter.OnConfirmExcahngeListener confirmListener;

    // ui
    public FontTextView classNumView;
    public FontTextView aiNumView;
    public TextView courseNameView;
    public TextView exchangeButton;
    public CommonErrorView errorView;
    public RelativeLayout headerLayout;

    // data
    public ExchangeInfoBean exchangeInfo;

    public ExchangeHeaderViewHolder(Context context, EnergyExchangeExpandAdapter.OnConfirmExcahngeListener listener) {
        this.context = context;
        confirmListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_parent_energy_exchange_recy_header;
    }

    @Override
    public void initView(View view) {
        classNumView = view.findViewById(R.id.energy_exchange_header_text_class_num);
        aiNumView = view.findViewById(R.id.energy_exchange_header_tv_ainum);
        courseNameView = view.findViewById(R.id.energy_exchange_header_text_name);
        exchangeButton = view.findViewById(R.id.energy_exchange_header_text_exchange);
        errorView = view.findViewById(R.id.energy_exchange_header_error);
        headerLayout = view.findViewById(R.id.energy_exchange_header_rela_header);
    }

    @Override
    public void bindData(Object object, int position) {
        if (!(object instanceof EnergyCenterBean)) {
            return;
        }

        EnergyCenterBean item = (EnergyCenterBean) object;
        exchangeInfo = item.exchangeInfoBean;

        if (exchangeInfo == null) {
            // Without exchange info the views keep whatever an earlier bind put there, because
            // this return skips both the text updates and the new click listener.
            return;
        }

        courseNameView.setText(exchangeInfo.courseName);
        aiNumView.setText(String.valueOf(exchangeInfo.aiEnergyNum));

        // The height is changed on this same LayoutParams object in place.
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        // In the empty state the error view shows "你还没有兑换过AI能量呦" (you have not exchanged any AI
        // energy yet) and the header stretches to match its parent. Otherwise the header wraps its
        // content.
        if (item.isEmpty) {
            errorView.setCommonType(1)
                    .setErrorText("你还没有兑换过AI能量呦")
                    .build();
            errorView.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            errorView.setVisibility(View.GONE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // A new listener is set on each bind. It reads the exchangeInfo field when clicked, not
        // the value it held at bind time.
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (exchangeInfo != null) {
                    showConfirmDialog(exchangeInfo.remindMsg);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void release() {

    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        if (confirmListener != null) {
            confirmListener.confirmExchange(exchangeInfo.courseId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 弹窗
     */
    public final void showConfirmDialog(String message) {

        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.message = message;
        // The labels are swapped: the confirm slot reads "取消" (cancel) and the cancel slot reads
        // "立即兑换" (exchange now), so the exchange action is wired to cancelListener.
        dialogConfig.confirmText = "取消";
        dialogConfig.cancelText = "立即兑换";
        dialogConfig.cancelListener = view -> onConfirmClick(view);
        CommonDialogUtils.showSimpleDialog(context, dialogConfig);
    }
}
