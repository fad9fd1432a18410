/*
 * Binds the adult info layout, whose root is a FrameLayout, to four required children: a sub
 * layout, a triangle icon, a name text and a first icon. inflate creates the layout and hands its
 * root to bind. bind finds each child by id and either returns a binding with all fields set or
 * throws with the first id it could not find.
 */
package com.cyvonex.app.module_ucenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.module_ucenter.R;

public final class MUcenterAdultInfoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView childNameText;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final LinearLayout studentSubLayout;

  @NonNull
  public final ImageView triangleIcon;

  /**
   * Constructor parameters are in a different order from the lookups in bind, so a new view must
   * be matched here by name, not by position.
   */
  private MUcenterAdultInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView childNameText,
      @NonNull ImageView firstIcon, @NonNull LinearLayout studentSubLayout,
      @NonNull ImageView triangleIcon) {
    this.rootView = rootView;
    this.childNameText = childNameText;
    this.firstIcon = firstIcon;
    this.studentSubLayout = studentSubLayout;
    this.triangleIcon = triangleIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MUcenterAdultInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MUcenterAdultInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; when attachToParent is true the root is added afterwards, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.m_ucenter_adult_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MUcenterAdultInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order student_sub_view, triangle_view, u_center_child_name,
    // u_center_first_icon. If several are absent, only the first in this order is reported.
    missingId: {
      id = R.id.student_sub_view;
      LinearLayout studentSubLayout = ViewBindings.findChildViewById(rootView, id);
      if (studentSubLayout == null) {
        break missingId;
      }

      id = R.id.triangle_view;
      ImageView triangleIcon = ViewBindings.findChildViewById(rootView, id);
      if (triangleIcon == null) {
        break missingId;
      }

      id = R.id.u_center_child_name;
      TextView childNameText = ViewBindings.findChildViewById(rootView, id);
      if (childNameText == null) {
        break missingId;
      }

      id = R.id.u_center_first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      return new MUcenterAdultInfoBinding((FrameLayout) rootView, childNameText, firstIcon,
          studentSubLayout, triangleIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
