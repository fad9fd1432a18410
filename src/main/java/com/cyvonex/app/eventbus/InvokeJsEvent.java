/*
 * All four values are fixed in the constructor and only read back through getters, so a posted
 * event keeps the same target and call while subscribers handle it.
 */
package com.cyvonex.app.eventbus;

import org.json.JSONObject;

/**
 * Asks the web page open at targetUrl to run the JS method module.name with params; the hybrid
 * web screen showing that page (same scheme, host and path) takes it from the EventBus.
 */
public class InvokeJsEvent {

  private final String targetUrl;
  private final String module;
  private final String name;
  /**
   * The JS method's arguments; the reference is stored as given, so changes the caller makes to
   * the object later show through here.
   */
  private final JSONObject params;

  public InvokeJsEvent(String targetUrl, String module, String name, JSONObject params) {
    this.targetUrl = targetUrl;
    this.module = module;
    this.name = name;
    this.params = params;
  }

  public String getTargetUrl() {
    return targetUrl;
  }

  public String getModule() {
    return module;
  }

  public String getName() {
    return name;
  }

  public JSONObject getParams() {
    return params;
  }
}
