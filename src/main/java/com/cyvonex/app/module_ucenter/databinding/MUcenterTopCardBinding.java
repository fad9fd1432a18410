/*
 * Binds the m_ucenter_top_card layout, turning its root ConstraintLayout, three text views and two
 * images into final fields. Callers go through either inflate overload, both of which end in bind,
 * or call bind on a view inflated elsewhere. bind resolves every child before constructing, so an
 * instance exists only when all five were found.
 */
package com.cyvonex.app.module_ucenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.module_ucenter.R;

public final class MUcenterTopCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView courseCount;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final ImageView courseBackImage;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final TextView courseTag;

  private MUcenterTopCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView courseCount,
      @NonNull TextView courseTitle, @NonNull ImageView courseBackImage,
      @NonNull ImageView titleIcon, @NonNull TextView courseTag) {
    this.rootView = rootView;
    this.courseCount = courseCount;
    this.courseTitle = courseTitle;
    this.courseBackImage = courseBackImage;
    this.titleIcon = titleIcon;
    this.courseTag = courseTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MUcenterTopCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MUcenterTopCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching,
    // when asked, is the separate addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.m_ucenter_top_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MUcenterTopCardBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out and is reported by its resource id.
    int id;
    // Checks run in the order course_count, course_title, image_back_course, imageTitleIcon,
    // tag_course. A layout lacking both course_title and tag_course is reported for course_title
    // alone, because the block is left at the first gap.
    missingId: {
      id = R.id.course_count;
      TextView courseCount = ViewBindings.findChildViewById(rootView, id);
      if (courseCount == null) {
        break missingId;
      }

      id = R.id.course_title;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.image_back_course;
      ImageView courseBackImage = ViewBindings.findChildViewById(rootView, id);
      if (courseBackImage == null) {
        break missingId;
      }

      id = R.id.imageTitleIcon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.tag_course;
      TextView courseTag = ViewBindings.findChildViewById(rootView, id);
      if (courseTag == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, and that
      // surfaces only after every child lookup has passed.
      return new MUcenterTopCardBinding((ConstraintLayout) rootView, courseCount, courseTitle,
          courseBackImage, titleIcon, courseTag);
    }
    // id still holds the failing lookup's resource id here, so getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
