// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.widget): the loading mark shown while faces are compared.
package com.baidu.wallet.livenessdetect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ConstrastLoadingView extends View {
    public ConstrastLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibleWithAnimation(int visibility) {
        setVisibility(visibility);
    }

    public void clearAnim() {
        clearAnimation();
        setVisibility(GONE);
    }

    public void resetForUITweak(int[] location) {
    }
}
