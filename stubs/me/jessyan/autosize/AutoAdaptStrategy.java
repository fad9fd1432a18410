// Stand-in for AndroidAutoSize (me.jessyan.autosize): hook around the adaptation of one page.
package me.jessyan.autosize;

import android.app.Activity;

public interface AutoAdaptStrategy {
    void applyAdapt(Object target, Activity activity);
}
