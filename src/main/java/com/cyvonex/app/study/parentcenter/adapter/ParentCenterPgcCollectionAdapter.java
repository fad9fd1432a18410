/*
 * Binds suggested collection packages into cards, each showing a thumbnail, a name and a
 * post-count label, all from one layout. The packages are handed to the MultiTypeAdapter base,
 * which calls bindItem for each row. Tapping a card routes to the package's jump link and records
 * a collection click tagged with the source string given at construction.
 */
package com.cyvonex.app.study.parentcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.SuggestPackageModel;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.MultiTypeAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import app.nav.RouterManager;
import app.tracking3.ParentTracking;

import java.util.ArrayList;

public class ParentCenterPgcCollectionAdapter extends MultiTypeAdapter {

    /**
     * Passed unchanged to the click tracking call so clicks can be attributed to the screen that
     * created the adapter.
     */
    public String source;

    public ParentCenterPgcCollectionAdapter(Context context, ArrayList<SuggestPackageModel> data, String source) {
        super(context, data);
        this.source = source;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share a single view type, so getItemLayoutId ignores its argument.
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.m_study_layout_parent_center_collection_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position, Object o) {
        SuggestPackageModel item = (SuggestPackageModel) o;
        ImageView iv_bg = (ImageView) holder.getView(R.id.iv_background);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_post_num = (TextView) holder.getView(R.id.tv_post_num);
        // The default drawable is shown both while loading and on failure, so a missing or bad
        // thumbnail still fills the card.
        Glide
                .with(context)
                .load(item.thumbnail)
                .error(R.drawable.m_study_parent_center_pgc_default)
                .placeholder(R.drawable.m_study_parent_center_pgc_default)
                .into(iv_bg);
        // Both text fields are hidden when empty rather than left alone, so a recycled card never
        // shows the previous item's text.
        if (!TextUtils.isEmpty(item.name)) {
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(item.name);
        } else {
            tv_name.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.postNumText)) {
            tv_post_num.setVisibility(View.VISIBLE);
            tv_post_num.setText(item.postNumText);
        } else {
            tv_post_num.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A card without a jump link neither navigates nor sends the collection click
                // event; only the auto-track call below still runs.
                if (!TextUtils.isEmpty(item.jumpLink)) {
                    RouterManager.getInstance()
                            .buildPostcard(item.jumpLink)
                            .navigation();
                    ParentTracking.trackCollectionClick(context, source, item.id);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
