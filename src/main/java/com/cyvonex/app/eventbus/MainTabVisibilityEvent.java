/*
 * Mutable holder pairing a function string with a tab visibility flag, read and written only
 * through plain getters and setters.
 */
package com.cyvonex.app.eventbus;

public class MainTabVisibilityEvent {

  private String function;
  private boolean tabIsVisible;

  public String getFunction() {
    return function;
  }

  public boolean isTabIsVisible() {
    return tabIsVisible;
  }

  public void setFunction(String function) {
    this.function = function;
  }

  public void setTabIsVisible(boolean tabIsVisible) {
    this.tabIsVisible = tabIsVisible;
  }
}
