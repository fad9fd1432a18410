/*
 * Fragment that shows a loading view when first shown, then fills its talreno_root container with
 * one of two child fragments. The choice depends on a list URL fetched through
 * FinishedClassUrlHelper for the current parent and baby ids. An empty or null result gives the
 * native TalreNoFragment. Any other result gives WebFinishedClassFragment, with the URL passed in
 * its arguments. Later hide and show calls go to that child. A logout callback, registered in
 * onCreateView and removed in onDestroy, drops the child and sets isFirstLoad again so that the
 * next onUserSeen fetches anew.
 */
package com.cyvonex.app.finished.controller;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.finished.R;
import com.cyvonex.app.finished.helper.FinishedClassUrlHelper;
import com.cyvonex.app.framework.fragment.BaseTabFragment;

import statusbar.StatusBarUtils2;
import account.AccountManager2;

@Route(path = "/class/finished/page")
public class RootTalreNoFragment extends BaseTabFragment {

    public RelativeLayout mloading;
    /**
     * The current child; it stays null until the first URL callback runs, and it is not cleared on
     * logout.
     */
    public BaseTabFragment fragment;
    private RelativeLayout mStatusbar;
    /**
     * 页面第一次加载
     */
    private boolean isFirstLoad = true;

    /**
     * Only onLogoutAfter does anything; the other two callbacks are empty.
     */
    public AccountStateChangeListener stateChangeListener = new AccountStateChangeListener() {
        @Override
        public void onPreLogout() {
        }

        @Override
        public void onLogoutBefore(boolean b) {
        }

        @Override
        public void onLogoutAfter(boolean b) {
            // Setting isFirstLoad again makes the next onUserSeen call loadUrl instead of
            // forwarding to the removed child.
            isFirstLoad = true;
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_finished_layout_root_finished_class, container, false);
        mloading = view.findViewById(R.id.rl_loading);
        mStatusbar = view.findViewById(R.id.rl_statusbar);
        AccountManager2.getInstance(getContext()).addStateChangeListener(stateChangeListener);
        return view;
    }

    private void loadUrl() {
        final FragmentActivity fa = getActivity();
        // With no activity nothing loads and isFirstLoad stays true, so the next onUserSeen tries
        // again.
        if (fa == null) return;
        mloading.setVisibility(View.VISIBLE);
        // The helper answers null at once, without a request, when either id is empty, which leads
        // to the native child.
        FinishedClassUrlHelper.getInstance().requestUrl(AccountManager2.getInstance(getContext()).getParentId(), AccountManager2.getInstance(fa).getBabyId(), new FinishedClassUrlHelper.Callback() {
            @Override
            public void onUrlBack(String url) {
                // The callback may arrive after the fragment has left its activity; in that case
                // the loading view stays and isFirstLoad remains true.
                if (!isActive()) return;
                mloading.setVisibility(View.GONE);
                initFragment(url);
                isFirstLoad = false;
            }
        });
    }

    private void initFragment(String finishedUrl) {
        // Null comes from missing ids or a business error, and "" from a request exception; both
        // choose the native page.
        if (TextUtils.isEmpty(finishedUrl)) {
            //原生
            fragment = new TalreNoFragment();
            // replace keeps a single child in talreno_root, and commitAllowingStateLoss lets the
            // commit go through after state has been saved.
            getChildFragmentManager().beginTransaction().replace(R.id.talreno_root, fragment).commitAllowingStateLoss();
        } else {
            fragment = new WebFinishedClassFragment();
            Bundle bundle = new Bundle();
            bundle.putString("finishedClassListUrl", finishedUrl);
            fragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.talreno_root, fragment).commitAllowingStateLoss();
        }
    }

    private boolean isActive() {
        if (getActivity() == null) {
            return false;
        }
        if (getActivity().isFinishing()) {
            return false;
        }
        if (isDetached()) {
            return false;
        }
        return true;
    }

    /**
     * prepareStatusBar runs before the window's status bar color is read, so the placeholder gets
     * the color it sets.
     */
    public static void setStatusViewAttr(View rlStatusbar, Activity activity) {
        if (rlStatusbar == null || activity == null)
            return;

        int statusBarHeight = StatusBarUtils2.getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = rlStatusbar.getLayoutParams();
        // The placeholder view becomes exactly as tall as the system status bar.
        layoutParams.height = statusBarHeight;
        rlStatusbar.setLayoutParams(layoutParams);
        StatusBarUtils2.prepareStatusBar(activity);
        rlStatusbar.setBackgroundColor(activity.getWindow().getStatusBarColor());
    }

    @Override
    public void onUserHide(boolean isHide) {
        super.onUserHide(isHide);
        if (fragment != null) {
            fragment.onUserHide(isHide);
        }
    }

    @Override
    public void onUserSeen(boolean isShow) {
        super.onUserSeen(isShow);
        // Status bar mode and placeholder are reapplied on every show, since other tabs may have
        // changed them.
        StatusBarUtils2.setStatusBarMode(getActivity(), true);
        setStatusViewAttr(mStatusbar, getActivity());
        // On the first show the child does not exist yet, so nothing is forwarded until it has
        // been created.
        if (isFirstLoad) {
            loadUrl();
        } else {
            if (fragment != null) {
                fragment.onUserSeen(isShow);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView.
        AccountManager2.getInstance(getContext()).removeStateChangeListener(stateChangeListener);
    }
}
