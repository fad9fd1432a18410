// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk.datamodel): a credit-card offer shown under the bank cards.
package com.baidu.wallet.paysdk.datamodel;

import java.io.Serializable;

public class ApplyCardEntrance implements Serializable {
    public String image;
    public String jump_url;
    public String desc;
    public String height_to_width;

    public float getHeightToWidthRatio() {
        try {
            return Float.parseFloat(height_to_width);
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
