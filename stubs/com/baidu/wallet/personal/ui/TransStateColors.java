// Stand-in for the Baidu wallet SDK (com.baidu.wallet.personal.ui): text colour of a transaction state (paid green, waiting orange, closed/failed grey).
package com.baidu.wallet.personal.ui;

import android.content.Context;
import android.graphics.Color;

public class TransStateColors {
    public TransStateColors(Context context) {
    }

    public int getStateColor(int orderType, int state) {
        switch (state) {
            case 1:
            case 9:
                return Color.parseColor("#FF8A00");
            case 2:
                return Color.parseColor("#00A85A");
            default:
                return Color.parseColor("#999999");
        }
    }
}
