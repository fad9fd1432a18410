// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.widget): the white mark of a passed face check.
package com.baidu.wallet.livenessdetect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WhiteSuccView extends View {
    public interface WhiteSuccAnimationListener {
        void onAnimationDone();
    }

    public WhiteSuccView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startOkAnimation(WhiteSuccAnimationListener listener) {
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onAnimationDone();
        }
    }
}
