/*
 * Builds the tag chips of a flow layout, one per theme, and routes a tap either to a theme's own
 * link or to a theme content screen. setThemes swaps the list and tells the flow layout to
 * rebuild. createView then inflates a new chip for each position, so chips are never reused. The
 * "all themes" chip is recognised by its display text, which both the click logic and the chip
 * styling compare against ALL_THEMES_LABEL.
 */
package com.cyvonex.app.study.parentcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ThemeDetial;
import com.cyvonex.app.study.parentcenter.view.XFlowLayout;

import app.nav.RouterManager;
import app.tracking3.ParentTracking;

import ui.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ParentCenterThemeTagAdapter extends XFlowLayout.Adapter {
    /**
     * Display text that marks the chip for all themes: such a chip shows no theme icon and may
     * carry its own jump link.
     */
    public static final String ALL_THEMES_LABEL="全部主题";
    public Context context;

    /**
     * Starts empty so getItemCount returns 0 before setThemes is called.
     */
    public List<ThemeDetial> themes = new ArrayList<ThemeDetial>();

    public ParentCenterThemeTagAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied, and notifyDataChanged makes the flow layout
     * rebuild its chips.
     */
    public void setThemes(List<ThemeDetial> themes) {
        this.themes = themes;
        notifyDataChanged();
    }

    @SensorsDataInstrumented
    private void onThemeClick(int index, View v){
        // The click is tracked before navigating, whichever branch runs.
        ParentTracking.trackTopicDetailClick(context, themes.get(index).id);
        // Only the all-themes chip with a non-empty link follows its own link; every other chip,
        // including an all-themes chip without a link, opens the theme content route with its id.
        if(themes.get(index).themeName.equals(ALL_THEMES_LABEL) && !TextUtils.isEmpty(themes.get(index).jumpLink)) {
            RouterManager.getInstance()
                    .buildPostcard(themes.get(index).jumpLink)
                    .navigation();
        } else {
            RouterManager.getInstance()
                    .buildPostcard("/app/parentcenter/themecontent")
                    .withString("themeId", themes.get(index).id)
                    .navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public View createView(int position) {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.m_study_layout_item_parentcenter_tag, null);
        // Chips get 8dp of space on the top and right and none on the left or bottom, so a row of
        // chips starts flush with the layout edge.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int marginLeft = 0;
        int marginRight = DensityUtils.dp2px(context,8);
        int marginTop = DensityUtils.dp2px(context,8);
        int marginBottom =0;
        params.setMargins(marginLeft,marginTop,marginRight,marginBottom);
        inflate.setLayoutParams(params);

        // The position is captured when the chip is built, so the flow layout has to recreate
        // chips after the list changes to keep clicks pointing at the right theme.
        inflate.setOnClickListener(v -> onThemeClick(position, v));

        TextView txv_tag = inflate.findViewById(R.id.txv_tag);
        txv_tag.setText(themes.get(position).themeName);


        ImageView img_action = inflate.findViewById(R.id.img_action);
        // Only the values 0 and 1 change the action icon; any other value leaves the visibility
        // set in the layout.
        if(themes.get(position).activity == 0) {
            img_action.setVisibility(View.GONE);
        } else if(themes.get(position).activity == 1) {
            img_action.setVisibility(View.VISIBLE);
        }

        ImageView img_theme = inflate.findViewById(R.id.img_theme);
        // The all-themes chip drops the theme icon and instead gets 7dp of left text padding.
        if(txv_tag.getText().equals(ALL_THEMES_LABEL)) {
            img_theme.setVisibility(View.GONE);
            txv_tag.setPadding(DensityUtils.dp2px(context, 7),0,0,0);
        } else {
            img_theme.setVisibility(View.VISIBLE);
        }

        return inflate;
    }


}
