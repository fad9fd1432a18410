/*
 * Player view that keeps all behaviour of WifiChangePlayer and only fixes its layout to the same
 * common player layout that BaseVKPlayer returns.
 */
package com.cyvonex.zalrera.media.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.cyvonex.zalrera.media.R;

public class CommonPlayer extends WifiChangePlayer {

    public CommonPlayer(Context context) {
        // The cast picks the AttributeSet constructor, since a bare null would be ambiguous
        // against the Boolean overload.
        this(context, (AttributeSet) null);
    }

    public CommonPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CommonPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dk_media_media_common_player_layout;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

}
