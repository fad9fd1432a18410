/*
 * Every setContentView variant, once the content is set, reads the theme's close-on-touch-outside
 * flag, which defaults to false. When the flag is true, a click on the content root finishes the
 * activity. Each direct child gets its own click listener and the gravity from getGravity, so only
 * taps on the space around the content close it.
 */
package com.melderio.cyvonex.engine.base.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseDialogActivity extends BaseActivity {

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    setupOutsideTouchClose();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    setupOutsideTouchClose();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    setupOutsideTouchClose();
  }

  public void setupOutsideTouchClose() {
    boolean outSideTouchClose = getTheme().obtainStyledAttributes(
        new int[]{0x0101035b /* android:attr/windowCloseOnTouchOutside */}).getBoolean(0, false);
    if (outSideTouchClose) {
      ViewGroup contentRoot = (ViewGroup) findViewById(android.R.id.content);
      contentRoot.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          finish();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
      // Only the children present at setContentView time get these listeners and the gravity.
      for (int i = 0; i < contentRoot.getChildCount(); i++) {
        View child = contentRoot.getChildAt(i);
        // Swallows clicks on the content so they do not close the dialog
        child.setOnClickListener(new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
        // Each child's layout params must be FrameLayout.LayoutParams or this cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
        layoutParams.gravity = getGravity();
      }
    }
  }

  /**
   * Override to place the content elsewhere; it applies only when closing on outside touch is on.
   */
  public int getGravity() {
    return Gravity.CENTER;
  }
}
