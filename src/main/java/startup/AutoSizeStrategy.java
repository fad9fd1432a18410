/*
 * Decides for each page which design size AutoSize scales the screen density against.
 */
package startup;

import android.app.Activity;

import me.jessyan.autosize.AutoAdaptStrategy;
import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Screen adaptation applied to each page: a page that gives its own design size (CustomAdapt) uses
 * it, any other page uses the global design size.
 */
public class AutoSizeStrategy implements AutoAdaptStrategy {

    @Override
    public void applyAdapt(Object target, Activity activity) {
        // With no activity, the density is left unchanged.
        if (activity == null) {
            return;
        }
        if (target instanceof CustomAdapt) {
            AutoSize.autoConvertDensityOfCustomAdapt(activity, (CustomAdapt) target);
            return;
        }
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        // The global config chooses the axis: based on width with a 360 dp design width, density
        // is scaled so that 360 dp span the screen's width; otherwise the design height spans its
        // height.
        boolean baseOnWidth = config.isBaseOnWidth();
        AutoSize.autoConvertDensity(activity,
                baseOnWidth ? config.getDesignWidthInDp() : config.getDesignHeightInDp(), baseOnWidth);
    }
}
