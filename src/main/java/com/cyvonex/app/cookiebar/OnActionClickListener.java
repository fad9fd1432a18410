/*
 * A callback with no arguments that CookieBar stores as a cookie's action listener.
 */
package com.cyvonex.app.cookiebar;

public interface OnActionClickListener {
  void onClick();
}
