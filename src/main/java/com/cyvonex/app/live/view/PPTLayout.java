/*
 * Shows one slide page: an image view, with a paint view over it for annotation paths, plus its
 * own loading and error indicators. showPages takes several candidate URLs for the same page and
 * loads them through Glide in order, moving to the next on each failure. The error shows only if
 * every URL failed and the list is still the current one. currentImage remembers the URL that
 * loaded, so a new list containing it skips reloading. outsideLoading hides this layout's own
 * indicators while still tracking the state, so they reappear when it is cleared.
 */
package com.cyvonex.app.live.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.cyvonex.app.live.R;

public class PPTLayout extends RelativeLayout {

  private PPTImageView imageView;
  private PPTPaintView paintView;

  private View loadingView;
  private View errorView;
  private View refreshButton;

  /**
   * Latest candidate list; asynchronous callbacks compare against it to detect that a newer list
   * has replaced theirs.
   */
  private String[] imageUrls;
  /**
   * URL of the image currently displayed, or null when none has loaded from the current list.
   */
  private String currentImage;

  private LoadState state;
  /**
   * True while an external indicator covers loading; state is still tracked so the right indicator
   * returns when this is cleared.
   */
  private boolean outsideLoading = false;

  enum LoadState {
    LOADING, ERROR, NORMAL
  }

  private RetryListener retryListener;

  public interface RetryListener {
    void onRetry();
  }

  public PPTLayout(Context context) {
    super(context);

    initViews(context);
  }

  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.live_ppt_view_layout, this);

    imageView = (PPTImageView) findViewById(R.id.live_ppt_view_image);
    paintView = (PPTPaintView) findViewById(R.id.live_ppt_view_paint);

    loadingView = findViewById(R.id.live_ppt_loading);
    errorView = findViewById(R.id.live_ppt_error);
    refreshButton = findViewById(R.id.live_ppt_error_refresh_button);

    // Retry is delegated to the listener; the layout does not reload anything itself.
    refreshButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (retryListener != null) {
          retryListener.onRetry();
        }
      }
    });

    showNormal();
  }

  public void setCallback(RetryListener listener) {
    this.retryListener = listener;
  }

  public void setScrollHeight(float scrollHeight) {
    imageView.setScrollHeight(scrollHeight);
    paintView.setScrollHeight(scrollHeight);
  }

  public void showPages(String[] imageUrls, Path[] bluePaths, Path[] redPaths) {
    this.imageUrls = imageUrls;

    // Paths are replaced on every call, even when the image below is kept.
    paintView.setPaths(bluePaths, redPaths);

    // No URLs clears the page: no indicators and the image hidden.
    if (imageUrls == null || imageUrls.length == 0) {
      currentImage = null;
      showNormal();

      imageView.setVisibility(GONE);
    } else {
      // If the displayed image's URL is in the new list, it stays as is. For example, showing
      // [a,b] with a loaded, then [c,a], reloads nothing.
      if (!TextUtils.isEmpty(currentImage)) {
        for (String url : imageUrls) {
          if (TextUtils.equals(currentImage, url)) {
            return;
          }
        }
      }

      currentImage = null;
      loadImageAt(imageUrls, 0);
    }
  }

  private void loadImageAt(final String[] imageUrls, final int index) {
    // Past the last URL means every candidate failed. Example: [a,b] with both failing reaches
    // index 2 here.
    if (index < 0 || index >= imageUrls.length) {
      // the error is shown unless the current page list has changed in the meantime
      boolean same = this.imageUrls != null && this.imageUrls.length == imageUrls.length;
      // Element-by-element comparison with the current list, so a failure chain from an older list
      // does not show an error over a newer page.
      if (same) {
        for (int i = 0; i < imageUrls.length; i++) {
          if (!TextUtils.equals(imageUrls[i], this.imageUrls[i])) {
            same = false;
            break;
          }
        }
      }

      if (same) {
        showError();
      } else {
        // do nothing
      }
    } else {
      showLoading();
      // Hidden so the previous page's image is not shown while the new one loads.
      imageView.setVisibility(GONE);
      ViewTarget<PPTLayout, GlideDrawable> target = new ViewTarget<PPTLayout, GlideDrawable>(this) {
        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
          // Displays the result only if its URL is still in the current list, so a late load for a
          // replaced list is dropped.
          if (PPTLayout.this.imageUrls != null) {
            for (String url : PPTLayout.this.imageUrls) {
              if (TextUtils.equals(url, imageUrls[index])) {
                currentImage = url;
                showNormal();
                imageView.setVisibility(VISIBLE);
                imageView.setImageDrawable(resource.getCurrent());
                break;
              }
            }
          } else {
            // do nothing
          }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
          // Tries the next candidate of the same list this chain started with.
          loadImageAt(imageUrls, index + 1);
        }
      };
      Glide.with(getContext())
          .load(imageUrls[index])
          .priority(Priority.IMMEDIATE)
          .into(target);
    }
  }

  private void showLoading() {
    state = LoadState.LOADING;
    if (!outsideLoading) {
      loadingView.setVisibility(VISIBLE);
      errorView.setVisibility(GONE);
    } else {
      loadingView.setVisibility(GONE);
      errorView.setVisibility(GONE);
    }
  }

  private void showError() {
    state = LoadState.ERROR;
    if (!outsideLoading) {
      loadingView.setVisibility(GONE);
      errorView.setVisibility(VISIBLE);
    } else {
      loadingView.setVisibility(GONE);
      errorView.setVisibility(GONE);
    }
  }

  private void showNormal() {
    state = LoadState.NORMAL;
    loadingView.setVisibility(GONE);
    errorView.setVisibility(GONE);
  }

  public void setOutsideLoading(boolean outsideLoading) {
    this.outsideLoading = outsideLoading;
    // Only the LOADING and ERROR states have an indicator to show or hide; NORMAL leaves both
    // views as they are.
    if (state == LoadState.LOADING && !this.outsideLoading) {
      loadingView.setVisibility(VISIBLE);
    } else if (state == LoadState.LOADING && this.outsideLoading) {
      loadingView.setVisibility(GONE);
    } else if (state == LoadState.ERROR && !this.outsideLoading) {
      errorView.setVisibility(VISIBLE);
    } else if (state == LoadState.ERROR && this.outsideLoading) {
      errorView.setVisibility(GONE);
    }
  }
}
