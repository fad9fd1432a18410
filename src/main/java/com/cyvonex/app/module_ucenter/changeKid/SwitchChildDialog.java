/*
 * Builds and shows the dialog that switches the current student account. The constructor inflates
 * the content and turns params.ids into type-1 beans in a SwitchChildAdapter wrapped by a
 * HeaderAndFooterAdapter, then attaches that wrapper to the list and wires row taps. It must run
 * initDialogView first, because setupRecyclerView uses the view and wrapper created there. Tapping
 * a row only moves the selection. Confirm stores a changed selection in both account managers,
 * shows a toast, and posts a SwitchChildEventBean when requestCode is positive. Cancel only
 * dismisses the dialog.
 */
package com.cyvonex.app.module_ucenter.changeKid;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.tracking.SwitchAccountsTracker;

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.obvira.eventbean.SwitchChildEventBean;
import com.cyvonex.app.module_ucenter.R;
import com.cyvonex.app.module_ucenter.changeKid.bean.SwitchChildBean;
import com.cyvonex.app.user.model.StudentInfo;
import com.cyvonex.zalrera.commonui.dialog.CommonDialogUtils;
import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterAdapter;
import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterRecyclerView;

import ui.ToastUtils;

import app.context.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import account.AccountManager2;

public class SwitchChildDialog {
    public final Context context;
    /**
     * Null until show() is called; each call to show() replaces it.
     */
    public Dialog dialog;
    public final SwitchChildParams params;
    public View contentView;
    public SwitchChildAdapter adapter;
    public HeaderAndFooterRecyclerView recyclerView;
    /**
     * Wraps the list adapter; change notifications go through this wrapper, not the inner adapter.
     */
    public HeaderAndFooterAdapter<SwitchChildAdapter> headerAdapter;

    public SwitchChildDialog(Context context, SwitchChildParams params) {
        this.context = context;
        this.params = params;
        initDialogView();
        setupRecyclerView();
    }

    /**
     * The position is not used. Notifying the whole data set redraws every row, so the old and new
     * selected rows both update.
     */
    private void onChildSelected(StudentInfo info, int position) {
        adapter.setSelectedId(info.getId());
        headerAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setupItemClickListener() {
        adapter.setOnItemClickListener(this::onChildSelected);
    }

    public final void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(headerAdapter);
        // Takes the inner adapter from the wrapper, so the click listener and the confirm step use
        // the same instance built in initDialogView.
        adapter = headerAdapter.getWrappedAdapter();
        setupItemClickListener();
    }

    @SuppressLint("InflateParams")
    public final void initDialogView() {
        if (context == null) return;
        // Inflated without a parent; CommonDialogUtils shows it later in show().
        contentView = LayoutInflater.from(context).inflate(R.layout.m_ucenter_change_kid, null, false);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        View cancel = contentView.findViewById(R.id.m_ucenter_change_btn_cancel);
        View sure = contentView.findViewById(R.id.m_ucenter_change_btn_sure);
        TextView titleView = contentView.findViewById(R.id.m_ucenter_change_title_second);
        cancel.setOnClickListener(this::onCancelClick);
        titleView.setText(params.title);
        sure.setOnClickListener(this::onConfirmClick);
        List<SwitchChildBean> beans = new ArrayList<>();
        // A null ids list gives an empty list, and then no rows are shown.
        if (null != params.ids) {
            for (String id : params.ids) {
                SwitchChildBean bean = new SwitchChildBean();
                bean.type = 1;
                bean.studentId = id;
                beans.add(bean);
            }
        }
        headerAdapter = new HeaderAndFooterAdapter<>(context, new SwitchChildAdapter(context, beans, params.selectedId));
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        SwitchAccountsTracker.trackClickSwitchAccountsPopupCancel();
        CommonDialogUtils.dismissDialog(context, dialog);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        SwitchAccountsTracker.trackParentChooseStudentClick();
        // The dialog closes before the comparison, so it closes even when the selection is
        // unchanged.
        CommonDialogUtils.dismissDialog(context, dialog);
        String selectId = adapter.getSelectedId();
        String currentId = AccountManager2.getInstance(AppContext.getContext()).getCurrentStudentId();
        // Choosing the current student only records the click. If the current id is null, the
        // switch still goes ahead.
        if (currentId != null && currentId.equals(selectId)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The choice goes into both the local account store and the login core so they stay in
        // step.
        AccountManager2.getInstance(context).setCurrentStudentId(selectId);
        AccountManager.INSTANCE.changeCurrentBaby(selectId);
        ToastUtils.showToast(context, "\u5207\u6362\u6210\u529f");
        // With the default of -1 no event is sent. A requestCode of 3 posts an event carrying 3
        // and params.data.
        if (params.requestCode > 0) {
            EventBus.getDefault().post(new SwitchChildEventBean(params.requestCode, params.data));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void show() {
        // Closes a dialog left open by an earlier show() before a new one is opened.
        if (null != dialog) {
            CommonDialogUtils.dismissDialog(context, dialog);
        }
        dialog = CommonDialogUtils.showDialog(context, contentView);
        if (null != params) {
            SwitchAccountsTracker.trackSwitchAccountsPopup(params.requestCode);
        }
    }

    public static class SwitchChildParams {
        public String selectedId;
        public String title = "";
        /**
         * Any value of 0 or below means the confirm step posts no event.
         */
        public int requestCode = -1;
        public String data = "";
        public List<String> ids;
    }
}
