/*
 * Footer row holder for both energy adapters. It inflates energy_center_recy_footer and nothing
 * more, because initView, bindData, resetView and bind all have empty bodies. The footer therefore
 * shows only the layout's static content.
 */
package com.cyvonex.aichat.zalrera.energy.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;
import com.cyvonex.zalrera.aichat.R;

import viewholder.BaseViewHolder;

public class EnergyPageFooterHolder extends BaseViewHolder<Object> {

    public final Context context;

    public EnergyPageFooterHolder(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.energy_center_recy_footer;
    }

    @Override
    public void initView(final View self) {

    }

    /**
     * 所有和数据相关的都在这个方法里面处理
     */
    @Override
    public void bindData(Object data, int position) {
    }

    @Override
    public void resetView() {
    }


    public void bind(Context context, EnergyCenterBean data, int position) {

    }
}
