/*
 * Chrome client that passes every page console message to DebugUtil, then returns the default
 * handling result.
 */
package com.cyvonex.libs.hyper.webview;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.cyvonex.libs.hyper.DebugUtil;

public class HyperWebChromeClient extends WebChromeClient {

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    DebugUtil.trackConsole(consoleMessage);
    return super.onConsoleMessage(consoleMessage);
  }
}
