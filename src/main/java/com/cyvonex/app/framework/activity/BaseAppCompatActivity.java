/*
 * An AppCompat base activity with the same lifecycle, focus and result reporting to
 * BaseActivityLifecycle as BaseActivity, and the same draw-end wrapping of every content view. It
 * adds a debug log line for each lifecycle step under the runtime subclass name. It also keeps an
 * isDestroy flag that callers can poll before touching an activity that has been torn down.
 */
package com.cyvonex.app.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.framework.view.DispatchDrawWrapView;

import app.log.VipLog;

import app.nav.RouterManager;

public class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Read from getClass at construction, so the logs carry the concrete subclass name rather than
     * this base class.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Cleared in onCreate and set in onDestroy after super.onDestroy and before the destroyed
     * report, so it already reads true while BaseActivityLifecycle handles the destroy.
     */
    private boolean isDestroy = false;

    /**
     * Same draw-end hook as in BaseActivity. onActivityStarted is reported only from here, because
     * onStart below only logs.
     */
    private DispatchDrawWrapView.DispatchDrawEndListener drawEndListener = new DispatchDrawWrapView.DispatchDrawEndListener() {
        @Override
        public void onDispatchDrawEnd() {
            BaseActivityLifecycle.onActivityStarted(BaseAppCompatActivity.this);
        }
    };

    public boolean isDestroy(){
        return isDestroy;
    }

    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseActivityLifecycle.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VipLog.debug(TAG, "onCreate");
        RouterManager.getInstance().inject(this);
        // Reset explicitly before the created report, although a fresh instance already starts
        // with false.
        isDestroy = false;
        BaseActivityLifecycle.onActivityCreated(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VipLog.debug(TAG, "onDestroy");
        isDestroy = true;
        BaseActivityLifecycle.onActivityDestroyed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        VipLog.debug(TAG, "onPause");
        BaseActivityLifecycle.onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VipLog.debug(TAG, "onResume");

        BaseActivityLifecycle.onActivityResumed(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        VipLog.debug(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        VipLog.debug(TAG, "onStop");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BaseActivityLifecycle.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent and forwarded to setContentView(View), so layout resources get
        // the same wrapping as views passed in directly.
        final View view = getLayoutInflater().inflate(layoutResID, null, false);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        View wrapView = DispatchDrawWrapView.ViewWrapper.wrap(view, drawEndListener);
        super.setContentView(wrapView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        View wrapView = DispatchDrawWrapView.ViewWrapper.wrap(view, drawEndListener);
        super.setContentView(wrapView, params);
    }
}
