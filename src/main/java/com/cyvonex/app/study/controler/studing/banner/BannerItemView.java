/*
 * Draws one banner card from a BannerBean: topic, criteria, letter grade, minute counts,
 * interaction count and task progress. A reminder popup shows while tasks are unfinished, unless
 * the user has already closed it for that card's ocId. Closed ocIds are kept in preferences as one
 * '@'-separated string, capped at the 10 most recent. initView inflates the layout and finds the
 * child views; bindData must come after it and sets up all the listeners again for the bean it is
 * given.
 */
package com.cyvonex.app.study.controler.studing.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;

import app.nav.RouterManager;
import app.prefs3.StudyingPrefs;
import app.tracking3.ParentTracking;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerItemView extends LinearLayout {

    private TextView title;
    private TextView subTitile;
    private TextView score;
    private TextView scorePlus;
    private TextView timeTV;
    private TextView interactionTV;
    private TextView attentionTV;
    private TextView dutyTV;
    private TextView dutyTotal;
    private RelativeLayout rl_course_card;//卡片item
    private BannerPopLayout pop_layout;
    private ImageView close_pop;

    /**
     * The stored list has a trailing separator, for example "a@b@".
     */
    private static final String OCIDLIST_SPLITE = "@";//ID之间分割符

    private Context mContext;
    public BannerItemView(Context context) {
        super(context);
        initView(context);
    }

    public BannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Splits the stored string and looks for an exact entry. With "a@b@" stored, "b" is found and
     * "ab" is not. An empty stored string means false.
     */
    private boolean isHasOcId(String ocid) {
        String ocidList = StudyingPrefs.getOcIdList(mContext);
        if (!TextUtils.isEmpty(ocidList)) {
            List<String> list = Arrays.asList(ocidList.split(OCIDLIST_SPLITE));
            return list.contains(ocid);
        }
        return false;
    }

    private void saveOcId(String ocid) {
        if (TextUtils.isEmpty(ocid)) return;
        /**保存之前，先把ocid补到@前**/
        String tmp = StudyingPrefs.getOcIdList(mContext) + ocid + OCIDLIST_SPLITE;
        // split drops the trailing empty string, so "a@b@c@" gives three entries.
        List<String> list = Arrays.asList(tmp.split(OCIDLIST_SPLITE));
        /** 保存的ocid 的list长度大于10时去掉第一个**/
        if (list.size() > 10) {
            // Removes everything up to the first '@', which drops the oldest id. Only one is
            // removed per save, so once there are 11 entries the list goes back to 10.
            tmp = tmp.substring(tmp.indexOf(OCIDLIST_SPLITE) + 1);
        }
        StudyingPrefs.setOcIdList(mContext, tmp);
    }

    /**
     * A null bean leaves the views as they were. Each call replaces the earlier listeners, and the
     * new ones capture this bean.
     */
    public void bindData(BannerBean bean) {
        if(bean==null){
            return;
        }
        title.setText(bean.getCriteria() == null ? "" : bean.getCriteria());
        subTitile.setText(bean.getTopic() == null ? "" : bean.getTopic());
        timeTV.setText(getIntTime(bean.getVoiceTime()) + "");
        interactionTV.setText(bean.getInteraction() + "");
        attentionTV.setText(getIntTime(bean.getFocusTime()) + "");
        dutyTV.setText(bean.getFinishTaskCount() + "");
        dutyTotal.setText("/" + bean.getTaskCount());
        manageScoreLayout(bean.getScore());
        // The popup shows only when the ocId is not empty, finishTaskCount is below taskCount, and
        // this ocId has not been closed before.
        if(!TextUtils.isEmpty(bean.getOcId()) && bean.getFinishTaskCount() < bean.getTaskCount() && !isHasOcId(bean.getOcId())){
            pop_layout.setVisibility(View.VISIBLE);
        }else{
            pop_layout.setVisibility(View.GONE);
        }
        rl_course_card.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The card prefers taskAction and falls back to action. Each path logs its own
                // tracking event.
                if(!TextUtils.isEmpty(bean.getTaskAction())) {
                    RouterManager.getInstance().buildPostcard(bean.getTaskAction()).navigation();
                    ParentTracking.trackClassDateClick(mContext);
                } else{
                    RouterManager.getInstance().buildPostcard(bean.getAction()).navigation();
                    ParentTracking.trackCourseTaskClick(mContext);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        close_pop.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The popup is hidden at once, and saving the ocId keeps it hidden on later binds.
                pop_layout.setVisibility(GONE);
                saveOcId(bean.getOcId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //拦截下事件 处理父层item点击事件
        pop_layout.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Only tracks the click. The listener takes taps on the popup so they don't reach
                // the card behind it.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // A tap anywhere on the item outside the card opens action, but only when action
                // is not empty.
                if(!TextUtils.isEmpty(bean.getAction())) {
                    RouterManager.getInstance().buildPostcard(bean.getAction()).navigation();
                    ParentTracking.trackClassDateClick(mContext);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 用于神策统计
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("$element_content", "学习报告卡片-" + bean.getCriteria());
        }catch (JSONException e){
        }
        SensorsDataAPI.sharedInstance().setViewProperties(this, jsonObject);
    }

    /**
     * Integer division rounds down, so 119 gives 1 and 59 gives 0.
     */
    public int getIntTime(int time) {
        return time / 60;
    }

    public void initView(Context context) {
        mContext = context;
        // Inflates into this view, so the child lookups below find views inside it.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.m_study_viewpager_item, this);
        title = mView.findViewById(R.id.title);
        subTitile = mView.findViewById(R.id.sub_title);
        score = mView.findViewById(R.id.score);
        scorePlus = mView.findViewById(R.id.score_plus);
        timeTV = mView.findViewById(R.id.study_time);
        interactionTV = mView.findViewById(R.id.interaction);
        attentionTV = mView.findViewById(R.id.attention);
        dutyTV = mView.findViewById(R.id.duty);
        dutyTotal = mView.findViewById(R.id.duty_total);
        rl_course_card = mView.findViewById(R.id.rl_course_card);
        pop_layout = mView.findViewById(R.id.pop_layout);
        close_pop = mView.findViewById(R.id.close_pop);
    }

    /**
     * The letter goes in one view and the "+" in a separate view. INVISIBLE keeps the plus
     * marker's space, so the letter does not move. null or any other value shows an empty grade.
     */
    public void manageScoreLayout(String star) {
        if ("C".equals(star)) {
            score.setText("C");
            scorePlus.setVisibility(View.INVISIBLE);
        } else if ("C+".equals(star)) {
            score.setText("C");
            scorePlus.setVisibility(View.VISIBLE);
        } else if ("B".equals(star)) {
            score.setText("B");
            scorePlus.setVisibility(View.INVISIBLE);
        } else if ("B+".equals(star)) {
            score.setText("B");
            scorePlus.setVisibility(View.VISIBLE);
        } else if ("A".equals(star)) {
            score.setText("A");
            scorePlus.setVisibility(View.INVISIBLE);
        } else if ("A+".equals(star)) {
            score.setText("A");
            scorePlus.setVisibility(View.VISIBLE);
        } else {
            score.setText("");
            scorePlus.setVisibility(View.INVISIBLE);
        }
    }
}
