/*
 * Full-screen variant of WifiChangePlayer that also keeps the top container visible when the error
 * UI appears; all other behaviour is inherited.
 */
package cn.com.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;

public class FullScreenPlayer extends WifiChangePlayer {
    public FullScreenPlayer(Context context) {
        // The cast chooses the AttributeSet constructor over the Boolean one.
        this(context, (AttributeSet) null);
    }

    public FullScreenPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public FullScreenPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        setViewShowState(mTopContainer, VISIBLE);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

}
