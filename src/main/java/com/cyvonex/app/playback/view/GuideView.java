/*
 * A two-step overlay that introduces the window-switching feature. Every constructor inflates the
 * layout and wires both steps at once, so callers only toggle which step shows. showGuideFirst
 * shows step one, showGuideSecond swaps to step two, and hideFirstView hides step one alone. Taps
 * go to the GuidefunctionClick callback: next and the change icon come from step one, and the
 * change view comes from step two. With no callback set, taps are only tracked.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.playback.R;

public class GuideView extends RelativeLayout {

    private Context context;
    private RelativeLayout guide_01;
    private LinearLayout ll_next;
    private TextView changeView;
    private RelativeLayout guide_02;
    private TextView tv_tip;
    private TextView tv_tip_02;
    private ImageView iv_guide_change;
    /**
     * Optional; each tap handler checks it before calling.
     */
    private GuidefunctionClick guidefunctionClick;
    public interface GuidefunctionClick{
        public void onNext();
        public void onChangeShow();
        public void onChangeWindow();
    }

    public GuideView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Like the one-argument constructor, this one calls init, so the show and hide
     * methods find their views.
     */
    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    private void guideFirst() {
        guide_01 = findViewById(R.id.guide_01);
        iv_guide_change =  findViewById(R.id.iv_guide_change);
        tv_tip = findViewById(R.id.tv_tip);
        ll_next = findViewById(R.id.ll_next);

        // Html.fromHtml turns the font tags into colored spans and the br into a line break, so
        // the tip shows on two lines with an accented middle phrase.
        tv_tip.setText(Html.fromHtml("<font color='#ffffff'>新增</font><font color='#F85415'>切换视窗</font><font color='#ffffff'>功能</font> <br><font color='#ffffff'>最大化「老师」或「学生」窗口~</font>"));

        ll_next.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (guidefunctionClick != null)
                    guidefunctionClick.onNext();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        iv_guide_change.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (guidefunctionClick != null)
                    guidefunctionClick.onChangeShow();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void guideSecond() {
        guide_02 = findViewById(R.id.guide_02);
        changeView = findViewById(R.id.changeView);
        tv_tip_02 =  findViewById(R.id.tv_tip_02);

        // Built the same way as the first tip.
        tv_tip_02.setText(Html.fromHtml("<font color='#ffffff'>点击即可</font><font color='#F85415'>放大老师视图哦!</font> <br><font color='#ffffff'>点击右侧【看老师】按钮试试看吧~</font>"));

        changeView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (guidefunctionClick != null)
                    guidefunctionClick.onChangeWindow();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Both steps are wired here, so both child layouts must exist in the inflated layout. Until a
     * show method runs, their visibility is whatever the layout file sets.
     */
    private void init(){
        LayoutInflater.from(context).inflate(R.layout.m_playback_layout_guide, this);
        guideFirst();
        guideSecond();
    }

    public void setGuidefunctionClick(GuidefunctionClick guidefunctionClick) {
        this.guidefunctionClick = guidefunctionClick;
    }

    public void showGuideFirst(){
        guide_01.setVisibility(VISIBLE);
        guide_02.setVisibility(GONE);
    }
    /**
     * Leaves guide_02 as it was, unlike the two show methods, which set both steps.
     */
    public void hideFirstView(){
        guide_01.setVisibility(GONE);
    }

    public void showGuideSecond(){
        guide_01.setVisibility(GONE);
        guide_02.setVisibility(VISIBLE);
    }


}
