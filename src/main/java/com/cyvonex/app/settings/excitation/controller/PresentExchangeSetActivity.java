/*
 * Shows one on/off switch per student of the signed-in user and sends each toggle to the server.
 * The student list comes from a request keyed by the user id, and each row is built from one
 * entry. Each switch stores the student id in its tag and the last status the server accepted in
 * its view id. A toggle disables the switch until its request returns. On success the stored
 * status is updated; on failure the switch is set back from it, and one particular error code can
 * open a dialog that routes elsewhere.
 */
package com.cyvonex.app.settings.excitation.controller;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.framework.activity.BaseActivity3;
import com.cyvonex.app.framework.view.SwitchControlButton;
import com.cyvonex.app.settings.R;
import com.cyvonex.app.settings.excitation.net.request.StudentsSwitchStatusRequest;
import com.cyvonex.app.settings.excitation.net.request.SwitchStatusRequest;
import com.cyvonex.app.settings.excitation.net.bean.StudentsSwitchStatus;
import com.cyvonex.app.settings.excitation.net.bean.SwitchStatusRes;
import com.cyvonex.app.user.manager.UserManager;
import com.cyvonex.app.utils.ui.DialogUtils;
import com.cyvonex.app.utils.ui.ToastUtils;

import network.RequestError;

import java.util.List;

/**
 * 兑换礼物设置Activity
 */
@Route(path = "/app/credits/exchange/settings")
public class PresentExchangeSetActivity extends BaseActivity3 implements SwitchControlButton.CheckChangeListener {

    /**
     * 标题栏
     */
    private LinearLayout backButton;
    /**
     * Title text, filled from a string resource in onCreate.
     */
    private TextView titleText;
    /**
     * Holds one inflated row per rendered student; it is cleared at the start of each non-empty
     * render.
     */
    private LinearLayout container;

