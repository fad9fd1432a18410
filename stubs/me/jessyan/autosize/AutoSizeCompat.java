// Stand-in for AndroidAutoSize (me.jessyan.autosize): density conversion on a Resources object.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.isBaseOnWidth()) {
            AutoSize.convert(resources, config.getDesignWidthInDp(), true);
        } else {
            AutoSize.convert(resources, config.getDesignHeightInDp(), false);
        }
    }
}
