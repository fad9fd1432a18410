/*
 * Sets the autosize library's global AutoSizeConfig singleton from the display's real size, then
 * converts Resources density to match. updateScreenConfig sets up a width-based portrait layout,
 * and resetDensityFrom applies it to the activity's and the application's resources.
 * adaptDesignHeight and applyScreenSize instead set up a height-based layout that uses the short
 * side as the height. Every method writes to the same singleton, so the last call decides later
 * conversions.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.util3.Logger;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.AutoSizeConfig;

public class ScreenAdapter {

  public static final String TAG = "ShowMetrics";

  /**
   * 再次刷新
   *
   * @param mContext context
   */
  public static void resetDensity(Activity mContext) {
    final Application application = mContext.getApplication();
    final Activity topActivity = mContext;
    String from = "";

    // The empty label only appears in the log line.
    resetDensityFrom(from, application, topActivity);
  }

  public static void resetDensityFrom(String from, Application application, Activity topActivity) {
    // Sizes are refreshed before converting, so the density reflects the current real display.
    updateScreenConfig(application);
    if (topActivity != null) {
      AutoSizeCompat.autoConvertDensityOfGlobal(topActivity.getResources());//适用于不是通过Application获取的getResouce
      // The application's Resources hold their own DisplayMetrics, so they need a separate
      // conversion.
      AutoSizeCompat.autoConvertDensityOfGlobal(application.getResources());
      String s = " 开始重置density from:" + from
              + "  topAct:" + topActivity.getComponentName()
              + "onConfigurationChanged reset over "
              + "threadname:" + android.os.Process.myPid();
      Logger.log(TAG, s);
    } else {
      Logger.log(TAG, "  onConfigurationChanged topAct "
              + "null "
              + " threadname:" + android.os.Process.myPid());
    }
  }

  public static void updateScreenConfig(Application application) {
    WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    AutoSizeConfig.getInstance()
            .setBaseOnWidth(true)
            .setUseDeviceSize(true)
            .setExcludeFontScale(true);
    // getRealMetrics includes the system bar areas, so the sizes cover the full panel rather than
    // the app window.
    windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
    // 竖屏：长边作为高度，短边作为宽度
    int height = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
    int width = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
    // When the metrics come back as zero, the sizes update is skipped and the singleton keeps its
    // previous sizes.
    if (height > 0 && displayMetrics.heightPixels > 0) {
      AutoSizeConfig.getInstance()
              .setScreenHeight(height)
              .setScreenWidth(width)
              .setVertical(true);
    }
  }

  /**
   * 提供一个800dp的设计图
   */
  public static void adaptDesignHeight(Activity target) {
    WindowManager windowManager = (WindowManager) target.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
    // The short side becomes the height and the long side the width, the reverse of
    // updateScreenConfig. A 1080x2400 panel gives height 1080 and width 2400, and 800dp spans that
    // height.
    int height = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
    int width = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
    if (height > 0 && displayMetrics.heightPixels > 0) {
      AutoSizeConfig.getInstance()
              .setScreenHeight(height)
              .setScreenWidth(width)
              .setDesignHeightInDp(800)
              .setBaseOnWidth(false)
              .setVertical(true);
    }

    // Converted immediately, unlike applyScreenSize, which only updates the config.
    AutoSizeCompat.autoConvertDensityOfGlobal(target.getResources());
    AutoSizeCompat.autoConvertDensityOfGlobal(target.getApplication().getResources());
  }

  /**
   * Same sizing as adaptDesignHeight, but it keeps whatever design height is already configured
   * and converts no Resources itself.
   */
  public static void applyScreenSize(Activity target) {
    WindowManager windowManager = (WindowManager) target.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
    int height = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
    int width = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
    if (height > 0 && displayMetrics.heightPixels > 0) {
      AutoSizeConfig.getInstance()
              .setScreenHeight(height)
              .setScreenWidth(width)
              .setBaseOnWidth(false)
              .setVertical(true);
    }
  }

}
