/*
 * Binds recommendation items into list rows. Each bind fills an icon, title and subtitle, reports
 * an exposure with the row position and the item's tracking value, and sets a click listener that
 * opens the item's link and reports a click. Each row's analytics content is elementPrefix
 * followed by the title, so setElementPrefix should be called before rows bind. replaceItems swaps
 * the whole list and redraws.
 */
package com.cyvonex.app.study.controler.discovering.template.recommendnew;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import app.nav.RouterManager;
import app.tracking3.ParentTracking;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendNewAdapter extends SimpleAdapter<RecommendNewInfo.OtherRecommendInfo> {
    public String elementPrefix;

    public RecommendNewAdapter(Context context) {
        super(context, new ArrayList<RecommendNewInfo.OtherRecommendInfo>(), R.layout.m_study_layout_item_recommend);
    }

    @Override
    public void convert(final ViewHolder holder, RecommendNewInfo.OtherRecommendInfo item) {
        // A null item becomes an empty one so the row still binds, with null fields passed to the
        // image loader, texts and tracking.
        if (item == null) {
            item = new RecommendNewInfo.OtherRecommendInfo();
        }
        ParentTracking.trackRecommendResourceTrigger(context, holder.getLayoutPosition() + "", item.buryPoint);
        // same default icon while loading and on failure
        Glide.with(context).load(item.imageUrl)
                .n0(R.drawable.m_study_icon_default)
                .o(R.drawable.m_study_icon_default)
                .into((ImageView) holder.getView(R.id.img_icon));
        holder.setText(R.id.txt_title, item.title);
        holder.setText(R.id.txt_subTitle, item.subTitle);
        final String jumpLink = item.jumpLink;
        final String buryPoint = item.buryPoint;
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A null or empty link skips navigation, but the click is still tracked below.
                if (!TextUtils.isEmpty(jumpLink)) {
                    RouterManager.getInstance().buildPostcard(jumpLink).navigation(context);
                }
                // The position is read when the click happens, not when the row was bound, so it
                // reflects where the row is now.
                ParentTracking.trackRecommendResourceClick(v.getContext(), holder.getLayoutPosition() + "", buryPoint);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        JSONObject properties = new JSONObject();
        try {
            // If no prefix was set, concatenation gives "null" before the title; with prefix
            // "Rec-" and title "Math" the value is "Rec-Math".
            properties.putOpt("$element_content", elementPrefix + item.title);
        } catch (JSONException e) {
        }
        SensorsDataAPI.sharedInstance().setViewProperties(holder.getConvertView(), properties);
    }

    public void replaceItems(ArrayList<RecommendNewInfo.OtherRecommendInfo> datas) {
        // Keeps the given list itself rather than a copy, so later changes to it show in the
        // adapter.
        this.data = datas;
        notifyDataSetChanged();
    }

    public void setElementPrefix(String elementPrefix) {
        this.elementPrefix = elementPrefix;
    }
}
