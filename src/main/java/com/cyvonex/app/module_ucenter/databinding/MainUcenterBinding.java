/*
 * Binds the main_ucenter screen layout, whose root ConstraintLayout holds a scroll view, images,
 * two UCenterItemView rows, a FloatingAdView and three included sub-layouts. Plain children become
 * fields directly. Each included layout is found by id and then handed to its own binding class's
 * bind, so the result nests MUcenterTitleBinding and two further bindings. Inflation goes through
 * inflate, which ends in bind. bind must get past every lookup and every nested bind before the
 * private constructor runs.
 */
package com.cyvonex.app.module_ucenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.obvira.widget.FloatingAdView;
import com.cyvonex.app.module_ucenter.R;
import com.cyvonex.app.module_ucenter.view.UCenterItemView;

public final class MainUcenterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final UCenterItemView feedbackLayout;

  @NonNull
  public final FloatingAdView floatingAdView;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ScrollView layoutScrollView;

  @NonNull
  public final ImageView studyTopTitleBg;

  @NonNull
  public final ImageView studyTopTitleImg;

  /**
   * Nested binding for the included m_ucenter_course_info layout, built by
   * MUcenterCourseInfoBinding.bind from the view found under that id.
   */
  @NonNull
  public final MUcenterCourseInfoBinding ucenterCourseInfo;

  @NonNull
  public final MUcenterTitleBinding ucenterTitle;

  @NonNull
  public final ImageView ucenterTopTv;

  @NonNull
  public final UCenterItemView settingLayout;

  @NonNull
  public final MUcenterChildInfoBinding ucenterChildInfo;

  private MainUcenterBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout container,
      @NonNull UCenterItemView feedbackLayout, @NonNull FloatingAdView floatingAdView,
      @NonNull ConstraintLayout rootLayout,
      @NonNull ScrollView layoutScrollView, @NonNull ImageView studyTopTitleBg,
      @NonNull ImageView studyTopTitleImg, @NonNull MUcenterCourseInfoBinding ucenterCourseInfo,
      @NonNull MUcenterTitleBinding ucenterTitle, @NonNull ImageView ucenterTopTv,
      @NonNull UCenterItemView settingLayout, @NonNull MUcenterChildInfoBinding ucenterChildInfo) {
    this.rootView = rootView;
    this.container = container;
    this.feedbackLayout = feedbackLayout;
    this.floatingAdView = floatingAdView;
    this.rootLayout = rootLayout;
    this.layoutScrollView = layoutScrollView;
    this.studyTopTitleBg = studyTopTitleBg;
    this.studyTopTitleImg = studyTopTitleImg;
    this.ucenterCourseInfo = ucenterCourseInfo;
    this.ucenterTitle = ucenterTitle;
    this.ucenterTopTv = ucenterTopTv;
    this.settingLayout = settingLayout;
    this.ucenterChildInfo = ucenterChildInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainUcenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainUcenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params for the root. With attachToParent true it
    // must also be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.main_ucenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainUcenterBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out and is reported by its resource id.
    int id;
    // Children are checked in a fixed order, and the first missing one ends the block. Its id is
    // then the only one reported, and later ids are never looked up.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.feedback_layout;
      UCenterItemView feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.floating_ad_view;
      FloatingAdView floatingAdView = ViewBindings.findChildViewById(rootView, id);
      if (floatingAdView == null) {
        break missingId;
      }

      // The root itself doubles as rootLayout. This cast runs before the remaining lookups, so a
      // root that is not a ConstraintLayout fails with ClassCastException even if later children
      // are missing.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.layoutScrollView;
      ScrollView layoutScrollView = ViewBindings.findChildViewById(rootView, id);
      if (layoutScrollView == null) {
        break missingId;
      }

      id = R.id.m_study_top_title_bg;
      ImageView studyTopTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (studyTopTitleBg == null) {
        break missingId;
      }

      id = R.id.m_study_top_title_img;
      ImageView studyTopTitleImg = ViewBindings.findChildViewById(rootView, id);
      if (studyTopTitleImg == null) {
        break missingId;
      }

      id = R.id.m_ucenter_course_info;
      View ucenterCourseInfo = ViewBindings.findChildViewById(rootView, id);
      if (ucenterCourseInfo == null) {
        break missingId;
      }
      // Whatever MUcenterCourseInfoBinding.bind throws escapes this method as is, because the call
      // sits outside any break check.
      MUcenterCourseInfoBinding binding_ucenterCourseInfo = MUcenterCourseInfoBinding.bind(ucenterCourseInfo);

      id = R.id.m_ucenter_title;
      View ucenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (ucenterTitle == null) {
        break missingId;
      }
      // If the included title layout lacks one of its own children, MUcenterTitleBinding.bind
      // throws naming that inner id, such as reminder, rather than m_ucenter_title. It also casts
      // the include's root to RelativeLayout.
      MUcenterTitleBinding binding_ucenterTitle = MUcenterTitleBinding.bind(ucenterTitle);

      id = R.id.m_ucenter_top_tv;
      ImageView ucenterTopTv = ViewBindings.findChildViewById(rootView, id);
      if (ucenterTopTv == null) {
        break missingId;
      }

      id = R.id.setting_layout;
      UCenterItemView settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.ucenter_child_info;
      View ucenterChildInfo = ViewBindings.findChildViewById(rootView, id);
      if (ucenterChildInfo == null) {
        break missingId;
      }
      MUcenterChildInfoBinding binding_ucenterChildInfo = MUcenterChildInfoBinding.bind(ucenterChildInfo);

      // The ConstraintLayout cast repeats the earlier one and cannot fail here. Every argument is
      // non-null, because each lookup above either succeeded or left the block.
      return new MainUcenterBinding((ConstraintLayout) rootView, container, feedbackLayout,
          floatingAdView, constraintLayout, layoutScrollView, studyTopTitleBg, studyTopTitleImg,
          binding_ucenterCourseInfo, binding_ucenterTitle, ucenterTopTv, settingLayout,
          binding_ucenterChildInfo);
    }
    // Only missing direct lookups land here. Failures inside the nested bind calls propagate from
    // those calls instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
