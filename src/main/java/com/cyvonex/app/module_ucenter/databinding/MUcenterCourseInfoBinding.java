/*
 * Binds the course info layout, a ConstraintLayout holding three card views (left, right and
 * single), each wrapped in its own MUcenterTopCardBinding. bind finds each card's root by id and
 * hands it to MUcenterTopCardBinding.bind, so the result is a nested binding tree, and callers
 * reach card children through the three fields. If a card id is not found, binding ends with a
 * NullPointerException naming that id.
 */
package com.cyvonex.app.module_ucenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.module_ucenter.R;

public final class MUcenterCourseInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The three card fields share one binding type, so code written against MUcenterTopCardBinding
   * can fill any of them.
   */
  @NonNull
  public final MUcenterTopCardBinding topActivitiesLeft;

  @NonNull
  public final MUcenterTopCardBinding topActivitiesRight;

  @NonNull
  public final MUcenterTopCardBinding topActivitiesSingle;

  private MUcenterCourseInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MUcenterTopCardBinding topActivitiesLeft,
      @NonNull MUcenterTopCardBinding topActivitiesRight,
      @NonNull MUcenterTopCardBinding topActivitiesSingle) {
    this.rootView = rootView;
    this.topActivitiesLeft = topActivitiesLeft;
    this.topActivitiesRight = topActivitiesRight;
    this.topActivitiesSingle = topActivitiesSingle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MUcenterCourseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MUcenterCourseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_ucenter_course_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MUcenterCourseInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.topActivitiesLeft;
      // Found as a plain View because only its nested binding is stored, not the view itself.
      View topActivitiesLeft = ViewBindings.findChildViewById(rootView, id);
      if (topActivitiesLeft == null) {
        break missingId;
      }
      // The nested bind runs right after each lookup, so the left card is bound before the right
      // card's id is checked. Anything it throws comes up before a later absent id would be
      // reported.
      MUcenterTopCardBinding binding_topActivitiesLeft = MUcenterTopCardBinding.bind(topActivitiesLeft);

      id = R.id.topActivitiesRight;
      View topActivitiesRight = ViewBindings.findChildViewById(rootView, id);
      if (topActivitiesRight == null) {
        break missingId;
      }
      MUcenterTopCardBinding binding_topActivitiesRight = MUcenterTopCardBinding.bind(topActivitiesRight);

      id = R.id.topActivitiesSingle;
      View topActivitiesSingle = ViewBindings.findChildViewById(rootView, id);
      if (topActivitiesSingle == null) {
        break missingId;
      }
      MUcenterTopCardBinding binding_topActivitiesSingle = MUcenterTopCardBinding.bind(topActivitiesSingle);

      return new MUcenterCourseInfoBinding((ConstraintLayout) rootView, binding_topActivitiesLeft,
          binding_topActivitiesRight, binding_topActivitiesSingle);
    }
    // Reached only through a break, when one of the three card ids was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
