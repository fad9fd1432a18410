/*
 * Fills the energy center header row from the bean's aiInfoBean. It shows the used and total
 * counts, an insufficiency hint, an empty-state error view, and an exchange button whose look and
 * enabled state follow canExchange. initView must run before bindData, because bindData writes
 * straight into the views initView finds. Tapping exchange logs a click and opens the route
 * resolved from exchangeUrl. Tapping the explanation area shows or hides the explanation text and
 * logs that too. isBtn is the only state kept between taps.
 */
package com.cyvonex.aichat.zalrera.energy.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.zalrera.home.bean.AiInfoBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import app.router3.Router;

import app.track.speaking.SpeakingAiTracker;

import app.variant.VariantHelper;

import viewholder.BaseViewHolder;

public class EnergyPageHeaderHolder extends BaseViewHolder<Object> {

    public TextView usedText;
    public TextView surplusText;
    public TextView exchangeText;
    public LinearLayoutCompat hintLayout;
    public CommonErrorView errorView;
    public RelativeLayout headerLayout;
    public LinearLayoutCompat knowLayout;
    public TextView knowText;
    public final Context context;
    public boolean isBtn = false;

    public EnergyPageHeaderHolder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.energy_center_recy_header;
    }

    @Override
    public void initView(final View self) {
        usedText = self.findViewById(R.id.energy_center_header_text_used);
        surplusText = self.findViewById(R.id.energy_center_header_text_surplus);
        exchangeText = self.findViewById(R.id.energy_center_header_text_exchange);
        hintLayout = self.findViewById(R.id.energy_center_header_linear_hint);
        errorView = self.findViewById(R.id.energy_center_header_error);
        headerLayout = self.findViewById(R.id.energy_center_header_rela_header);
        knowLayout = self.findViewById(R.id.energy_center_header_know_linear);
        knowText = self.findViewById(R.id.energy_center_header_know_tv);
    }

    /**
     * 所有和数据相关的都在这个方法里面处理
     */
    @Override
    public void bindData(Object data, int position) {
        if (!(data instanceof EnergyCenterBean)) return;
        EnergyCenterBean bean = (EnergyCenterBean) data;
        // aiInfo is used without a null check; EnergyCenterExpandAdapter only gives the header
        // type to beans whose aiInfoBean is non-null.
        final AiInfoBean aiInfo = bean.aiInfoBean;
        usedText.setText(String.valueOf(aiInfo.usedCount));
        surplusText.setText(String.valueOf(aiInfo.totalCount));
        // The hint is shown only when insufficient is true; otherwise it is GONE and takes no
        // space.
        if (aiInfo.insufficient) {
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            hintLayout.setVisibility(View.GONE);
        }
        // The height is set on this params object: MATCH_PARENT for an empty list, so the header
        // and its error view take the parent's full height, and WRAP_CONTENT when records follow.
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        if (bean.isEmpty) {
            //显示空
            errorView.setCommonType(1).setErrorText("你还没有使用过AI能量呦").build();
            errorView.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            //显示正常列表
            errorView.setVisibility(View.GONE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The enabled state, background and text color all switch together on canExchange.
        if (aiInfo.canExchange) {
            exchangeText.setEnabled(true);
            exchangeText.setBackgroundResource(R.drawable.energy_center_header_text_exchange_bg);
            TypedValue typedValue = new TypedValue();
            // Passing true resolves references, so typedValue.data holds the final color for the
            // holder's current theme, not a reference to it.
            context.getTheme().resolveAttribute(R.attr.ai_attrs_energy_center_header_text_exchange_color, typedValue, true);
            exchangeText.setTextColor(typedValue.data);

        } else {
            exchangeText.setBackgroundResource(R.drawable.energy_center_header_text_exchange_bg_false);
            exchangeText.setEnabled(false);
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.ai_attrs_color_cbd5e1_c0c4c9, typedValue, true);
            exchangeText.setTextColor(typedValue.data);
        }
        // A new listener is set on every bind and replaces the old one. The closure captures this
        // bind's aiInfo, so the route always follows the data bound last.
        exchangeText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SpeakingAiTracker.logEnergyRedeemClick(2);
                Router.navigateWithContext(VariantHelper.resolveChatRoute(aiInfo.exchangeUrl),context);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        knowLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // isBtn true means the text is shown. For example, the first tap with isBtn false
                // shows knowText and sets isBtn to true, and the second tap hides it. Neither
                // bindData nor resetView resets isBtn, so the toggle state stays with this holder
                // instance across rebinds.
                if (isBtn) {
                    knowText.setVisibility(View.GONE);
                } else {
                    knowText.setVisibility(View.VISIBLE);
                }
                isBtn = !isBtn;
                SpeakingAiTracker.logEnergyExplanationClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void resetView() {
    }

}
