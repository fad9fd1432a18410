/*
 * Tab page for the no-account case that switches among loading, server-error and net-error panels
 * according to a NoAccountState. The state comes from a NoAccountModel supplied by the caller,
 * read on each resume and after each refresh tap, or is pushed in directly through setState. Both
 * refresh buttons ask the model to refresh and then show its state, and both detect buttons open
 * the system detection route. updateState does nothing until the view has been created.
 */
package com.cyvonex.app.home.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.home.R;
import com.cyvonex.app.home.model.NoAccountModel;
import com.cyvonex.app.home.model.NoAccountState;

public class NoAccountTabFragment extends BaseTabFragment {

    /**
     * Set in onCreateView and never cleared; it keeps updateState from using panel fields that are
     * still null.
     */
    private boolean viewCreated = false;

    private View loadingView;
    private View serverErrorView;
    private View netErrorView;
    /**
     * May be null; without a model, resume shows no panel and refresh taps do nothing.
     */
    private NoAccountModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        View view = inflater.inflate(R.layout.m_home_state_no_account, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (model != null) {
            // With no model, NONE is used, which hides all three panels.
            updateState(model.getState());
        } else {
            updateState(NoAccountState.NONE);
        }
    }

    @Override
    public String getPageName() {
        return "usercentr-noaccount";
    }

    private void bindViews(View rootView) {
        loadingView = rootView.findViewById(R.id.state_no_account_loading);
        serverErrorView = rootView.findViewById(R.id.state_no_account_server_error);
        netErrorView = rootView.findViewById(R.id.state_no_account_net_error);

        // The layout has two refresh controls and two detect controls, and each pair gets
        // listeners that behave the same way.
        rootView.findViewById(R.id.refresh).setOnClickListener(refreshClickListener);
        rootView.findViewById(R.id.detect).setOnClickListener(detectClickListener);
        rootView.findViewById(R.id.webview_error_hint_refresh_textview).setOnClickListener(webviewRefreshListener);
        rootView.findViewById(R.id.webview_error_hint_detect_textview).setOnClickListener(webviewDetectListener);
    }


    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Skips when the fragment is detached or has no model. Otherwise the state is read
            // right after refresh returns and shown as the model reports it at that moment.
            if (getActivity() != null && model != null) {
                model.refresh();
                updateState(model.getState());
            }
        }
    };

    private View.OnClickListener webviewRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null && model != null) {
                model.refresh();
                updateState(model.getState());
            }
        }
    };

    private View.OnClickListener detectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Router.getInstance()
                        .build("/app/systemdetected")
                        .navigation(activity);
            }
        }
    };

    private View.OnClickListener webviewDetectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Router.getInstance()
                        .build("/app/systemdetected")
                        .navigation(activity);
            }
        }
    };

    private void updateState(NoAccountState state) {

        if (!viewCreated) {
            return;
        }

        // Each listed case makes exactly one panel visible, or none for NONE; any state not listed
        // leaves the panels as they were.
        switch (state) {
            case NONE:
                hideAllStates();
                break;
            case SERVER_ERROR:
                showServerError();
                break;
            case NET_ERROR:
                showNetError();
                break;
            case CHECKING:
                showLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Each of these methods sets all three panels, so the result does not depend on which panel
     * was visible before.
     */
    private void hideAllStates() {
        loadingView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        serverErrorView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    private void showServerError() {
        loadingView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
    }

    private void showNetError() {
        loadingView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Public entry for pushing a state from outside; like the resume path, it is ignored until the
     * view exists.
     */
    public void setState(NoAccountState state) {
        updateState(state);
    }

    /**
     * Only stores the model; nothing changes on screen until the next resume or refresh tap.
     */
    public void setModel(NoAccountModel model) {
        this.model = model;
    }
}
