/*
 * Shows the recent-classes section of a list: a title, an action tag, a link to the schedule page,
 * and either an empty hint or a nested list of classes. Tapping a class routes to its card action,
 * or, for the wake link type, asks before opening another app. That dialog takes its text and
 * fallback link from remote-config entries keyed by business line. The holder registers as a
 * config listener when built, and each update is parsed into weakUpConfigs. bindData must run
 * before any click, since it sets the context used for routing, tracking and starting activities.
 */
package com.cyvonex.app.subclass.controller.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.lib.rc.iinterface.CustomConfigListener;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.controller.adapter.CourseReccentAdapter;
import com.cyvonex.app.subclass.controller.adapter.RecentClassAdapter;
import com.cyvonex.app.subclass.net.model.RecentClassListModel;
import com.cyvonex.app.subclass.net.model.WeakUpConfigModel;
import com.cyvonex.app.subclass.utils.CourseTagHelper;
import com.cyvonex.app.subclass.view.NoScrollLinearLayoutManager;
import com.cyvonex.app.uicomponents.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.apm.ApmEngine;
import network.NetworkUtils;
import app.remoteconfig2.RemoteConfigManager;
import app.nav.RouterManager;
import app.schedule.ScheduleTracker;

public class CourseReccentHolder extends RecyclerView.ViewHolder implements CustomConfigListener {
    public final TextView titleView;
    public final TextView classView;
    public final RecyclerView recyclerView;
    public CourseReccentAdapter adapter;
    public Context context;
    public final LinearLayoutCompat emptyLinear;
    public final TextView emptyTextView;
    public final TextView chooseView;
    /**
     * Last class tapped; the item listener sets it before the dialog opens, and showJumpDialog and
     * the error report in wakeApp read it.
     */
    public RecentClassListModel.RecentClassModel selectedClass;

    /**
     * Entries parsed from the remote config, each keeping its top-level JSON key; null until the
     * first non-empty config arrives.
     */
    public ArrayList<WeakUpConfigModel> weakUpConfigs;

    /**
     * Remote-config key this holder subscribes to; its content feeds parseWeakUpConfig.
     */
    public static final String EXTENSION_LINKS_CONFIG_KEY = "parent_extention_links_config";
    /**
     * In-app route opened by the class link, selecting fixed schedule tab and list tab indices.
     */
    public static final String SCHEDULE_LINK = "vkparentfast://class/schedule?scheduleTabIndex=1&scheduleListTabIndex=0";

    // 1 拉端
    public static final int WAKE_LINK_TYPE = 1;

    /**
     * Dialog text used when no config entry for the business line supplies non-empty tips.
     */
    public static final String DEFAULT_OPEN_APP_TIP = "是否打开其它APP查看";

