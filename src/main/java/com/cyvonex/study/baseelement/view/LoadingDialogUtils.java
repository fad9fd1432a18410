/*
 * Keeps one loading dialog that plays an endlessly looping Lottie animation with an optional
 * message line. The flag-taking overloads store their options in fields and call the listener
 * overload, which dismisses any earlier dialog, builds a new one from those fields and shows it,
 * returning null whenever the activity is closing or showing fails. dismissLoadingDialog stops the
 * animation and closes the dialog.
 */
package com.cyvonex.study.baseelement.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvonex.study.baseelement.R;

import app.common2.AppConfig;
import com.cyvonex.study.utils.DialogFullScreenUtils;
import app.common2.DisplayUtils2;

public class LoadingDialogUtils {

    private Dialog loadingDialog;
    private LottieAnimationView baseLottieView;
    private TextView baseProgressMsg;
    /**
     * These options persist across calls: a message set once by the four-argument overload is
     * shown again by later calls that do not pass one.
     */
    private boolean mIsCancel = true;
    private boolean mBackFinish = false;
    private String mMsg;


    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (baseLottieView != null) {
                baseLottieView.cancelAnimation();
            }
            loadingDialog.dismiss();
        }

    }

    /**
     * May return null before the first show, or a dialog that was already dismissed or never
     * shown.
     */
    public Dialog getInstance() {
        return loadingDialog;
    }

    public final Dialog showLoadingDialog(Activity activity, boolean isCancel) {
        mIsCancel = isCancel;
        return showLoadingDialog(activity, null);
    }

    public final Dialog showLoadingDialog(Activity activity, boolean isCancel, boolean isBackFinish) {
        mIsCancel = isCancel;
        mBackFinish = isBackFinish;
        return showLoadingDialog(activity, null);
    }

    public final Dialog showLoadingDialog(Activity activity, boolean isCancel, boolean isBackFinish, String msg) {
        mIsCancel = isCancel;
        mBackFinish = isBackFinish;
        mMsg = msg;
        return showLoadingDialog(activity, null);
    }

    public Dialog showLoadingDialog(Activity activity, DialogInterface.OnCancelListener onCancelListener) {
        // A finishing or destroyed activity is refused up front, and checked again after setup in
        // case it closed in between.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        dismissLoadingDialog();
        loadingDialog = new Dialog(activity, R.style.CommonDialogTheme);
        // Back always cancels the dialog; mIsCancel controls only touches outside it.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(mIsCancel);
        loadingDialog.setOnCancelListener(onCancelListener);
        if (mBackFinish) {
            // Reacts only to the first back key release, then returns false so the dialog's normal
            // back handling still runs.
            loadingDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    activity.finish();
                }
                return false;
            });
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.base_loading, null);
        baseLottieView = (LottieAnimationView) v.findViewById(R.id.lav_base_loading);
        baseProgressMsg = (TextView) v.findViewById(R.id.tv_base_loading);
        // Sizes the animation to 180 dp using the application context from AppConfig.
        baseLottieView.getLayoutParams().width = DisplayUtils2.dp2px(AppConfig.getContext(), 180);
        baseLottieView.getLayoutParams().height = DisplayUtils2.dp2px(AppConfig.getContext(), 180);
        baseLottieView.setImageAssetsFolder("loadingimages");
        baseLottieView.setAnimation("baseloading.json");
        baseLottieView.setRepeatCount(ValueAnimator.INFINITE);
        baseLottieView.playAnimation();
        if (TextUtils.isEmpty(mMsg)) {
            baseProgressMsg.setVisibility(View.GONE);
        } else {
            baseProgressMsg.setVisibility(View.VISIBLE);
            baseProgressMsg.setText(mMsg);
        }
        loadingDialog.setContentView(v);
        if (onCancelListener != null) {
            loadingDialog.setOnCancelListener(onCancelListener);
        }
        Window window = loadingDialog.getWindow();
        // Without a window the dialog cannot be shown, so the animation started above is stopped
        // before returning null.
        if (window == null) {
            if (baseLottieView != null) {
                baseLottieView.cancelAnimation();
            }
            return null;
        }
        DialogFullScreenUtils.setWindow(loadingDialog);
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (baseLottieView != null) {
                baseLottieView.cancelAnimation();
            }
            return null;
        }
        // A failure to show is reported through SensorHelper with the exception text instead of
        // crashing, and the caller gets null.
        try {
            loadingDialog.show();
        } catch (Exception e) {
            SensorHelper.sensorsClick("show_dialog_exception:" , e.toString());
            return null;
        }
        return loadingDialog;
    }
}
