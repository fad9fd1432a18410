/*
 * LivePlayer specialized for JKConfig, whose init copies the callback from the given config into
 * the inherited callback field.
 */
package com.cyvonex.sdk.jk;

import com.cyvonex.sdk.LivePlayer;
import com.cyvonex.sdk.config.JKConfig;
import com.cyvonex.sdk.interfaces.IJKController;

public class JKPlayer  extends LivePlayer<JKConfig> implements IJKController{

    public JKPlayer(JKConfig config) {
        super(config);
    }


    @Override
    public void init(JKConfig config) {
        this.callback = config.callback;
    }
}
