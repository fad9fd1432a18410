/*
 * Shows a recent-class card with a title, a vertical class list or an empty-state message, and a
 * right-hand link that routes to the full schedule. On construction it inflates its views and asks
 * remote config for a JSON map of per-business-line settings, which handleConfig parses into
 * weakUpConfigModels. showDialog picks its prompt text from those settings and tries the item's
 * wake link on confirm. If that launch throws, it falls back to the matching market link, and it
 * logs a business error when that also fails.
 */
package com.cyvonex.app.subclass.view.coursecard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.lib.rc.iinterface.CustomConfigListener;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.controller.adapter.RecentClassAdapter;
import com.cyvonex.app.subclass.net.model.RecentClassListModel;
import com.cyvonex.app.subclass.net.model.WeakUpConfigModel;

import lib.common.apm.EventTracker;
import lib.common.module.config.remote.manager.RemoteConfigManager;
import lib.common.module.subclass.track.SubClassTracker;
import lib.common.module.subclass.view.listener.RecentClassItemClickListener;
import lib.common.module.util.network.NetworkUtils;
import lib.common.module.widget.dialog.DialogHelper;
import lib.common.router.api.RouterHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:最近两周课程列表View
 */
public class RecentClassView extends RelativeLayout {

    public Context mContext;
    public TextView mTitle;
    public TextView mRightText;
    public RecyclerView mRecyclerView;
    public TextView tvNodata;
    public LinearLayout linearNoData;
    public RecentClassAdapter mAdapter;
    /**
     * Remote config key whose value is a JSON object; showDialog compares the part of each
     * property name before the first underscore with a business line.
     */
    public static final String REMOTE_CONFIG_KEY = "parent_extention_links_config";
    public static final String DEFAULT_DIALOG_MESSAGE = "是否打开其它APP查看";
    /**
     * Filled by handleConfig from the remote config callback and read by showDialog; stays null
     * until a non-empty config arrives.
     */
    public ArrayList<WeakUpConfigModel> weakUpConfigModels;
    public static final int WEAK_LINKTYPE = 1;
    /**
     * Read by showDialog for the business line and the error report, so it must be set before that
     * method runs; showDialog itself never assigns it.
     */
    public RecentClassListModel.RecentClassItem recentClassModel;
    public static final String ROUTER_SCHEDULE_ALL = "vkparentfast://class/schedule?scheduleTabIndex=1&scheduleListTabIndex=0";

    /**
     * Field initializer, so it exists before init() runs and initViews() hands it to the adapter.
     */
    public RecentClassAdapter.RecentClassOnItemClickListener recentClassOnItemClickListener = new RecentClassItemClickListener(this);

    public RecentClassView(Context context) {
        super(context);
        init();
    }

