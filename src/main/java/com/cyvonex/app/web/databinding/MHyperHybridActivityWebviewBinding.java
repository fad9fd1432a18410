/*
 * View-binding holder for the hybrid web page layout. inflate creates the layout, and bind looks
 * up six required child views by ID, returning them as final fields or throwing if any is missing.
 */
package com.cyvonex.app.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.framework.view.BaseNavBar;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;
import com.cyvonex.app.web.R;
import com.cyvonex.zalrera.h5media.fragment.H5MediaView;
import com.cyvonex.zalrera.quaroza.view.H5ProgressView;

public final class MHyperHybridActivityWebviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final H5MediaView mediaView;

  @NonNull
  public final H5ProgressView progressView;

  @NonNull
  public final RelativeLayout progressTopView;

  @NonNull
  public final HybridWebView webView;

  @NonNull
  public final BaseNavBar navBar;

  @NonNull
  public final View navBarLine;

  private MHyperHybridActivityWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull H5MediaView mediaView, @NonNull H5ProgressView progressView,
      @NonNull RelativeLayout progressTopView, @NonNull HybridWebView webView,
      @NonNull BaseNavBar navBar, @NonNull View navBarLine) {
    this.rootView = rootView;
    this.mediaView = mediaView;
    this.progressView = progressView;
    this.progressTopView = progressTopView;
    this.webView = webView;
    this.navBar = navBar;
    this.navBarLine = navBarLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MHyperHybridActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MHyperHybridActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root manually, so attachToParent true needs a
    // non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.m_hyper_hybrid_activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MHyperHybridActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, so a break leaves id naming the first missing
    // view; the search follows declaration order and stops at the first gap.
    missingId: {
      id = R.id.fragment_wrapper_video;
      H5MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.h5_progress;
      H5ProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.h5_progress_top_view;
      RelativeLayout progressTopView = ViewBindings.findChildViewById(rootView, id);
      if (progressTopView == null) {
        break missingId;
      }

      id = R.id.webview_content;
      HybridWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webview_navbar;
      BaseNavBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.webview_navbar_line;
      View navBarLine = ViewBindings.findChildViewById(rootView, id);
      if (navBarLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root fails here with
      // ClassCastException rather than the missing-view error.
      return new MHyperHybridActivityWebviewBinding((RelativeLayout) rootView, mediaView,
          progressView, progressTopView, webView, navBar, navBarLine);
    }
    // Turns the numeric ID into its resource name so the exception text names the absent view; for
    // example, a layout without webview_navbar yields a message ending in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
