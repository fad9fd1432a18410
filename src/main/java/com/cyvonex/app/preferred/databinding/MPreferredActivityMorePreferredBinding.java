/*
 * View binding for the m_preferred_activity_more_preferred layout. inflate builds the layout and
 * hands it to bind, which looks up five required child views by id. bind returns a holder whose
 * public final fields give typed access to those views and whose getRoot is the ConstraintLayout
 * root. bind throws a NullPointerException naming the first id it cannot find, so every listed
 * view must exist in the layout.
 */
package com.cyvonex.app.preferred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.preferred.R;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

public final class MPreferredActivityMorePreferredBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CommonErrorView emptyView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relaBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; instances come only from bind, which has already checked that each view is present.
   */
  private MPreferredActivityMorePreferredBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonErrorView emptyView, @NonNull ImageView imgBack,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relaBar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.imgBack = imgBack;
    this.recyclerView = recyclerView;
    this.relaBar = relaBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MPreferredActivityMorePreferredBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MPreferredActivityMorePreferredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root afterwards; when attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.m_preferred_activity_more_preferred, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MPreferredActivityMorePreferredBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup assigns id before searching, so on break the id still names the view that
    // failed. For example, a layout lacking img_back stops with id R.id.img_back and skips the
    // last three lookups.
    missingId: {
      id = R.id.emptyView;
      CommonErrorView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rela_bar;
      RelativeLayout relaBar = ViewBindings.findChildViewById(rootView, id);
      if (relaBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast without a check; a root of another class throws ClassCastException
      // instead of the missing-view error.
      return new MPreferredActivityMorePreferredBinding((ConstraintLayout) rootView, emptyView,
          imgBack, recyclerView, relaBar, tvTitle);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
