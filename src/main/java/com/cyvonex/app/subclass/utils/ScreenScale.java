/*
 * Derives pixel sizes by dividing the first value from ScreenUtils2.getScreenSize by fixed ratios,
 * truncating each result to an int. The E and D sizes divide the already truncated ratio-A result,
 * so 1080 gives 1080 / 1.23 = 878, then 878 / 3.03 = 289 and 878 / 3.37 = 260.
 */
package com.cyvonex.app.subclass.utils;

import android.content.Context;

import screen.ScreenUtils2;

public class ScreenScale {
    /**
     * The ratios are public and not final, so changing one affects every later call from any
     * caller.
     */
    public static double ratioA = 1.23;
    public static double ratioB = 1.39;
    public static double ratioC = 1.72;
    public static double ratioD = 3.37;
    public static double ratioE = 3.03;


    public static int getSizeByRatioE(Context context) {
        return (int) (getWidthByRatioA(context) / ratioE);
    }

    public static int getSizeByRatioD(Context context) {
        return (int) (getWidthByRatioA(context) / ratioD);
    }

    public static int getWidthByRatioC(Context context) {
        return (int) (ScreenUtils2.getScreenSize(context)[0] / ratioC);
    }

    public static int getWidthByRatioB(Context context) {
        return (int) (ScreenUtils2.getScreenSize(context)[0] / ratioB);
    }

    public static int getWidthByRatioA(Context context) {
        return (int) (ScreenUtils2.getScreenSize(context)[0] / ratioA);
    }

}
