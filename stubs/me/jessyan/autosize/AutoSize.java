// Stand-in for AndroidAutoSize (me.jessyan.autosize): sets the density so that the design size in dp
// fills the screen's width (or height).
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSize {
    private AutoSize() {
    }

    public static void autoConvertDensityOfCustomAdapt(Activity activity, CustomAdapt customAdapt) {
        autoConvertDensity(activity, customAdapt.getSizeInDp(), customAdapt.isBaseOnWidth());
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        convert(activity.getResources(), sizeInDp, isBaseOnWidth);
        if (activity.getApplication() != null) {
            convert(activity.getApplication().getResources(), sizeInDp, isBaseOnWidth);
        }
    }

    static void convert(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        if (resources == null || sizeInDp <= 0) {
            return;
        }
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int side = isBaseOnWidth ? config.getScreenWidth() : config.getScreenHeight();
        if (side <= 0) {
            side = isBaseOnWidth ? Math.min(metrics.widthPixels, metrics.heightPixels)
                    : Math.max(metrics.widthPixels, metrics.heightPixels);
        }
        if (side <= 0) {
            return;
        }
        float fontRatio = metrics.density > 0 ? metrics.scaledDensity / metrics.density : 1f;
        float density = side / sizeInDp;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        // AndroidAutoSize also sets xdpi for its subunits and the configuration's screen size in
        // dp; this stub changes only density, densityDpi and scaledDensity.
        metrics.scaledDensity = config.isExcludeFontScale() ? density : density * fontRatio;
    }
}
