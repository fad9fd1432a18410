/*
 * Base for dialog fragments anchored at the bottom of the screen. Subclasses supply a layout and
 * bind its views, and may override hooks for gravity, height, dim, animation style,
 * cancel-on-outside-touch and non-modal window flags. onCreateView inflates the layout and calls
 * bindView; onStart later applies the hooks to the dialog window. show adds the fragment only when
 * it is not already added, visible or being removed. One dismiss listener is told of both cancel
 * and dismiss, and the lifecycle overrides forward to Sensors Data fragment tracking.
 */
package com.cyvonex.showtimeparent.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.showtimeparent.R;

public abstract class BaseDialogFragment extends DialogFragment {
  private static final float DEFAULT_DIM = 0.7f;
  private static final String TAG = "base_bottom_dialog";

  public interface DismissListener {
    void onDismiss();
  }

  private DismissListener dismissListener;

  /**
   * False before the dialog is created and after it has been torn down.
   */
  public boolean isShowing(){
    return getDialog() != null && getDialog().isShowing();
  }

  /**
   * A cancelled dialog is normally followed by a dismiss, so the listener can run once for each.
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (dismissListener != null) {
      dismissListener.onDismiss();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setStyle only takes effect before the dialog is created, which is why it runs in onCreate
    // rather than later.
    setStyle(STYLE_NO_TITLE, R.style.dialog_style);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The no-title feature must be requested before content is attached, so it is requested before
    // the inflated view is returned.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().setCanceledOnTouchOutside(getCancelOutside());
    View view = inflater.inflate(getLayoutRes(), container, false);
    view.setEnabled(true);
    bindView(view);
    return view;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (dismissListener != null) {
      dismissListener.onDismiss();
    }
  }

  @Override public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    //窗口可超出屏幕边界，且不拦截窗口外的触摸
    if (getFlag()) {
      // This assignment replaces any flags already on the params; it does not add to them.
      params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }
    params.dimAmount = getDimAmount();
    // The default -1 gives WRAP_CONTENT; a positive value is used as a pixel height, so a subclass
    // returning 600 gets a 600 px window.
    if (getHeight() > 0) {
      params.height = getHeight();
    } else {
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    // The default -1 leaves the window's animations unchanged.
    if (getStyle() > 0) {
      window.setWindowAnimations(getStyle());
    }
    params.gravity = gravity();
    window.setAttributes(params);
    // This runs on every start, so it overrides any earlier setCancelable(false) from a subclass.
    setCancelable(true);
  }

  public BaseDialogFragment setOnDismissListener(DismissListener dismissListener) {
    this.dismissListener = dismissListener;
    return this;
  }

  public void show(FragmentManager fragmentManager) {
    // The guards keep a second call from adding the same fragment twice. commitAllowingStateLoss
    // lets the add go through even after the host has saved its state, at the cost of losing it on
    // restore.
    if (!isAdded() && !isVisible() && !isRemoving()) {
      FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
      beginTransaction.add(this, getFragmentTag());
      beginTransaction.commitAllowingStateLoss();
    }
  }

  @LayoutRes
  public abstract int getLayoutRes();

  public abstract void bindView(View view);

  public int gravity() {
    return Gravity.BOTTOM;
  }

  public int getHeight() {

    return -1;
  }

  /**
   * Every subclass that does not override this shares one tag.
   */
  public String getFragmentTag() {
    return TAG;
  }

  public boolean getCancelOutside() {
    return false;
  }

  public boolean getFlag() {
    return false;
  }

  public float getDimAmount() {
    return DEFAULT_DIM;
  }

  public int getStyle() {
    return -1;
  }

  /**
   * These overrides only call the superclass and then report the same lifecycle event to Sensors
   * Data tracking.
   */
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
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }
}