    //返回按钮事件
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes this screen only; nothing is saved, because each toggle is sent to the server
            // as it happens.
            PresentExchangeSetActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.m_settings_layout_present_exchange_setting);

        backButton = (LinearLayout) findViewById(R.id.ll_back);
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.mTitleText);
        container = (LinearLayout) findViewById(R.id.mContainer);

        titleText.setText(getString(R.string.m_settings_exchange_confirm_txt));
        backButton.setOnClickListener(backClickListener);

        //加载状态
        loadSwitchStatus();
    }

    /**
     * Shows loading, then fetches statuses for the current user id. Success hides loading and
     * renders the rows; failure and error swap in error views, and onRetry calls this method
     * again.
     */
    private void loadSwitchStatus() {
        showLoading(true);
        new StudentsSwitchStatusRequest(this).build(new StudentsSwitchStatusRequest.StudentsSwitchStatusCallback() {
            @Override
            public void onSuccess(List<StudentsSwitchStatus.DataBean> dataBeans, String message, String timestamp, int current) {
                hideLoading();
                renderStudents(dataBeans);
            }

            @Override
            public void onFailure(RequestError error, String message, Exception originException, int current) {
                showNetErrorView();
            }

            @Override
            public void onError(int takenCode, String takenMessage, String takenTimestamp, int current) {
                showErrorView();
            }
        }, UserManager.getInstance(this).getUserId()).execute();
    }

    /**
     * A null or empty list returns before removeAllViews, so rows from an earlier load stay on
     * screen.
     */
    private void renderStudents(List<StudentsSwitchStatus.DataBean> dataBeans) {
        if (null == dataBeans || dataBeans.size() == 0) {
            return;
        }
        container.removeAllViews();
        for (int i = 0; i < dataBeans.size(); i++) {
            // Inflated without attaching, so rows skipped by the continue statements below never
            // reach the container; only addView at the end of the loop adds one.
            View inflate = getLayoutInflater().inflate(R.layout.m_settings_layout_student_switch_status, this.container, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView nameText = (TextView) inflate.findViewById(R.id.nameText);
            SwitchControlButton scb = (SwitchControlButton) inflate.findViewById(R.id.switch_button);

            // Skips a null entry, and also any entry whose status is neither 0 nor 1. For example,
            // statuses [1, 2, 0] give two rows.
            if (dataBeans.get(i) == null) {
                continue;
            }
            // A null or empty name shows as blank text.
            nameText.setText(TextUtils.isEmpty(dataBeans.get(i).getStudentName()) ? "" : dataBeans.get(i).getStudentName());
            if (dataBeans.get(i).getStatus() == 0) {
                scb.switchOff();
            } else if (dataBeans.get(i).getStatus() == 1) {
                scb.switchOn();
            } else {
                continue;
            }
            // The student id is kept as a String tag because onCheckChanged casts the tag back to
            // String for the request.
            scb.setTag(String.valueOf(dataBeans.get(i).getStudentId()));
            // The view id is reused to hold the status (0 or 1) that updateButtonState restores on
            // failure.
            scb.setId(dataBeans.get(i).getStatus());
            scb.setCheckChangeListener(this);
            container.addView(inflate, layoutParams);
        }
    }

    @Override
    public void onRetry() {
        loadSwitchStatus();
    }

    /**
     * Sends the tag's student id with status 1 when checked and 0 otherwise. The switch cannot be
     * toggled again until a callback calls restoreButton.
     */
    @Override
    public void onCheckChanged(final SwitchControlButton button, final boolean isChecked) {
        button.setmIsEnable(false);
        button.setOnClickable(false);
        showLoading(true);
        new SwitchStatusRequest(this).build(new SwitchStatusRequest.SwitchStatusCallback() {

            @Override
            public void onSuccess(String msg) {
                // The stored status changes only on success, so a later failure reverts the switch
                // to this value.
                button.setId(isChecked ? 1 : 0);
                restoreButton(button);
            }

            @Override
            public void onFailure(RequestError error, String message, Exception originException) {
                restoreButton(button);
                // Puts the switch back to the last accepted status, undoing the toggle that was
                // rejected.
                updateButtonState(button);
                ToastUtils.show(PresentExchangeSetActivity.this, getResources().getString(R.string.m_settings_text_net_error));
            }

            @Override
            public void onError(int code, String message, SwitchStatusRes.DataBean dateBean) {
                restoreButton(button);
                updateButtonState(button);
                // The dialog is shown only for this exact code and only when the title, positive
                // and negative texts are all present; any other case gets a generic error toast.
                if (code != 661120011 || dateBean == null || TextUtils.isEmpty(dateBean.getTitleText()) || TextUtils.isEmpty(dateBean.getPositiveText()) || TextUtils.isEmpty(dateBean.getNegativeText())) {
                    ToastUtils.show(PresentExchangeSetActivity.this, getResources().getString(R.string.m_settings_text_setting_error));
                } else {
                    showConfirmDialog(dateBean);
                }

            }
        }, (String) button.getTag(), !isChecked ? 0 : 1).execute();
    }

    // 恢复button可用状态
    private void restoreButton(SwitchControlButton button) {
        // Each of the three request callbacks calls this, so the loading shown in onCheckChanged
        // is hidden and the switch is enabled again on every outcome.
        hideLoading();
        button.setmIsEnable(true);
        button.setOnClickable(true);
    }

    // 按原状态还原开关
    private void updateButtonState(SwitchControlButton button) {
        // The id holds the last status the server accepted, so any value other than 0 restores the
        // switch to on.
        if (button.getId() == 0) {
            button.switchOff();
        } else {
            button.switchOn();
        }
    }


    /**
     * The positive button navigates through the router to the action path sent by the server. The
     * negative button and dismissal only close the dialog.
     */
    private void showConfirmDialog(final SwitchStatusRes.DataBean dateBean) {
        DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Router.getInstance().build(dateBean.getPositiveAction()).navigation(PresentExchangeSetActivity.this);
            }
        };
        DialogInterface.OnClickListener negativeClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        };
        DialogUtils.showDialog(PresentExchangeSetActivity.this,
                dateBean.getTitleText(), dateBean.getPositiveText(), positiveClick, dateBean.getNegativeText(), negativeClick, dismissListener);
    }

}
