/*
 * Binds the child info layout, a ConstraintLayout with fifteen required children: name, level,
 * detail, course and lexile texts, several icons, a medal group, a barrier and a spacer. bind
 * looks each one up in alphabetical id order and passes them to a private constructor whose
 * parameter order differs again, and the fields are declared in a third order. If a view is
 * absent, binding stops with a NullPointerException naming the first id not found, so every field
 * of a returned binding is non-null.
 */
package com.cyvonex.app.module_ucenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.module_ucenter.R;

public final class MUcenterChildInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView childIcon;

  @NonNull
  public final TextView childNameText;

  @NonNull
  public final TextView courseTabText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView lexileNumberText;

  @NonNull
  public final RelativeLayout medalLayout;

  /**
   * A ConstraintLayout Barrier, bound from the id m_ucenter_user_info_barrier and not from an id
   * with medal in its name.
   */
  @NonNull
  public final Barrier medalBarrier;

  @NonNull
  public final AppCompatTextView medalText;

  @NonNull
  public final ImageView medalPointIcon;

  @NonNull
  public final AppCompatImageView memberIcon;

  /**
   * Despite the field name, this is a Space bound from u_center_photo_barrier, not a
   * ConstraintLayout Barrier.
   */
  @NonNull
  public final Space photoBarrier;

  @NonNull
  public final ImageView secondIcon;

  /**
   * A LinearLayout here, while the adult info binding binds the same triangle_view id as an
   * ImageView. Each binding's type must match its own layout.
   */
  @NonNull
  public final LinearLayout triangleLayout;

  /**
   * Parameters are grouped differently from both the field order and the lookup order. Each is
   * assigned by name below, so adding a view means updating all three places the same way.
   */
  private MUcenterChildInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout medalLayout, @NonNull Barrier medalBarrier,
      @NonNull AppCompatTextView medalText, @NonNull ImageView medalPointIcon,
      @NonNull LinearLayout triangleLayout, @NonNull ImageView childIcon,
      @NonNull TextView courseTabText, @NonNull TextView detailText, @NonNull TextView levelText,
      @NonNull TextView lexileNumberText, @NonNull TextView childNameText,
      @NonNull ImageView firstIcon, @NonNull AppCompatImageView memberIcon,
      @NonNull Space photoBarrier, @NonNull ImageView secondIcon) {
    this.rootView = rootView;
    this.childIcon = childIcon;
    this.childNameText = childNameText;
    this.courseTabText = courseTabText;
    this.detailText = detailText;
    this.firstIcon = firstIcon;
    this.levelText = levelText;
    this.lexileNumberText = lexileNumberText;
    this.medalLayout = medalLayout;
    this.medalBarrier = medalBarrier;
    this.medalText = medalText;
    this.medalPointIcon = medalPointIcon;
    this.memberIcon = memberIcon;
    this.photoBarrier = photoBarrier;
    this.secondIcon = secondIcon;
    this.triangleLayout = triangleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MUcenterChildInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MUcenterChildInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand when attachToParent is true, so bind always gets the
    // layout root, which must be a ConstraintLayout.
    View root = inflater.inflate(R.layout.m_ucenter_child_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MUcenterChildInfoBinding bind(@NonNull View rootView) {
    int id;
    // Fifteen checked lookups; id is updated before each, so on a break it names the first view
    // not found. For example, a layout that has the seven earlier ids but lacks medal_point fails
    // with medal_point in the message.
    missingId: {
      id = R.id.cl_medal;
      RelativeLayout medalLayout = ViewBindings.findChildViewById(rootView, id);
      if (medalLayout == null) {
        break missingId;
      }

      id = R.id.course_tab;
      TextView courseTabText = ViewBindings.findChildViewById(rootView, id);
      if (courseTabText == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.level;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.lexile_number;
      TextView lexileNumberText = ViewBindings.findChildViewById(rootView, id);
      if (lexileNumberText == null) {
        break missingId;
      }

      id = R.id.m_ucenter_user_info_barrier;
      Barrier medalBarrier = ViewBindings.findChildViewById(rootView, id);
      if (medalBarrier == null) {
        break missingId;
      }

      id = R.id.medal;
      // AppCompatTextView, not TextView, so the element with id medal must be that class or a
      // subclass for the generic lookup's cast to succeed.
      AppCompatTextView medalText = ViewBindings.findChildViewById(rootView, id);
      if (medalText == null) {
        break missingId;
      }

      id = R.id.medal_point;
      ImageView medalPointIcon = ViewBindings.findChildViewById(rootView, id);
      if (medalPointIcon == null) {
        break missingId;
      }

      id = R.id.triangle_view;
      LinearLayout triangleLayout = ViewBindings.findChildViewById(rootView, id);
      if (triangleLayout == null) {
        break missingId;
      }

      id = R.id.u_center_child_icon;
      ImageView childIcon = ViewBindings.findChildViewById(rootView, id);
      if (childIcon == null) {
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

      id = R.id.u_center_member_icon;
      AppCompatImageView memberIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberIcon == null) {
        break missingId;
      }

      id = R.id.u_center_photo_barrier;
      Space photoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (photoBarrier == null) {
        break missingId;
      }

      id = R.id.u_center_second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order above.
      return new MUcenterChildInfoBinding((ConstraintLayout) rootView, medalLayout, medalBarrier,
          medalText, medalPointIcon, triangleLayout, childIcon, courseTabText, detailText,
          levelText, lexileNumberText, childNameText, firstIcon, memberIcon, photoBarrier,
          secondIcon);
    }
    // Single failure path for every break; getResourceName turns the stored id into its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
