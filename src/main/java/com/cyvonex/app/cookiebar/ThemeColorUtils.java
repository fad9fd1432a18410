/*
 * Reads one color attribute from the context's theme and falls back to a default (0 in
 * getAttrColor) when it does not resolve. The TypedArray is recycled in finally, even when reading
 * throws.
 */
package com.cyvonex.app.cookiebar;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.AttrRes;

public class ThemeColorUtils {
  public static int getAttrColor(Context context, @AttrRes int attrRes) {
    return getAttrColorOrDefault(context, attrRes, 0);
  }

  public static int getAttrColorOrDefault(Context context, @AttrRes int attrRes, int def) {
    int[] attrsArray = new int[] {
        attrRes
    };
    TypedArray ta = context.getTheme().obtainStyledAttributes(attrsArray);
    try {
      return ta.getColor(0, def);
    } finally {
      ta.recycle();
    }
  }
}
