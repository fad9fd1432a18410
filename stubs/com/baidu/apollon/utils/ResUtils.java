// Stand-in for the Baidu wallet SDK (com.baidu.apollon.utils): looks up the wallet's resources by name in the app (0 / the name / null when the app has none).
package com.baidu.apollon.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResUtils {
    private static int identifier(Context context, String name, String type) {
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The app's string of that name, or the name itself when the app has none. */
    public static String getString(Context context, String name) {
        int id = identifier(context, name, "string");
        return id == 0 ? name : context.getString(id);
    }

    public static String string(Context context, String name) {
        return getString(context, name);
    }

    public static int layout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int drawable(Context context, String name) {
        return identifier(context, name, "drawable");
    }

    public static int style(Context context, String name) {
        return identifier(context, name, "style");
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = drawable(context, name);
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    public static int getColor(Context context, String name) {
        int id = identifier(context, name, "color");
        return id == 0 ? 0xff333333 : context.getResources().getColor(id);
    }

    public static float getDimension(Context context, String name) {
        int id = identifier(context, name, "dimen");
        return id == 0 ? 0f : context.getResources().getDimension(id);
    }
}
