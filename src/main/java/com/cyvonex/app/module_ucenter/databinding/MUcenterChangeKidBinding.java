/*
 * Binds the change-kid layout, a ConstraintLayout holding a bottom button row with cancel and
 * confirm texts, a top space, two title texts, two top background images and a
 * HeaderAndFooterRecyclerView. inflate produces the view tree, and bind looks up nine required ids
 * in a fixed order. It returns a binding whose fields are all set, or throws a
 * NullPointerException naming the first id not found. Callers reach the root through getRoot and
 * the children through the public final fields.
 */
package com.cyvonex.app.module_ucenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.module_ucenter.R;
import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterRecyclerView;

public final class MUcenterChangeKidBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBtnParent;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView sureButton;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView titleFirstText;

  @NonNull
  public final TextView titleSecondText;

  @NonNull
  public final ImageView topBgIcon1;

  @NonNull
  public final ImageView topBgIcon2;

  /**
   * Typed as HeaderAndFooterRecyclerView, so the element with id recyclerView must be that class
   * or a subclass, or the generic lookup's cast fails.
   */
  @NonNull
  public final HeaderAndFooterRecyclerView recyclerView;

  private MUcenterChangeKidBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBtnParent, @NonNull TextView cancelButton,
      @NonNull TextView sureButton, @NonNull Space topSpace, @NonNull TextView titleFirstText,
      @NonNull TextView titleSecondText, @NonNull ImageView topBgIcon1,
      @NonNull ImageView topBgIcon2, @NonNull HeaderAndFooterRecyclerView recyclerView) {
    this.rootView = rootView;
    this.bottomBtnParent = bottomBtnParent;
    this.cancelButton = cancelButton;
    this.sureButton = sureButton;
    this.topSpace = topSpace;
    this.titleFirstText = titleFirstText;
    this.titleSecondText = titleSecondText;
    this.topBgIcon1 = topBgIcon1;
    this.topBgIcon2 = topBgIcon2;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MUcenterChangeKidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MUcenterChangeKidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. With attachToParent true and a parent given, it is then
    // appended after the parent's existing children.
    View root = inflater.inflate(R.layout.m_ucenter_change_kid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MUcenterChangeKidBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups, each checked the same way; id is written before each search, so the shared
    // path below knows which one failed. For example, if only m_ucenter_change_top_bg2 is absent,
    // the first seven lookups succeed, the eighth breaks, and the message names that id.
    missingId: {
      id = R.id.m_ucenter_bottom_btn_parent;
      LinearLayout bottomBtnParent = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnParent == null) {
        break missingId;
      }

      id = R.id.m_ucenter_change_btn_cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.m_ucenter_change_btn_sure;
      TextView sureButton = ViewBindings.findChildViewById(rootView, id);
      if (sureButton == null) {
        break missingId;
      }

      // Space is still required, so removing it from the layout makes bind throw.
      id = R.id.m_ucenter_change_dialog_top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.m_ucenter_change_title_first;
      TextView titleFirstText = ViewBindings.findChildViewById(rootView, id);
      if (titleFirstText == null) {
        break missingId;
      }

      id = R.id.m_ucenter_change_title_second;
      TextView titleSecondText = ViewBindings.findChildViewById(rootView, id);
      if (titleSecondText == null) {
        break missingId;
      }

      id = R.id.m_ucenter_change_top_bg1;
      ImageView topBgIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (topBgIcon1 == null) {
        break missingId;
      }

      id = R.id.m_ucenter_change_top_bg2;
      ImageView topBgIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (topBgIcon2 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      HeaderAndFooterRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast needs the layout root to be a
      // ConstraintLayout.
      return new MUcenterChangeKidBinding((ConstraintLayout) rootView, bottomBtnParent, cancelButton,
          sureButton, topSpace, titleFirstText, titleSecondText, topBgIcon1, topBgIcon2,
          recyclerView);
    }
    // Shared failure path for all nine breaks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
