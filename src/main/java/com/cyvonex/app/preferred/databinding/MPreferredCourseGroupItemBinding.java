/*
 * View binding for the m_preferred_course_group_item layout. It gives typed access to a gradient
 * image, a nested RecyclerView and two text views, plus the ConstraintLayout root. inflate hands
 * the new view to bind. bind finds the four views in order and throws a NullPointerException
 * naming the first one it cannot find.
 */
package com.cyvonex.app.preferred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.preferred.R;

public final class MPreferredCourseGroupItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView groupImgGradient;

  @NonNull
  public final RecyclerView groupRecyclerView;

  @NonNull
  public final TextView groupTvMore;

  @NonNull
  public final TextView groupTvTitle;

  /**
   * Private; bind creates it only after all four lookups have succeeded.
   */
  private MPreferredCourseGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView groupImgGradient, @NonNull RecyclerView groupRecyclerView,
      @NonNull TextView groupTvMore, @NonNull TextView groupTvTitle) {
    this.rootView = rootView;
    this.groupImgGradient = groupImgGradient;
    this.groupRecyclerView = groupRecyclerView;
    this.groupTvMore = groupTvMore;
    this.groupTvTitle = groupTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MPreferredCourseGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MPreferredCourseGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root itself when asked; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.m_preferred_course_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MPreferredCourseGroupItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A break leaves id set to the failing lookup. Example: without group_tv_more, the block exits
    // with id R.id.group_tv_more before group_tv_title is searched.
    missingId: {
      id = R.id.group_img_gradient;
      ImageView groupImgGradient = ViewBindings.findChildViewById(rootView, id);
      if (groupImgGradient == null) {
        break missingId;
      }

      id = R.id.group_recyclerView;
      RecyclerView groupRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (groupRecyclerView == null) {
        break missingId;
      }

      id = R.id.group_tv_more;
      TextView groupTvMore = ViewBindings.findChildViewById(rootView, id);
      if (groupTvMore == null) {
        break missingId;
      }

      id = R.id.group_tv_title;
      TextView groupTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTvTitle == null) {
        break missingId;
      }

      // The root is cast unchecked, so it must be a ConstraintLayout.
      return new MPreferredCourseGroupItemBinding((ConstraintLayout) rootView, groupImgGradient,
          groupRecyclerView, groupTvMore, groupTvTitle);
    }
    // The failing id is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
