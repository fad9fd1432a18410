/*
 * Keeps three things in step: the issue list from setData, a list of chosen issue ids as strings,
 * and the submit button. Taps on items in the adapter add or remove ids. The button sends a copy
 * of the ids to the listener, either to ask for help or to cancel. The reply, or a gossip update,
 * flips the list's helped flag and resets the marks. The view starts hidden, and dismiss only
 * hides it, keeping the choices.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.api.IReqCallback;
import com.cyvonex.sdk.raptor.api.model.GossipResp;
import com.cyvonex.sdk.raptor.api.model.HelpResp;
import com.cyvonex.sdk.raptor.jk.adapter.SectionedAdapter;
import com.cyvonex.sdk.raptor.utils.MToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.cyvonex.lightning.Services.Help.service.HelpListResp;

/**
 * The watching parent's help panel: the issues of the parent's role by help type; the parent picks
 * some and asks for help (or, once asked, cancels the request). The choice goes to the listener with
 * the issues' ids; the class's events (gossip) tell whether the request is still open.
 */
public class HelpView extends RelativeLayout {

    /** Posts a request for help with the chosen issues' ids, or cancels it. */
    public interface OnSubmitClickListener {
        void onHelp(List<String> content, IReqCallback<HelpResp> iReqCallback);

        void onHelpCancel(List<String> content, IReqCallback<HelpResp> iReqCallback);
    }

    private HelpListResp data;
    private OnSubmitClickListener onSubmitClickListener;
    private SectionedAdapter adapter;
    private TextView submit;
    /**
     * Ids as strings, without duplicates, in tap order; this is the list sent with a request.
     */
    private final List<String> chosen = new ArrayList<>();

    public HelpView(Context context) {
        this(context, null);
    }

    public HelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.jk_help_layout, this);
        RecyclerView list = findViewById(R.id.rv_help);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SectionedAdapter(context);
        adapter.setOnItemClickListener(new SectionedAdapter.OnItemClickListener() {
            @Override
            public void selected(int section, int position) {
                // issue needs data to be set first, with section and position valid for its lists.
                HelpListResp.DataBean.IssueListBean issue = issue(section, position);
                issue.setClicked(true);
                // A second tap on the same issue adds nothing, so each id goes out only once.
                if (!chosen.contains(String.valueOf(issue.getId()))) {
                    chosen.add(String.valueOf(issue.getId()));
                }
                refreshSubmit();
            }

            @Override
            public void selectedCancel(int section, int position) {
                HelpListResp.DataBean.IssueListBean issue = issue(section, position);
                issue.setClicked(false);
                chosen.remove(String.valueOf(issue.getId()));
                refreshSubmit();
            }
        });
        list.setAdapter(adapter);
        submit = findViewById(R.id.tv_help_submit);
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(R.id.iv_help_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setVisibility(GONE);
    }

    private HelpListResp.DataBean.IssueListBean issue(int section, int position) {
        return data.getData().get(section).getIssueList().get(position);
    }

    public void setData(HelpListResp data) {
        this.data = data;
        chosen.clear();
        // After a request was sent, the issues marked selected become the chosen ones again, so
        // cancelling sends the same ids. Otherwise the choice starts empty.
        if (data != null && data.isHasHelped() && data.getData() != null) {
            for (HelpListResp.DataBean type : data.getData()) {
                for (HelpListResp.DataBean.IssueListBean issue : type.getIssueList()) {
                    if (issue.isSelected()) {
                        chosen.add(String.valueOf(issue.getId()));
                    }
                }
            }
        }
        adapter.setData(data);
        refreshView();
    }

    public void setOnSubmitClickListener(OnSubmitClickListener listener) {
        this.onSubmitClickListener = listener;
    }

    /** Shows the issues as they are now: chosen ones marked, the button asking or cancelling. */
    public void refreshView() {
        if (data != null && data.getData() != null) {
            adapter.notifyDataSetChanged();
        }
        refreshSubmit();
    }

    private void refreshSubmit() {
        boolean helped = data != null && data.isHasHelped();
        submit.setText(getResources().getString(helped ? R.string.jk_help_cancel : R.string.jk_help_submit));
        // Cancelling is always possible once help was asked; asking needs at least one chosen
        // issue.
        submit.setEnabled(helped || !chosen.isEmpty());
    }

    /**
     * The class's events say how the student's request stands: once it is cancelled or resolved the
     * issues can be asked again.
     */
    public void refreshDataFromGossip(GossipResp.HelpBean help) {
        if (data == null || help == null || android.text.TextUtils.isEmpty(help.STUDENT_STATUS)) {
            return; // no news of the student's request
        }
        boolean open = "StudentHavingProblem".equals(help.STUDENT_STATUS);
        // Only a change of state does anything: the same status arriving again leaves the marks
        // and the button alone.
        if (open != data.isHasHelped()) {
            data.setHasHelped(open);
            if (!open) {
                // chosen is emptied first, so clearChoice(false) unmarks every issue.
                chosen.clear();
                clearChoice(false);
            }
            refreshView();
        }
    }

    /**
     * Marks an issue selected and clicked only if selected is true and its id is chosen. With
     * chosen ["3"], clearChoice(true) marks issue 3 and unmarks the rest.
     */
    private void clearChoice(boolean selected) {
        if (data == null || data.getData() == null) {
            return;
        }
        for (HelpListResp.DataBean type : data.getData()) {
            for (HelpListResp.DataBean.IssueListBean issue : type.getIssueList()) {
                boolean was = chosen.contains(String.valueOf(issue.getId()));
                issue.setSelected(selected && was);
                issue.setClicked(selected && was);
            }
        }
    }

    private void submit() {
        if (onSubmitClickListener == null || data == null) {
            return;
        }
        // Captured at the tap, so the reply is judged by what was asked, even if gossip flips the
        // flag in the meantime.
        final boolean cancel = data.isHasHelped();
        IReqCallback<HelpResp> answer = new IReqCallback<HelpResp>() {
            @Override
            public void onResponse(HelpResp resp) {
                // A refusal keeps the current state and shows the server's message.
                if (resp.getCode() != 0) {
                    MToast.showToastCustom(getContext(), resp.getMessage());
                    return;
                }
                data.setHasHelped(!cancel);
                if (cancel) {
                    clearChoice(false);
                    chosen.clear();
                } else {
                    clearChoice(true);
                }
                MToast.showToastCustom(getContext(), getResources().getString(
                        cancel ? R.string.jk_help_cancelled : R.string.jk_help_sent));
                refreshView();
                dismiss();
            }

            @Override
            public void onError(int code, String msg) {
                // On a network error nothing changes, so the user can send again.
                MToast.showToastCustom(getContext(), getResources().getString(R.string.jk_msg_error_net));
            }
        };
        // A copy, so taps made while the request is out don't change the list already sent.
        List<String> issues = new ArrayList<>(chosen);
        if (cancel) {
            onSubmitClickListener.onHelpCancel(issues, answer);
        } else {
            onSubmitClickListener.onHelp(issues, answer);
        }
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
