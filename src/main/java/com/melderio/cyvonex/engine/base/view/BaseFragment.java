/*
 * Base fragment whose onCreateView inflates getLayoutContentId without attaching it, then
 * registers with EventBus if enabled and calls initView and initData, each time a view is created.
 * Its context and resource getters fall back to the application context when the fragment is
 * detached, and startActivity goes through them. Lifecycle and visibility callbacks are passed to
 * the analytics tracking helper after the superclass runs.
 */
package com.melderio.cyvonex.engine.base.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.context.AppContext;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
  /**
   * Set by enableEventBus, which must come before onCreateView for registration to happen;
   * onDestroy unregisters under the same flag.
   */
  private boolean canUseEventBus = false;
  private int mContainerId;
  public abstract int getLayoutContentId();

  public abstract void initView(View rootView);
  public abstract void initData();

  public void enableEventBus() {
    this.canUseEventBus = true;
  }


  /**
   * Returns the host activity when attached, otherwise the context from AppContext, so calls made
   * after detachment still get a context.
   */
  public Context getActivitySafely() {
    return getActivity() == null ? AppContext.getContext() : getActivity();
  }

  public void initOtherData(View rootView) {
    // Registration is asked for on every onCreateView but undone only in onDestroy, so an
    // existing registration is kept when the view is recreated while the fragment lives.
    if (canUseEventBus && !EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * Resources come from whichever context getActivitySafely returns.
   */
  public Resources getResourcesSafely() {
    return getActivitySafely().getResources();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(getLayoutContentId(), container, false);


    initOtherData(view);
    initView(view);
    initData();
    return view;
  }

  @Override
  public void startActivity(Intent intent) {
    // Starting through the application context when detached has no activity task to join,
    // so a new task is requested.
    if (getActivity() == null) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    getActivitySafely().startActivity(intent);
  }

  public int getContainerId() {
    return mContainerId;
  }

  public void setContainerId(int containerId) {
    mContainerId = containerId;
  }

  @Override
  public void onDestroy() {
    if (canUseEventBus) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
    System.gc();
  }

  @Override
  @SensorsDataInstrumented
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  @SensorsDataInstrumented
  public void onPause() {
    super.onPause();
    FragmentTrackHelper.trackFragmentPause(this);
  }

  @Override
  @SensorsDataInstrumented
  public void onResume() {
    super.onResume();
    FragmentTrackHelper.trackFragmentResume(this);
  }

  @Override
  @SensorsDataInstrumented
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  @SensorsDataInstrumented
  public void setUserVisibleHint(boolean visible) {
    super.setUserVisibleHint(visible);
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, visible);
  }
}