    public RecentClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecentClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initViews();
        // The config is requested once per view; until its callback fills weakUpConfigModels,
        // showDialog uses the default message and has no market-link fallback.
        requestWeakUpConfig();
    }

    public void initViews() {
        // Application context, falling back to the current activity's; the schedule navigation,
        // the adapter and the startActivity calls on confirm all use it.
        mContext = getContext() == null ? BaseActivityLifecycle.getCurrentActivity().getApplicationContext() : getContext().getApplicationContext();
        LayoutInflater.from(mContext).inflate(R.layout.m_sub_layout_recent_class_view, this);
        mTitle = findViewById(R.id.title);
        mRightText = findViewById(R.id.tv_right_menu);
        mRightText.setOnClickListener(v -> {
            RouterHelper.getInstance().build(ROUTER_SCHEDULE_ALL).navigation(mContext);
            SubClassTracker.trackRecentClassClick(mContext);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        linearNoData = findViewById(R.id.linear_no_data);
        tvNodata = findViewById(R.id.tv_no_data);
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setNestedScrollingEnabled(false);//禁用RecyclerView嵌套滚动
        mAdapter = new RecentClassAdapter(mContext);
        mAdapter.setOnItemClickListener(recentClassOnItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 给卡片数据赋值
     */
    public void setData(RecentClassListModel recentClassListModel) {
        // A null model means no data arrived: only the empty-state text changes, to a no-network
        // message when the network is down, and the visibility of list and placeholder is left as
        // it was.
        if (recentClassListModel == null) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) tvNodata.setText("暂无网络");
            return;
        }
        //1,填充标题
        fillTitle(TextUtils.isEmpty(recentClassListModel.getTitle()) ? "近两周课程" : recentClassListModel.getTitle());
        //2,填充课程列表
        if (recentClassListModel.getRecentClassList() == null || recentClassListModel.getRecentClassList().isEmpty()) {
            // A missing or empty list shows the placeholder, using the server's bottom tip or a
            // default prompt to book classes.
            linearNoData.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(GONE);
            tvNodata.setText(TextUtils.isEmpty(recentClassListModel.getBottomTip()) ? "近两周暂无待上课程，快去约课吧!" : recentClassListModel.getBottomTip());
            return;
        } else {
            linearNoData.setVisibility(GONE);
            mRecyclerView.setVisibility(VISIBLE);
            // A non-empty list replaces the adapter data and redraws every row.
            fillClassList(recentClassListModel.getRecentClassList());
        }
    }

    /**
     * 获取远端配置
     */
    public void requestWeakUpConfig() {
        RemoteConfigManager.getInstance().getConfig(REMOTE_CONFIG_KEY, (CustomConfigListener) config -> {
            handleConfig(config);
        });
    }

    private void handleConfig(String config) {
        // An empty config drops any previously parsed entries, so showDialog does not use stale
        // settings.
        if (TextUtils.isEmpty(config)) {
            if (weakUpConfigModels != null) {
                weakUpConfigModels.clear();
            }
            return;
        }
        if (weakUpConfigModels == null) {
            weakUpConfigModels = new ArrayList<>();
        }
        // Cleared before parsing, so each delivered config replaces the previous entries; a
        // malformed outer JSON object leaves the list empty.
        weakUpConfigModels.clear();
        try {
            JSONObject jsonObject = new JSONObject(config);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Each property value is read as a string and parsed by Gson, and values that fail
                // to parse or yield null are skipped; for example {"3_a": {...}} produces one
                // model whose key is "3_a".
                String value = jsonObject.getString(key);
                WeakUpConfigModel lwwUpConfigModel;
                try {
                    lwwUpConfigModel = new Gson().fromJson(value, WeakUpConfigModel.class);
                } catch (JsonSyntaxException e) {
                    continue;
                }
                if (lwwUpConfigModel == null) {
                    continue;
                }
                // The property name is kept on the model because showDialog matches on its prefix
                // before the first underscore.
                lwwUpConfigModel.key = key;
                weakUpConfigModels.add(lwwUpConfigModel);
            }
        } catch (JSONException e) {
        }

    }

    private void fillClassList(List<RecentClassListModel.RecentClassItem> classList) {
        mAdapter.setData(classList);
        mAdapter.notifyDataSetChanged();
    }

    private void fillTitle(String title) {
        mTitle.setText(title);
    }

    public final void showDialog(RecentClassListModel.RecentClassItem recentClassModel) {
        // The business line comes from the recentClassModel field, while the wake link launched on
        // confirm comes from the parameter.
        final String businessLine = String.valueOf(this.recentClassModel.getBusinessLine());
        String dialogMessageLocal = DEFAULT_DIALOG_MESSAGE;
        if (weakUpConfigModels != null && weakUpConfigModels.size() > 0) {
            for (WeakUpConfigModel model : weakUpConfigModels) {
                String marketLine = model.key.split("_")[0];
                if (businessLine.equals(marketLine)) {
                    if (!TextUtils.isEmpty(model.tips)) {
                        dialogMessageLocal = model.tips;
                    }
                }
            }
        }
        SubClassTracker.trackDialogShow(getContext());
        // The current activity is passed as the dialog host, while the launches below go through
        // the application context.
        DialogHelper.showTwoButtonDialog(BaseActivityLifecycle.getCurrentActivity(), dialogMessageLocal, "打开", (dialog, which) -> {
            //点击打开时打点
            SubClassTracker.trackDialogConfirm(getContext());
            try {
                Uri uri = Uri.parse(recentClassModel.getWakeLink());
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is needed because mContext is an application context, not
                // an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                mContext.startActivity(intent);
            } catch (Exception e) {
                //如果存在市场链接配置
                if (weakUpConfigModels != null && weakUpConfigModels.size() > 0) {
                    for (WeakUpConfigModel model : weakUpConfigModels) {
                        String marketLine = model.key.split("_")[0];
                        if (marketLine.equals(businessLine)) {
                            try {
                                Uri uri = Uri.parse(model.app_marked_link);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } catch (Exception ex) {
                                // When the market link also fails, a business error event records
                                // the business line and both links.
                                JSONObject properties = new JSONObject();
                                try {
                                    properties.put("businessLine", this.recentClassModel.getBusinessLine());
                                    properties.put("wakeLink", this.recentClassModel.getWakeLink());
                                    properties.put("marketLink", model.app_marked_link);
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                                EventTracker.getInstance().track(EventType.business_err, "extentionLinks", properties);
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            return;
                        }
                    }
                }
            }
            // Reached after a successful wake-link launch, or when no entry matches the business
            // line.
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }, "取消", (dialog, which) -> {
            //点击取消时打点
            SubClassTracker.trackDialogCancel(getContext());
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }, null);
    }

}
