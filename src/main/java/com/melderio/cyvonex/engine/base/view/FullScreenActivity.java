/*
 * Applies the immersive system UI flags again on create, restart, resume and whenever the window
 * regains focus, since the bars can reappear in between. Nothing happens unless a subclass
 * overrides hideNavigationBar to return true.
 */
package com.melderio.cyvonex.engine.base.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class FullScreenActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    hideSystemNavigationBar();
  }
  public boolean hideNavigationBar() {
    return false;
  }

  @Override
  public void onRestart() {
    super.onRestart();
    hideSystemNavigationBar();
  }

  @Override
  public void onResume() {
    super.onResume();
    hideSystemNavigationBar();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      hideSystemNavigationBar();
    }
  }




  public void hideSystemNavigationBar() {
    if (!hideNavigationBar()) return;
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      View v = this.getWindow().getDecorView();
      v.setSystemUiVisibility(View.GONE);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // The layout flags keep content laid out as if the bars were absent, so it does not shift
      // when they show. The sticky immersive flag lets a swipe reveal the bars only briefly.
      int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
  }
}
