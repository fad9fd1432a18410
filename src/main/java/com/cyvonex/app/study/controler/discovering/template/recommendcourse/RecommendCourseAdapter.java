/*
 * Binds recommended course rows from RecommendCourseInfo into a list item layout. The owning
 * layout sets a section title through setTitle and a list through setItems. convert fills names,
 * tags and prices and attaches a click that routes to the course link and reports it. It also
 * labels the row for analytics with the title and course name. Each bind also reports a recommend
 * trigger event.
 */
package com.cyvonex.app.study.controler.discovering.template.recommendcourse;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.nav.RouterManager;
import app.tracking3.ParentTracking;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.app.study.R;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendCourseAdapter extends SimpleAdapter<RecommendCourseInfo> {

    public Context appContext;
    /**
     * Holds the section title, not a Context; setTitle assigns it and convert uses it in the
     * analytics label.
     */
    public String context;

    public RecommendCourseAdapter(Context context) {
        super(context, new ArrayList<>(), R.layout.m_study_layout_item_recommend_course);
        this.appContext = context;
    }

    public static Context contextOf(RecommendCourseAdapter adapter) {
        return adapter.appContext;
    }

    public void setTitle(String context){
        this.context = context;
    }

    public void setItems(ArrayList<RecommendCourseInfo> data) {
        // Stores the caller's list itself as the adapter data, then redraws all rows.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, RecommendCourseInfo itemData) {
        // A null item is replaced by an empty info, so every field read below is null.
        if (itemData == null) itemData = new RecommendCourseInfo();
        // The final copy is captured by the click listener below; the trigger report after it runs
        // on every bind, including rebinds of a recycled row, so one course can be reported more
        // than once.
        final RecommendCourseInfo a = itemData;
        //上报推荐课程位置
        ParentTracking.trackIndexPackRecommendTrigger(appContext,a.jumpUrl);
        // 课程名称
        holder.setText(R.id.course_title, a.name);
        // 课程描述
        holder.setText(R.id.course_sub_title, a.recommendation);

        // 课程小标签
        final TextView courseTypeTv = (TextView) holder.getView(R.id.course_type);
        if (TextUtils.isEmpty(a.tagName)) {
            courseTypeTv.setVisibility(View.GONE);
        } else {
            courseTypeTv.setVisibility(View.VISIBLE);
            courseTypeTv.setText(a.tagName);
        }
        //老师背景
        final TextView teahcerTypeTv = (TextView) holder.getView(R.id.teahcer_type);
        final TextView formatTv = (TextView) holder.getView(R.id.course_format);
        //避免复用时产生的问题,每次再reset
        List<String> list = a.feature;
        // Only the first two features show: [A, B, C] shows A and B, [A] shows A with the second
        // view gone, and null or empty hides both.
        if (list == null || list.size() <= 0) {
            teahcerTypeTv.setVisibility(View.GONE);
            formatTv.setVisibility(View.GONE);
        } else {
            int courseLabelListSize = a.feature.size();
            if (courseLabelListSize == 0) {
                teahcerTypeTv.setVisibility(View.GONE);
                formatTv.setVisibility(View.GONE);
            } else if (courseLabelListSize == 1) {
                teahcerTypeTv.setVisibility(View.VISIBLE);
                teahcerTypeTv.setText(a.feature.get(0));
                formatTv.setVisibility(View.GONE);
            } else if (courseLabelListSize >= 2) {
                teahcerTypeTv.setVisibility(View.VISIBLE);
                formatTv.setVisibility(View.VISIBLE);
                teahcerTypeTv.setText(a.feature.get(0));
                formatTv.setText(a.feature.get(1));
            }
        }

        //课程价格
        holder.setText(R.id.price_now, a.price);
        TextView brokenLineView = (TextView) holder.getView(R.id.price_before);
        // The strike-through flag is added only when price is non-empty; setText of price_before
        // with scribingPrice runs afterwards on the same view.
        if (!TextUtils.isEmpty(a.price)) {
            //划去先前价格
            brokenLineView.setText(a.price);
            brokenLineView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        holder.setText(R.id.price_before, a.scribingPrice);

        // The listener is replaced on each bind and captures this row's item, so clicks route to
        // the currently bound course; an empty jumpUrl does nothing.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(a.jumpUrl)){
                    RouterManager.getInstance().buildPostcard(a.jumpUrl).navigation(contextOf(RecommendCourseAdapter.this));
                    //     课程推荐区点击 上报点击的课程跳转链接
                    ParentTracking.trackRecommendCourseClick(contextOf(RecommendCourseAdapter.this),a.jumpUrl);
                }
            }
        });

        JSONObject argument = new JSONObject();
        try {
            // Example: title Courses and name Math give Courses-Math; with no title set, the label
            // begins with null.
            argument.putOpt("$element_content", context + "-" +a.name);
        } catch (JSONException e) {
        }
        SensorsDataAPI.sharedInstance().setViewProperties(holder.getConvertView(), argument);
    }

}
