/*
 * Builds a Cookie view and attaches it to an Activity's window. CookieBarBuilder collects text,
 * colors, icons, action, gravity and duration into one CookieBarParams object. build() creates a
 * CookieBar, whose constructor makes a new Cookie and passes it those params, and show() then adds
 * that Cookie to the window. Builder setters can be called in any order before build() or show(),
 * and each one overwrites the value it sets.
 */
package com.cyvonex.app.cookiebar;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class CookieBar {
  public static final String COOKIE_TAG = "cookie";
  public Activity activity;
  public Cookie cookie;

  private CookieBar() {
  }

  /**
   * The Cookie view is created here, and its params are set before show() places it in the window.
   */
  private CookieBar(Activity activity, CookieBarParams params) {
    this.activity = activity;
    cookie = new Cookie(activity);
    cookie.setParams(params);
  }

  public static class CookieBarBuilder {
    public Activity activity;
    public CookieBarParams params;

    public CookieBarBuilder(Activity activity) {
      params = new CookieBarParams();
      this.activity = activity;
    }

    public CookieBar build() {
      return new CookieBar(activity, params);
    }

    /**
     * The string is resolved at once through the activity, so params holds text rather than a
     * resource id. setActionText and setActionIconRes write the same actionListener field, so
     * whichever of the three is called last decides the listener.
     */
    public CookieBarBuilder setActionTextRes(@StringRes int resId, final OnActionClickListener listener) {
      params.actionText = activity.getString(resId);
      params.actionListener = listener;
      return this;
    }

    public CookieBarBuilder setActionText(String actionText, final OnActionClickListener listener) {
      params.actionText = actionText;
      params.actionListener = listener;
      return this;
    }

    public CookieBarBuilder setActionColor(@ColorRes int resId) {
      params.actionColor = resId;
      return this;
    }

    public CookieBarBuilder setActionIconRes(@DrawableRes int resId, final OnActionClickListener listener) {
      params.actionIconRes = resId;
      params.actionListener = listener;
      return this;
    }

    public CookieBarBuilder setBackgroundColor(@ColorRes int resId) {
      params.backgroundColor = resId;
      return this;
    }

    public CookieBarBuilder setDuration(long duration) {
      params.durationMillis = duration;
      return this;
    }

    public CookieBarBuilder setIconRes(@DrawableRes int resId) {
      params.iconRes = resId;
      return this;
    }

    /**
     * Sets the layout gravity for this view. See
     * {@link Gravity}
     * @param gravity The gravity to set for this view.
     */
    public CookieBarBuilder setGravity(int gravity) {
      params.gravity = gravity;
      return this;
    }

    public CookieBarBuilder setMessageRes(@StringRes int resId) {
      params.message = activity.getString(resId);
      return this;
    }

    public CookieBarBuilder setMessage(CharSequence message) {
      params.message = message;
      return this;
    }

    public CookieBarBuilder setMessageColor(@ColorRes int resId) {
      params.messageColor = resId;
      return this;
    }

    public CookieBarBuilder setTitleRes(@StringRes int resId) {
      params.title = activity.getString(resId);
      return this;
    }

    public CookieBarBuilder setTitle(CharSequence title) {
      params.title = title;
      return this;
    }

    public CookieBarBuilder setTitleColor(@ColorRes int resId) {
      params.titleColor = resId;
      return this;
    }

    public CookieBar show() {
      CookieBar cookieBar = build();
      cookieBar.show();
      return cookieBar;
    }
  }

  /**
   * Holds plain settings. Int resource fields that are never set stay 0, gravity defaults to
   * Gravity.TOP and the duration defaults to 2000 ms.
   */
  public static final class CookieBarParams {
    public CharSequence message;
    public CharSequence title;
    public int iconRes;
    public String actionText;
    public int actionColor;
    public int actionIconRes;
    public OnActionClickListener actionListener;
    public int titleColor;
    public int messageColor;
    public int backgroundColor;
    public int gravity = Gravity.TOP;

    /*
    * The duration, in milliseconds, for which the cookie is shown
    */
    public long durationMillis = 2000L;
  }

  /**
   * The cookie is added only while it has no parent, so a second show() on the same bar does
   * nothing; Android throws if a view that already has a parent is added again. A cookie with
   * BOTTOM gravity goes into the android.R.id.content container, and any other gravity, including
   * the default TOP, attaches to the decor view itself.
   */
  public void show() {
    if (cookie != null) {
      ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
      ViewGroup mContentParent = (ViewGroup) decorView.findViewById(android.R.id.content);

      if (cookie.getParent() == null) {
        if (cookie.getLayoutGravity() == Gravity.BOTTOM) {
          mContentParent.addView(cookie);
        } else {
          decorView.addView(cookie);
        }
      }
    }
  }

}