    public CourseReccentHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.course_item_course_tv_title);
        classView = itemView.findViewById(R.id.course_item_course_tv_class);
        emptyLinear = itemView.findViewById(R.id.course_item_course_linear_empty);
        emptyTextView = itemView.findViewById(R.id.course_item_course_tv_empty);
        chooseView = itemView.findViewById(R.id.course_item_course_tv_choose);
        recyclerView = itemView.findViewById(R.id.course_item_course_recyclerview);
        recyclerView.setLayoutManager(new NoScrollLinearLayoutManager(context));

        // Registration lasts until unregisterConfigListener removes it.
        subscribeConfig();

        classView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Uses the context set by bindData; records the click, then routes to the schedule
                // link.
                ScheduleTracker.trackTimetableMoreClick(context);
                RouterManager.getInstance().buildPostcard(SCHEDULE_LINK).navigation(context);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Adapter item点击事件监听
     */
    public RecentClassAdapter.RecentClassOnItemClickListener itemClickListener = new RecentClassAdapter.RecentClassOnItemClickListener() {
        @Override
        public void onItemClick(RecentClassListModel.RecentClassModel classModel) {
            if (classModel == null) {
                return;
            }
            // Stored so showJumpDialog and wakeApp can read the business line and wake link of
            // this class.
            selectedClass = classModel;

            // Link type 1 asks before opening another app. Any other type routes in-app, and a
            // blank card action ends the click with no navigation or tracking.
            if (classModel.getLinkType() == WAKE_LINK_TYPE) {
                showJumpDialog(classModel);
            } else {
                if (TextUtils.isEmpty(classModel.getCardAction())) {
                    return;
                }
                // Routes first, then tracks with the start-time string and lesson type joined with
                // no separator.
                RouterManager.getInstance().buildPostcard(classModel.getCardAction()).navigation(context);
                // 埋点
                ScheduleTracker.trackRecentBookedTitleClick(context, classModel.getStartTimeStr() + classModel.getLessonType(), classModel.getCardAction());
            }
        }
    };

    public void bindData(Context context, RecentClassListModel bean, int pos) {
        this.context = context;
        // With no bean, only the offline case changes views, showing a no-network hint and hiding
        // the choose tag; otherwise the views keep their previous content.
        if (bean == null) {
            if (NetworkUtils.isNetworkAvailable(context) == false) {
                emptyTextView.setText("暂无网络");
                chooseView.setVisibility(View.GONE);
            }

            return;
        }

        CourseTagHelper.bindTag(chooseView, bean.getAction(), bean.getActionName(), bean.getActionColor());

        titleView.setText(TextUtils.isEmpty(bean.getTitle()) ? "近两周课程" : bean.getTitle());
        // A null or empty list shows the empty hint, using the bean's bottom tip when present, and
        // hides the nested list.
        if (bean.getRecentClassList() == null || bean.getRecentClassList().isEmpty()) {
            emptyLinear.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyTextView.setText(TextUtils.isEmpty(bean.getBottomTip()) ? "近两周暂无待上课程，快去约课吧!" : bean.getBottomTip());
        } else {
            emptyLinear.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter and its click listener are attached once per holder; bindRecentClasses
            // relies on this adapter being non-null.
            if (adapter == null) {
                adapter = new CourseReccentAdapter(context);
                recyclerView.setAdapter(adapter);
                adapter.setRecentClassOnItemClickListener(itemClickListener);
            }
            bindRecentClasses(bean.getRecentClassList());
        }
    }

    public final void bindRecentClasses(List<RecentClassListModel.RecentClassModel> recentClassList) {
        // Joins every start time with a trailing underscore, so times 100 and 200 give "100_200_",
        // and tracks one show event per class.
        StringBuilder sb = new StringBuilder();
        for (RecentClassListModel.RecentClassModel model : recentClassList) {
            sb.append(model.getStartTime() + "_");
            ScheduleTracker.trackRecentCourseShow(context, "startTime_" + model.getStartTime());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("parameters", sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reports the joined start times as a business event before handing the list to the
        // adapter.
        ApmEngine.getInstance().report(EventType.business, "recentlyCourse", jsonObject);

        adapter.setData(recentClassList);
    }

    /**
     * 注销远程配置监听
     */
    public void unregisterConfigListener() {
        // Removes the registration made in the constructor.
        RemoteConfigManager.getInstance().removeCustomConfigListener(this);
    }

    /**
     * 订阅远程配置监听
     */
    public final void subscribeConfig() {
        RemoteConfigManager.getInstance().registerCustomConfigListener(EXTENSION_LINKS_CONFIG_KEY, this);
    }

    /**
     * 展示跳转提示框
     */
    public final void showJumpDialog(RecentClassListModel.RecentClassModel classModel) {
        // Reads the business line from selectedClass rather than from the argument, so the item
        // listener must set it first.
        String businessLine = String.valueOf(selectedClass.getBusinessLine());

        String tips = DEFAULT_OPEN_APP_TIP;
        if (weakUpConfigs != null && weakUpConfigs.size() > 0) {
            for (WeakUpConfigModel model : weakUpConfigs) {
                if (businessLine.equals(model.key.split("_")[0])) {
                    if (!TextUtils.isEmpty(model.tips)) {
                        tips = model.tips;
                    }
                }
            }
        }

        ScheduleTracker.trackExclusiveWangxiaoView(context);

        DialogUtils.showDialog(BaseActivityLifecycle.getTopActivity(),
                tips,
                "打开",
                (dialogInterface, i) -> wakeApp(classModel, businessLine, dialogInterface, i),
                "取消",
                (dialogInterface, i) -> onCancel(dialogInterface, i),
                null);
    }

    /**
     * 跳转其它app
     *
     * @param classModel      class model
     * @param businessLine    business line
     * @param dialogInterface dialog interface
     * @param i               点击的按钮
     */
    @SensorsDataInstrumented
    private void wakeApp(RecentClassListModel.RecentClassModel classModel, String businessLine, DialogInterface dialogInterface, int i) {
        ScheduleTracker.trackExclusiveWangxiaoOpen(context);

        // 配置中的跳转优先
        try {
            // The class's own wake link is tried first. Any exception from parsing it or starting
            // the activity, such as no app handling the URI, falls through to the config entries.
            Uri launcherUri = Uri.parse(classModel.getWakeLink());
            Intent launcherIntent = new Intent();
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcherIntent.setData(launcherUri);
            context.startActivity(launcherIntent);
        } catch (Exception e) {
            // 如果配置中的数据无法通过API唤端，启用本地配置数据拉取相应app
            if (weakUpConfigs != null && weakUpConfigs.size() > 0) {
                // Only the first entry whose key prefix matches is tried, because of the break; if
                // none matches, nothing opens.
                for (WeakUpConfigModel model : weakUpConfigs) {
                    boolean result = model.key.split("_")[0].equals(businessLine);
                    if (result) {
                        // 外链跳转
                        try {
                            Uri accountUri = Uri.parse(model.app_marked_link);
                            Intent intent = new Intent(Intent.ACTION_VIEW, accountUri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e1) {
                            // 异常上报 businessLine和 wakeLink
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("businessLine", selectedClass.getBusinessLine());
                                jsonObject.put("wakeLink", selectedClass.getWakeLink());
                                jsonObject.put("marketLink", model.app_marked_link);
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                            ApmEngine.getInstance().report(EventType.business_err, "extentionLinks", jsonObject);
                        }
                        break;
                    }
                }
            }
        }
        // Records the dialog click whether or not an app opened.
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }

    @SensorsDataInstrumented
    private void onCancel(DialogInterface dialogInterface, int i) {
        ScheduleTracker.trackExclusiveWangxiaoClose(context);
        dialogInterface.dismiss();

        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }

    /**
     * 解析远程配置内容
     */
    public final void parseWeakUpConfig(String content) {
        // Empty content clears existing entries, so later dialogs use the default tip and wakeApp
        // has no fallback.
        if (TextUtils.isEmpty(content)) {
            if (weakUpConfigs != null) {
                weakUpConfigs.clear();
            }

            return;
        }
        if (weakUpConfigs == null) {
            weakUpConfigs = new ArrayList<>();
        }
        weakUpConfigs.clear();
        JSONObject jsonObject = null;
        // If the content is not a JSON object or a value cannot be read, the exception ends
        // parsing and keeps the entries added so far.
        try {
            jsonObject = new JSONObject(content);
            // Each top-level value is read as a string and parsed with Gson. Its key is copied
            // into the entry because prefix matching depends on it.
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                String key = (String) next;
                String value = jsonObject.getString(key);
                WeakUpConfigModel weakUpConfigModel;
                // A malformed or null entry is skipped rather than ending the parse.
                try {
                    weakUpConfigModel = new Gson().fromJson(value, WeakUpConfigModel.class);
                } catch (JsonSyntaxException e) {
                    continue;
                }
                if (weakUpConfigModel == null) {
                    continue;
                }
                weakUpConfigModel.key = key;
                weakUpConfigs.add(weakUpConfigModel);
            }

        } catch (JSONException e) {
        }
    }

    /**
     * 回调
     */
    @Override
    public void onConfigComming(String content) {
        // Each config update replaces the whole entry list.
        parseWeakUpConfig(content);
    }
}
