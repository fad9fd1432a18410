/*
 * Base activity that reports each lifecycle step, window focus change and activity result to
 * BaseActivityLifecycle, in every case after the framework's own handling has run. Every content
 * view it installs is first wrapped by DispatchDrawWrapView together with drawEndListener. The
 * started report comes from that listener rather than from onStart, which is not overridden here.
 * onCreate runs RouterManager injection before the created report, and new intents are passed to
 * the push auto-track helper.
 */
package com.cyvonex.app.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.framework.view.DispatchDrawWrapView;

import app.nav.RouterManager;

public class BaseActivity extends Activity {

    /**
     * Shared by every setContentView path. Its callback is the only place this class reports
     * onActivityStarted, so that report depends on the wrapped view invoking onDispatchDrawEnd.
     */
    public DispatchDrawWrapView.DispatchDrawEndListener drawEndListener=new DispatchDrawWrapView.DispatchDrawEndListener() {
        @Override
        public void onDispatchDrawEnd() {
            BaseActivityLifecycle.onActivityStarted(BaseActivity.this);
        }
    };

    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseActivityLifecycle.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RouterManager.getInstance().inject(this);
        BaseActivityLifecycle.onActivityCreated(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseActivityLifecycle.onActivityDestroyed(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        BaseActivityLifecycle.onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivityLifecycle.onActivityResumed(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BaseActivityLifecycle.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent and attach false, so the layout's root layout params are not
        // applied. Passing the view to setContentView(View) sends resource layouts through the
        // same wrapping as views passed in directly.
        final View view = getLayoutInflater().inflate(layoutResID, null, false);
        setContentView(view);

    }

    @Override
    public void setContentView(View view) {
        // The view returned by wrap, not the caller's view, is what goes to the platform, so the
        // draw-end listener sits on what the activity actually draws.
        View  wrapView = DispatchDrawWrapView.ViewWrapper.wrap(view,drawEndListener);
        super.setContentView(wrapView);
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        View  wrapView = DispatchDrawWrapView.ViewWrapper.wrap(view,drawEndListener);
        super.setContentView(wrapView, params);
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 将新的 Intent 交给推送的 AutoTrack 处理
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
