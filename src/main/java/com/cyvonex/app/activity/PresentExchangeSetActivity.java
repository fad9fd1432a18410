/*
 * Lists a per-student on/off setting and sends each toggle to the server. onCreate sets up the
 * title bar and calls loadStudentSwitches. populateStudents turns the loader's result into one
 * inflated switch row per student, and onRetry repeats the load. Each switch keeps the student id
 * in its tag and the last confirmed status (0 or 1) in its view id. That lets onCheckChanged send
 * the id with the new status, and lets restoreSwitchState roll the switch back on failure. While
 * an update is pending, the switch is locked and a loading view is shown until one of the
 * callbacks unlocks it.
 */
package com.cyvonex.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import http.ApiException;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.R;
import com.cyvonex.app.domain.StudentsSwitchStatus;
import com.cyvonex.app.domain.studyAccompany.SwitchStatusRes;
import com.cyvonex.app.user.FinderCache;
import com.cyvonex.app.user.request.StudentSwitchLoader;
import com.cyvonex.app.user.request.SwitchUpdater;
import com.cyvonex.app.utils.StatusBarUtils;
import com.cyvonex.app.utils.ToastUtils;
import com.cyvonex.app.utils.dialog.DialogUtils;
import com.cyvonex.app.view.SwitchControlButton;

import java.util.List;

public class PresentExchangeSetActivity extends BaseActivity implements View.OnClickListener, SwitchControlButton.OnCheckChangeListener {
    private TextView titleText;
    private LinearLayout backButton;
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_present_exchange_setting);
        StatusBarUtils.setStatusBarColor(this, R.color.status_color);
        backButton = findViewById(R.id.ll_back);
        backButton.setVisibility(View.VISIBLE);
        titleText = findViewById(R.id.mTitleText);
        container = findViewById(R.id.mContainer);
        titleText.setText(getString(R.string.exchange_confirm_txt));
        backButton.setOnClickListener(this);
        loadStudentSwitches();
    }

    private void loadStudentSwitches() {
        showLoading(true);
        // The request carries the cached user token. On success the loading view is hidden and the
        // rows are built. Either error path calls the base activity's network or server error
        // display, and onRetry reloads from there.
        new StudentSwitchLoader(this).load(new StudentSwitchLoader.Callback() {
            @Override
            public void onSuccess(List<StudentsSwitchStatus.DataBean> data, String jsonString, String errMsg, int code) {
                hideLoading();
                populateStudents(data);
            }

            @Override
            public void onNetworkError(ApiException res, String jsonString, Exception e, int code) {
                showNetworkError();
            }

            @Override
            public void onServerError(int resultCode, String code, String errMsg, int res) {
                showServerError();
            }
        }, FinderCache.getInstance(this).getToken()).execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void populateStudents(List<StudentsSwitchStatus.DataBean> data) {
        // A null or empty list leaves the container untouched, so any rows built earlier stay on
        // screen.
        if (data != null && data.size() != 0) {
            // Rows are rebuilt from scratch, so a reload does not duplicate students.
            container.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                // The row is inflated with attachToRoot false, so it only appears once addView
                // runs at the end. Rows skipped below are never attached.
                final View switchView = getLayoutInflater().inflate(R.layout.layout_student_switch_status, container, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                final TextView nameText = switchView.findViewById(R.id.nameText);
                final SwitchControlButton switchBtn = switchView.findViewById(R.id.switch_button);
                if (data.get(i) != null) {
                    nameText.setText(TextUtils.isEmpty(data.get(i).getStudentName()) ? "" : data.get(i).getStudentName());
                    // Only statuses 0 and 1 map to a switch position. Any other value skips the
                    // student entirely; for example, status 2 produces no row at all.
                    if (data.get(i).getStatus() == 0) {
                        switchBtn.setUnchecked();
                    } else if (data.get(i).getStatus() == 1) {
                        switchBtn.setChecked();
                    } else {
                        continue;
                    }
                    // The student id is stored as a String because onCheckChanged casts the tag
                    // back to String when it builds the update request.
                    switchBtn.setTag(String.valueOf(data.get(i).getStudentId()));
                    // The view id doubles as storage for the server status (0 or 1), which
                    // restoreSwitchState reads back after a failed update; a successful update
                    // stores the new status there.
                    switchBtn.setId(data.get(i).getStatus());
                    // The listener is attached only after the position has been preset, so the
                    // setChecked or setUnchecked call above cannot reach onCheckChanged.
                    switchBtn.setCheckChangeListener(this);
                    container.addView(switchView, params);
                }
            }
        }
    }

    @Override
    public void onRetry() {
        loadStudentSwitches();
    }

    @Override
    public void onCheckChanged(final SwitchControlButton button, final boolean b) {
        // Locking the switch before the request stops a second toggle while the first is pending.
        // Every callback path goes through enableSwitch to unlock it again.
        button.setmIsEnable(false);
        button.setOnclickable(false);
        showLoading(true);
        new SwitchUpdater(this).update(new SwitchUpdater.Callback() {
            @Override
            public void onSuccess(String res) {
                // A true value is stored as 1 and false as 0, matching the status values that
                // populateStudents reads from the server.
                button.setId(b ? 1 : 0);
                enableSwitch(button);
            }

            @Override
            public void onNetworkError(ApiException res, String jsonString, Exception e) {
                enableSwitch(button);
                // The switch returns to the status held in its view id, and a network error toast
                // follows.
                restoreSwitchState(button);
                ToastUtils.show(PresentExchangeSetActivity.this, PresentExchangeSetActivity.this.getResources().getString(R.string.text_net_error));
            }

            @Override
            public void onServerError(int resultCode, String code, SwitchStatusRes.DataBean errMsg) {
                enableSwitch(button);
                restoreSwitchState(button);
                // The server-supplied dialog is shown only for this one result code, and only when
                // the payload has title, positive and negative texts. Every other server failure
                // gets a generic settings error toast.
                if (resultCode == 661120011 && errMsg != null && !TextUtils.isEmpty(errMsg.getTitleText()) &&
                        !TextUtils.isEmpty(errMsg.getPositiveText()) &&
                        !TextUtils.isEmpty(errMsg.getNegativeText())) {
                    showConfirmDialog(errMsg);
                } else {
                    ToastUtils.show(PresentExchangeSetActivity.this, PresentExchangeSetActivity.this.getResources().getString(R.string.text_setting_error));
                }
            }
        }, (String) button.getTag(), b == false ? 0 : 1).execute();
    }

    private void enableSwitch(SwitchControlButton button) {
        hideLoading();
        button.setmIsEnable(true);
        button.setOnclickable(true);
    }

    // The button id holds the last known status of the student's switch.
    private void restoreSwitchState(SwitchControlButton button) {
        // Any id other than 0 restores the switch to checked.
        if (button.getId() == 0) {
            button.setUnchecked();
        } else {
            button.setChecked();
        }
    }

    private void showConfirmDialog(final SwitchStatusRes.DataBean bean) {
        DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming routes to whatever path the server supplied as the positive action.
                // The cancel and dismiss listeners below are empty.
                Router.getInstance().build(bean.getPositiveAction()).navigation(PresentExchangeSetActivity.this);
            }
        };

        DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        };
        DialogUtils.show(PresentExchangeSetActivity.this, bean.getTitleText(), bean.getPositiveText(), okClickListener, bean.getNegativeText(), cancelClickListener, onDismissListener);

    }
}
