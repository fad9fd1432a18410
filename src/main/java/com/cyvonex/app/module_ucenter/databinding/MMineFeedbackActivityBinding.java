/*
 * Binds the feedback screen layout to four required children: a title view, a commit button, an
 * editable content field and a title text. inflate builds the layout and passes its root to bind,
 * which finds each child by id and stores it in a final field. Callers then use getRoot as the
 * screen's content view. bind either returns a binding with every field set or throws, so the
 * fields are never null.
 */
package com.cyvonex.app.module_ucenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.module_ucenter.R;
import com.cyvonex.zalrera.commonui.view.CommonTitleView;

public final class MMineFeedbackActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CommonTitleView mineFeedbackTitle;

  @NonNull
  public final Button tvFeedbackCommit;

  @NonNull
  public final EditText tvFeedbackContent;

  @NonNull
  public final TextView tvFeedbackTitle;

  /**
   * Private, so instances come only from bind, after each view has been found.
   */
  private MMineFeedbackActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull CommonTitleView mineFeedbackTitle, @NonNull Button tvFeedbackCommit,
      @NonNull EditText tvFeedbackContent, @NonNull TextView tvFeedbackTitle) {
    this.rootView = rootView;
    this.mineFeedbackTitle = mineFeedbackTitle;
    this.tvFeedbackCommit = tvFeedbackCommit;
    this.tvFeedbackContent = tvFeedbackContent;
    this.tvFeedbackTitle = tvFeedbackTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MMineFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MMineFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, even when attaching is asked for, so a given parent only
    // supplies layout params. The root is then added by hand, so bind always gets the layout root
    // and not the parent, which a true attach flag would return.
    View root = inflater.inflate(R.layout.m_mine_feedback_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MMineFeedbackActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a break leaves the block, id still holds the
    // first view not found. For example, if the title exists but the commit button does not, the
    // error names tv_feedback_commit.
    missingId: {
      id = R.id.mine_feedback_title;
      CommonTitleView mineFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (mineFeedbackTitle == null) {
        break missingId;
      }

      id = R.id.tv_feedback_commit;
      Button tvFeedbackCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackCommit == null) {
        break missingId;
      }

      id = R.id.tv_feedback_content;
      EditText tvFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackContent == null) {
        break missingId;
      }

      id = R.id.tv_feedback_title;
      TextView tvFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTitle == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
      return new MMineFeedbackActivityBinding((RelativeLayout) rootView, mineFeedbackTitle,
          tvFeedbackCommit, tvFeedbackContent, tvFeedbackTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
