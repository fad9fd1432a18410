// Stand-in for the Aliyun phone-number auth (one-tap login) SDK, which no registry serves.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/**
 * Gets the custom layout of the auth page once it is inflated.
 */
public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
