// Stand-in for the Baidu wallet SDK (com.baidu.apollon.utils.support): view alpha.
package com.baidu.apollon.utils.support;

import android.view.View;

public class ViewHelper {
    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
