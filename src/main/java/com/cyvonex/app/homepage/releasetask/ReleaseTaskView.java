/*
 * Card that shows one pending task reminder for the current baby and hides itself when none
 * applies. refreshView picks the first entry whose task uid TaskStore does not report as shown for
 * that baby. It fills the title and subtitle, sends a trigger event and wires two click handlers.
 * Tapping the close control or the card hides it and saves a ReleaseTask for that baby and uid to
 * TaskStore. Tapping the card also opens its router URL when one is present, and both paths record
 * two analytics events.
 */
package com.cyvonex.app.homepage.releasetask;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.babycenter.BabyInfoManager;
import com.cyvonex.app.homepage.net.bean.ReleaseTaskInfo;
import com.cyvonex.app.homepage.task.storage.TaskStore;
import com.cyvonex.app.homepage.task.model.ReleaseTask;
import com.cyvonex.app.sensor.stats.SensorUtils;
import com.cyvonex.app.sensor.event.EventTracker;
import com.cyvonex.app.sensor.event.SensorTracker;

import java.util.List;

/**
 * 任务提醒view
 *
 */
public class ReleaseTaskView extends RelativeLayout {

    /**
     * 关闭的控件
     */
    private View mReleaseTaskCloseImg;
    /**
     * 主标题
     */
    private TextView mReleaseTaskTitle;
    /**
     * 副标题
     */
    private TextView mReleaseTaskSubTitle;

    /**
     * Each constructor runs init, so the view is built the same way from code or from XML.
     */
    public ReleaseTaskView(@NonNull Context context) {
        super(context);
        init();
    }

    public ReleaseTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReleaseTaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化view
     */
    private void init() {
        // Inflates the reminder layout into this view itself, so the findViewById calls below find
        // its children.
        LayoutInflater.from(getContext()).inflate(R.layout.m_homepage_layout_release_task, this);
        setBackgroundResource(R.drawable.m_homepage_back_release_task);
        mReleaseTaskCloseImg = findViewById(R.id.close);
        mReleaseTaskTitle = (TextView) findViewById(R.id.title);
        mReleaseTaskSubTitle = (TextView) findViewById(R.id.highLightText);
        // Gap in pixels between the subtitle text and the diamond icon that one subtitle case
        // shows.
        mReleaseTaskSubTitle.setCompoundDrawablePadding(2);

    }

    /**
     * 为view填充数据, 不需要手动setVisibility
     */
    public void refreshView(List<ReleaseTaskInfo> releaseTaskInfos) {
        // Read once per refresh; the click handlers below save the task under this id even if the
        // current baby changes before the click.
        final String babyId = BabyInfoManager.getInstance(getContext()).getCurrentBaby();
        // Null or empty input hides the card and leaves any listeners from an earlier refresh in
        // place.
        if (releaseTaskInfos == null || releaseTaskInfos.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // Only the first usable entry is shown; for [null, uid "a" already shown, uid "b"] the
        // loop skips two entries, displays "b" and returns.
        for (final ReleaseTaskInfo info : releaseTaskInfos) {
            if (info == null || TextUtils.isEmpty(info.getTaskUid())) {
                continue;
            }
            if (TaskStore.isTaskShown(getContext(), babyId, info.getTaskUid())) {
                continue;
            }
            // Reached only for the entry that will be displayed, so the trigger event is sent at
            // most once per refresh.
            setVisibility(View.VISIBLE);
            //神策埋点
            EventTracker.Builder.track("parent_app_home_remind_trigger")
                    .put("message", info.getFirstArea())
                    .put("$url", info.getRouterUrl())
                    .put("type", info.getTaskUid())
                    .build().send(getContext());

            mReleaseTaskTitle.setText(TextUtils.isEmpty(info.getFirstArea()) ? "" : info.getFirstArea());
            // Subtitle has three cases. With no affiliate object, it shows the second area alone
            // with no icon. When showIcon is false, it shows the second area followed by the
            // affiliate text, with each null or empty part treated as "". Otherwise it shows the
            // second area with the diamond drawable on the right.
            if (info.getSecondAreaAffiliateDTO() == null) {
                mReleaseTaskSubTitle.setText(info.getSecondArea());
                mReleaseTaskSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                if (!info.getSecondAreaAffiliateDTO().isShowIcon()) {
                    mReleaseTaskSubTitle.setText((TextUtils.isEmpty(info.getSecondArea()) ? "" : info.getSecondArea())
                            .concat(TextUtils.isEmpty(info.getSecondAreaAffiliateDTO().getText()) ? ""
                                    : info.getSecondAreaAffiliateDTO().getText()));
                    mReleaseTaskSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    mReleaseTaskSubTitle.setText(info.getSecondArea());
                    mReleaseTaskSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.m_homepage_icon_diamond), null);
                }
            }
            // Listeners are replaced on every refresh and capture this entry and babyId.
            mReleaseTaskCloseImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                    ReleaseTask task = new ReleaseTask();
                    task.setId(babyId);
                    task.setTaskId(info.getTaskUid());
                    TaskStore.saveTask(getContext(), babyId, task);
                    //神策埋点
                    trackCloseTaskClick(info.getFirstArea(), info.getRouterUrl(), info.getTaskUid());
                }
            });
            // The whole card is the click target; it navigates only when the router URL is
            // non-empty, then hides and saves the task just as closing does.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String routerUrl = info.getRouterUrl();
                    if (!TextUtils.isEmpty(routerUrl)) {
                        Router.getInstance().build(routerUrl).navigation(getContext());
                    }
                    setVisibility(GONE);
                    ReleaseTask task = new ReleaseTask();
                    task.setId(babyId);
                    task.setTaskId(info.getTaskUid());
                    TaskStore.saveTask(getContext(), babyId, task);
                    //神策埋点
                    trackTaskClick(info.getFirstArea(), info.getRouterUrl(), info.getTaskUid());
                }
            });
            // Stops after the first displayed entry.
            return;
        }
        // Reached only when every entry was null, had no uid or was already shown.
        setVisibility(GONE);

    }

    /**
     * 点击关闭按钮
     */
    private void trackCloseTaskClick(String message, String url, String key ) {
        // Sends two events carrying the same three values: one through SensorUtils with keys
        // message, url and key, and one through SensorTracker with message, $url and type.
        SensorUtils.SensorEvent event = new SensorUtils.SensorEvent("parent_app_homepage_tips_close_click");
        event.put("message", message);
        event.put("url", url);
        event.put("key", key);
        SensorUtils.track(getContext(), event);
        //新的还要再埋一次
        SensorTracker.Builder.track("click_home_remind_close")
                .put("message", message)
                .put("$url", url)
                .put("type", key)
                .build().send(getContext());
    }

    /**
     * 点击任务
     */
    private void trackTaskClick(String message, String url, String key) {
        // Same two-event pattern as trackCloseTaskClick, using the open-event names.
        SensorUtils.SensorEvent event = new SensorUtils.SensorEvent("parent_app_ct_remind_click");
        event.put("message", message);
        event.put("url", url);
        event.put("key", key);
        SensorUtils.track(getContext(), event);
        //新的还要再埋一次
        SensorTracker.Builder.track("click_home_remind_open")
                .put("message", message)
                .put("$url", url)
                .put("type", key)
                .build().send(getContext());
    }


}
