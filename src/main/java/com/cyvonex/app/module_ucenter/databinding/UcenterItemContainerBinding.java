/*
 * Binds the ucenter_item_container layout, whose root RoundLinearLayout is exposed both as
 * rootView and as container. bind does no child lookups, so unlike the other bindings it cannot
 * fail on a missing id.
 */
package com.cyvonex.app.module_ucenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvonex.app.module_ucenter.R;
import com.cyvonex.app.uicomponents.view.RoundLinearLayout;

import java.util.Objects;

public final class UcenterItemContainerBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final RoundLinearLayout container;

  private UcenterItemContainerBinding(@NonNull RoundLinearLayout rootView,
      @NonNull RoundLinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcenterItemContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcenterItemContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.ucenter_item_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcenterItemContainerBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException whose message is rootView, before the
    // cast is reached.
    Objects.requireNonNull(rootView, "rootView");

    // The root itself serves as container, so a view that is not a RoundLinearLayout fails with
    // ClassCastException.
    RoundLinearLayout roundLinearLayout = (RoundLinearLayout) rootView;

    return new UcenterItemContainerBinding((RoundLinearLayout) rootView, roundLinearLayout);
  }
}
