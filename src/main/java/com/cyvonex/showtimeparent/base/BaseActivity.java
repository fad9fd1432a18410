/*
 * Base screen that sets the layout from getLayoutId, starts FileLogWriter, and then calls
 * initView, initData and setListeners in that order. It holds one LoadingDialog field shared by
 * the show and dismiss methods. showLoadingWithText and showLoadingWithOptions always replace that
 * dialog, showLoadingSafely replaces it when it is missing or reports a title, and showLoading
 * reuses it. onDestroy dismisses whatever dialog remains.
 */
package com.cyvonex.showtimeparent.base;

import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.showtimeparent.utils.LoadingDialog;

import tracking.FileLogWriter;

public abstract class BaseActivity extends AppCompatActivity {

    public LoadingDialog loadingDialog;

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * A dialog that already exists gets the new text and is shown again, so a dismissed dialog
     * comes back.
     */
    public void showLoading(String text) {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(text);
            loadingDialog.show();
        } else {
            loadingDialog.setMessage(text);
            loadingDialog.show();
        }
    }

    public void setLoadingCancelable(boolean cancelable) {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancelable);
        }
    }

    /**
     * Shows the loading dialog, switching to the UI thread when called from another thread.
     */
    public void showLoadingSafely(final String text) {

        // A missing dialog, or one whose hasTitle is true, is dismissed and replaced with one
        // built from the activity alone before the message is set.
        if (loadingDialog == null || loadingDialog.hasTitle()) {
            dismissLoading();
            loadingDialog = new LoadingDialog(this);
        }
        // The current thread is compared with the main looper's thread; from any other thread, the
        // update is posted with runOnUiThread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadingDialog.setMessage(text);
            loadingDialog.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.setMessage(text);
                    loadingDialog.show();
                }
            });
        }
    }

    public void showLoadingWithText(String title, String message) {
        dismissLoading();
        loadingDialog = new LoadingDialog(this, title, message);
        loadingDialog.show();
    }

    @RequiresApi(api = 17)
    public void showLoadingWithOptions(String text, boolean outside) {

        // isDestroyed needs API 17, hence the annotation; a destroyed activity gets no dialog at
        // all.
        if (isDestroyed()) {
            return;
        }
        dismissLoading();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadingDialog = new LoadingDialog(this, text, outside);
            loadingDialog.show();
        } else {
            // Off the UI thread, the field still points to the old, dismissed dialog until the
            // posted runnable creates the new one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog = new LoadingDialog(BaseActivity.this, text, outside);
                    loadingDialog.show();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so that findViewById in subclasses finds their views.
        setContentView(getLayoutId());
        FileLogWriter.getInstance().init(getApplicationContext());
        initView();
        initData();
        setListeners();
    }

    /**
     * Optional hook with an empty default; setListeners, getLayoutId and initData must be provided
     * by subclasses.
     */
    public void initView() {
    }

    public abstract void setListeners();

    public abstract int getLayoutId();

    public abstract void initData();


    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so that it does not outlive the destroyed activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
