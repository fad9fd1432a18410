/*
 * Shows one-off bubble tips next to a view in the activity: horizontal with an optional go button,
 * or vertical with a margin offset.
 */
package com.cyvonex.study.utils.ui;

import android.app.Activity;
import android.view.View;

public class BubblePopupUtils {

    public static void showBubbleHorizontal(Activity context, String tip, boolean autoDismiss, boolean showGo, int direction, int locaAnchor, int x, int y, View.OnClickListener onClickListener) {
        HorizontalBubbleWindow bubleWindow =  new HorizontalBubbleWindow(context);
        bubleWindow.setContent(tip);
        bubleWindow.setAutoDissmiss(autoDismiss);
        bubleWindow.setShowGo(showGo);
        bubleWindow.setDirection(direction);
        bubleWindow.setOnGoClick(onClickListener);
        // Every setter runs before create(), and create() runs before showAsUp, which gets the
        // view found by locaAnchor in the activity plus x and y unchanged.
        bubleWindow.create();
        bubleWindow.showAsUp(context.findViewById(locaAnchor), x, y);
    }

    public static void showBubbleVertical(Activity context, String tip, boolean autoDismiss,  int direction, int offset, int locaAnchor, int x, int y) {
        VerticalBubbleWindow bubleWindow =  new VerticalBubbleWindow(context);
        bubleWindow.setContent(tip);
        bubleWindow.setAutoDissmiss(autoDismiss);
        bubleWindow.setDirection(direction);
        bubleWindow.setMarginOffset(offset);
        bubleWindow.create();
        bubleWindow.showAsUp(context.findViewById(locaAnchor), x, y);
    }
}
