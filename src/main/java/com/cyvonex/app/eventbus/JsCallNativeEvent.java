/*
 * All four values are fixed in the constructor and only read back, so a subscriber can compare
 * getFromUrl with its own page before acting on module and method.
 */
package com.cyvonex.app.eventbus;

import java.util.Map;

/**
 * A web page's call to the native side (module.method with its params), with the URL of the page
 * that made it, so that a screen acts only on calls from the page it shows.
 */
public class JsCallNativeEvent {

  private final String fromUrl;
  private final String module;
  private final String method;
  /**
   * Values are typed as unknown, so a reader must check each value's type before using it; the map
   * reference is stored as given.
   */
  private final Map<String, ?> params;

  public JsCallNativeEvent(String fromUrl, String module, String method, Map<String, ?> params) {
    this.fromUrl = fromUrl;
    this.module = module;
    this.method = method;
    this.params = params;
  }

  public String getFromUrl() {
    return fromUrl;
  }

  public String getModule() {
    return module;
  }

  public String getMethod() {
    return method;
  }

  public Map<String, ?> getParams() {
    return params;
  }
}
