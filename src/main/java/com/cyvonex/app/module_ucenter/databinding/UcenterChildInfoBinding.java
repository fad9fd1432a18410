/*
 * Binds the ucenter_child_info layout to typed fields for its root RelativeLayout and eight child
 * views. A binding comes from inflate, which inflates the layout and may attach it to a parent, or
 * from bind, which wraps an already inflated root. bind looks up each child by ID in a fixed order
 * and fails on the first one that is missing, so an instance always holds all nine views.
 */
package com.cyvonex.app.module_ucenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvonex.app.module_ucenter.R;

public final class UcenterChildInfoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView childIcon;

  @NonNull
  public final RelativeLayout childLayout;

  @NonNull
  public final TextView childName;

  @NonNull
  public final TextView courseTab;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView level;

  @NonNull
  public final LinearLayout studentSubView;

  @NonNull
  public final ImageView triangleView;

  public UcenterChildInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView childIcon,
      @NonNull RelativeLayout childLayout, @NonNull TextView childName,
      @NonNull TextView courseTab, @NonNull TextView detail, @NonNull TextView level,
      @NonNull LinearLayout studentSubView, @NonNull ImageView triangleView) {
    this.rootView = rootView;
    this.childIcon = childIcon;
    this.childLayout = childLayout;
    this.childName = childName;
    this.courseTab = courseTab;
    this.detail = detail;
    this.level = level;
    this.studentSubView = studentSubView;
    this.triangleView = triangleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcenterChildInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout parameters are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcenterChildInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned view is the layout's own root
    // rather than the parent. It is then added by hand when asked.
    View root = inflater.inflate(R.layout.ucenter_child_info, parent, false);
    // Attaching needs a non-null parent; a null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcenterChildInfoBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the error after the block can name whichever view was
    // missing.
    int id;
    // Any missing view breaks out of this labelled block straight to the throw below; only a full
    // set of views reaches the return.
    missingId: {
      id = R.id.child_icon;
      ImageView childIcon = rootView.findViewById(id);
      if (childIcon == null) {
        break missingId;
      }

      id = R.id.child_layout;
      RelativeLayout childLayout = rootView.findViewById(id);
      if (childLayout == null) {
        break missingId;
      }

      id = R.id.child_name;
      TextView childName = rootView.findViewById(id);
      if (childName == null) {
        break missingId;
      }

      id = R.id.course_tab;
      TextView courseTab = rootView.findViewById(id);
      if (courseTab == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = rootView.findViewById(id);
      if (level == null) {
        break missingId;
      }

      id = R.id.student_sub_view;
      LinearLayout studentSubView = rootView.findViewById(id);
      if (studentSubView == null) {
        break missingId;
      }

      id = R.id.triangle_view;
      ImageView triangleView = rootView.findViewById(id);
      if (triangleView == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; any other root type throws ClassCastException on
      // this cast.
      return new UcenterChildInfoBinding((RelativeLayout) rootView, childIcon, childLayout,
          childName, courseTab, detail, level, studentSubView, triangleView);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
