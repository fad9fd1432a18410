/*
 * Subclasses supply the layout id and the two init hooks, which onCreate calls in order. The
 * dialog methods may be called from any thread because they post to the UI thread.
 */
package com.cyvonex.takephoto.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The take-photo pages' base: sets the page's layout, then its data and its listeners, and keeps
 * one loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initData and initListener, so both can look up views from
        // the layout.
        setContentView(getLayoutId());
        initData();
        initListener();
    }

    /**
     * Shows the loading dialog with the text, on the main thread whichever thread asks.
     */
    public void showLoadingOnMainThread(final String text) {
        runOnUiThread(() -> {
            // Checked inside the posted task, because the activity may have started finishing
            // after the call was made; showing a dialog then could fail.
            if (isFinishing()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                // Created once and reused; it cannot be cancelled by the user, so only
                // dismissLoading or onDestroy closes it.
                loadingDialog.setCancelable(false);
            }
            loadingDialog.setMessage(text);
            loadingDialog.show();
        });
    }

    public void dismissLoading() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closed before the activity is destroyed so the dialog's window does not outlive it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
