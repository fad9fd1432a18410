/*
 * Routed activity that receives a dispatch URL and a push id through its intent. It settles both
 * fields in onCreate and reports a push event carrying the id. It then hands the URL to the parent
 * class as the dispatch target.
 */
package com.cyvonex.app.push.notice;

import android.os.Bundle;
import android.text.TextUtils;

import app.analytics2.ParentAppTracker;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.router.controller.AbstractOuterDispatchActivity;

import org.json.JSONObject;

import app.nav.RouterManager;

/**
 * 外部请求派发页面
 */
@Route(path = "/app/notification/dispatcher")
public class NoticeActionActivity extends AbstractOuterDispatchActivity {
    public static final String TAG = "NoticeActionActivity";
    public static final String EXTRA_ACTION = "activity_action";
    public static final String EXTRA_PUSH_ID = "activity_push_id";

    @Autowired(name = EXTRA_ACTION)
    public String action;
    @Autowired(name = EXTRA_PUSH_ID)
    public String pushId;

    @Override
    public String resolveDispatchUrl() {
        // The push event is tracked with status 2 each time the URL is resolved, before the stored
        // action is returned unchanged.
        reportPushStatus(2, pushId);
        return action;
    }

    public final void reportPushStatus(int status, String pushId) {
        JSONObject ext = new JSONObject();
        // A failed put is ignored, so the event is still tracked with whatever fields were already
        // added.
        try {
            ext.put("status", status);
            ext.put("app_push_id", pushId);
        } catch (Exception ex) {
        }
        ParentAppTracker.trackSensorEvent(this, "app_push", ext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RouterManager.getInstance().inject(this);
        // Injection may leave a field empty, so the extras are read directly as a fallback; both
        // fields are settled before super.onCreate is called.
        if (android.text.TextUtils.isEmpty(action)) {
            action = getIntent().getStringExtra(EXTRA_ACTION);
        }
        if (android.text.TextUtils.isEmpty(pushId)) {
            pushId = getIntent().getStringExtra(EXTRA_PUSH_ID);
        }
        super.onCreate(savedInstanceState);
    }
}
