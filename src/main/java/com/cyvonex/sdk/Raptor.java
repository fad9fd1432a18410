/*
 * Factory that hands out a JKPlayer behind the IJKController interface.
 */
package com.cyvonex.sdk;

import com.cyvonex.sdk.config.JKConfig;
import com.cyvonex.sdk.interfaces.IJKController;
import com.cyvonex.sdk.jk.JKPlayer;

public class Raptor {

  public static IJKController getJkController(JKConfig config){
    return new JKPlayer(config);
  }
}
