/*
 * Binds RecommendInfo rows into an item layout: it loads the icon through the k_2 chain with a
 * default drawable, sets the title and subtitle, and attaches a click listener that carries the
 * row's url. It also tags each row view with an analytics property whose content is elementPrefix
 * followed by the title. RecommendLayout sets the prefix before it hands over the items.
 */
package com.cyvonex.app.study.controler.discovering.template.recommend;

import android.content.Context;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.app.study.R;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import app.module.core.study.ui.discovering.template.recommend.RecommendClickListener;
import h.e.a.k_2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 推荐菜单项Adapter
 */
public class RecommendAdapter extends SimpleAdapter<RecommendInfo> {

    /**
     * Set by RecommendLayout to its section title before it calls replaceItems, so rebinding rows
     * already sees it.
     */
    public String elementPrefix;

    public RecommendAdapter(Context context) {
        super(context, new ArrayList<>(), R.layout.m_study_layout_item_recommend);
    }

    // Gives the item click listener access to the adapter's context
    public static Context contextOf(RecommendAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Stores the given list reference itself, so later changes to that list change what the
     * adapter shows.
     */
    public void replaceItems(ArrayList<RecommendInfo> data) {
        mItems = data;
        notifyDataSetChanged();
    }

    public void setElementPrefix(String elementPrefix) {
        this.elementPrefix = elementPrefix;
    }

    @Override
    public void bindItem(ViewHolder holder, RecommendInfo item) {
        // A null item is swapped for an empty instance, so binding sees null fields instead of
        // failing on the item.
        if (item == null) {
            item = new RecommendInfo();
        }

        k_2.c(mContext)
                .a(item.imgUrl)
                .d(R.drawable.m_study_icon_default)
                .b(R.drawable.m_study_icon_default)
                .a((ImageView) holder.getView(R.id.img_icon));

        holder.setText(R.id.txt_title, item.title);
        holder.setText(R.id.txt_subTitle, item.subtitle);
        final String url = item.url;
        // Rows are recycled, so each bind replaces the listener and the url it captured with the
        // current row's.
        holder.getConvertView().setOnClickListener(new RecommendClickListener(this, url));
        JSONObject jsonObject = new JSONObject();
        try {
            // With prefix "Hot" and title "Math", the content is "HotMath"; no separator is added.
            jsonObject.putOpt("$element_content", elementPrefix + item.title);
        } catch (JSONException e) {
        }
        // If putOpt threw, the exception is ignored and the view gets an empty property object.
        SensorsDataAPI.sharedInstance().setViewProperties(holder.getConvertView(), jsonObject);
    }
}
