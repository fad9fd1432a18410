/*
 * Binds RecommendTeacherInfo entries to fixed-width teacher cards in a RecyclerView. Each card
 * shows a name, teaching age, a parent score with a coloured part, and a circular avatar loaded
 * through Glide. A tap on a card routes to its url and records tracking events. setTeacherList
 * swaps in a new list and refreshes every row, and a null list counts as zero items.
 */
package com.cyvonex.app.study.controler.discovering.template.recommendteacher;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter;

import logging.FileLogWriter;

import device.ScreenUtils2;

import app.tracking3.ParentTracking;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.nav.RouterManager;

public class RecommendTeacherAdapter extends RecyclerView.Adapter<SimpleAdapter.ViewHolder> {

    public Context context;
    /**
     * The caller's list is stored by reference through setTeacherList, not copied. It is null
     * until that call.
     */
    public List<RecommendTeacherInfo> teacherList;

    public RecommendTeacherAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public SimpleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SimpleAdapter.ViewHolder.create(context, parent, R.layout.m_study_layout_item_template_recommend_teacher);
    }

    @Override
    public void onBindViewHolder(SimpleAdapter.ViewHolder holder, int position) {
        final RecommendTeacherInfo info = teacherList.get(position);
        // A null entry returns before anything is bound or any listener is set.
        if (info == null) return;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
        // The card width is the first value from ScreenUtils2.getScreenSize times 0.373,
        // truncated. For example, 1080 gives 402.
        layoutParams.width = (int) (ScreenUtils2.getScreenSize(context)[0] * 0.373f);
        holder.getConvertView().setBackground(context.getResources().getDrawable(R.drawable.m_study_bg_recommend_teacher));
        // A fresh listener is set on every bind and captures this position's info, so a recycled
        // view always routes to its current teacher.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Routing and the teacher-click event run only for a non-empty url. The auto-track
                // call below runs on every click.
                if (!TextUtils.isEmpty(info.url)) {
                    String url = info.url;
                    RouterManager.getInstance().buildPostcard(url).navigation();
                    ParentTracking.trackTeacherInfoClick(context);
                    JSONObject properties = new JSONObject();
                    try {
                        properties.putOpt( "$element_content", "推荐老师");
                    } catch (JSONException e) {

                    }
                    // The element-content label is attached to the view before trackViewOnClick
                    // runs, so that click event carries it.
                    SensorsDataAPI.sharedInstance().setViewProperties(v, properties);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.setText(R.id.txv_teacher_name, info.teacherName);
        View textView = holder.getView(R.id.txv_teachingAge);
        textView.setBackground(context.getResources().getDrawable(R.drawable.m_study_bg_recommend_teacher_age));
        holder.setText(R.id.txv_teachingAge, info.teachingAge + "年教龄");

        // A null or empty score shows the ":优质" label. Otherwise "分" is appended, so "4.9" becomes
        // "家长评分4.9分".
        String parentScore = TextUtils.isEmpty(info.parentScore) ? ":优质" : info.parentScore + "分";
        SpannableString spannableString = new SpannableString("家长评分" + parentScore);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFF6422"));
        // The span starts at index 4, the length of the four-character "家长评分" prefix, so only the
        // score part is coloured. In "家长评分4.9分" it covers indices 4 to 8.
        spannableString.setSpan(foregroundColorSpan, 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.txv_parentScore, spannableString);
        ImageView imgView = (ImageView) holder.getView(R.id.img_cover);
        String url;
        // A null avatar is passed to Glide as an empty string rather than null.
        if (info.teacherAvatar == null) {
            url = "";
        } else {
            url = info.teacherAvatar;
        }
        // The load uses the default circle icon drawable in two of the chained options and clips
        // the image with GlideCircleTransform.
        Glide.with(context)
                .load(url)
                .c()
                .n0(R.drawable.m_study_icon_circle_default)
                .o(R.drawable.m_study_icon_circle_default)
                .u1(FileLogWriter.m())
                .A0(new GlideCircleTransform(context))
                .into(imgView);
    }

    public void setTeacherList(ArrayList<RecommendTeacherInfo> teacherList) {
        this.teacherList = teacherList;
        // Rebinds all rows, since the new list may differ in any position.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return teacherList == null ? 0 : teacherList.size();
    }

}
