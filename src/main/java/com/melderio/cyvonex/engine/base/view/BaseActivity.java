/*
 * Base activity whose onCreate passes itself to the router's inject and, when a font value is
 * stored, installs an inflater factory that applies that font to each inflated view. It then sets
 * the layout and calls initView and initData in that order. EventBus registration and hiding the
 * keyboard on outside touches are opt-in flags. Both are read as events arrive or as onCreate
 * runs, and onDestroy unregisters under the same flag.
 */
package com.melderio.cyvonex.engine.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.LayoutInflaterCompat;

import com.melderio.cyvonex.engine.utils.TipsManager;

import com.melderio.cyvonex.engine.utils.font.FontManager;
import app.util3.StringUtils;

import org.greenrobot.eventbus.EventBus;

import app.nav.RouterManager;

public abstract class BaseActivity extends FullScreenActivity {

  public static final String ACTIVITY_MANAGER_TAG = "CustomerActivityManager";
  public Context currentContext;
  public Activity currentActivity;
  /**
   * Read in onCreate to register and in onDestroy to unregister, so it must be set before
   * super.onCreate reaches registerEventBus.
   */
  public boolean useEventBus;
  public boolean hideKeyboardOnTouch;

  public abstract int getLayoutId();


  public abstract void initView();

  public void onPreInit() {

  }

  public abstract void initData();

  public void enableEventBus() {
    useEventBus = true;
  }

  public void enableHideKeyboardOnTouch() {
    this.hideKeyboardOnTouch = true;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (hideKeyboardOnTouch && ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isTouchOutsideEditText(v, ev)) {
        onTouchOutside();
        hideKeyboard(v.getWindowToken());
      }
    }
    if (getWindow().superDispatchTouchEvent(ev)) {
      return true;
    }
    return onTouchEvent(ev);
  }

  public void onTouchOutside() {
  }

  public void openSettings() {
    RouterManager.getInstance().buildPostcard("/app/setting")
        .navigation();
  }

  public final void hideKeyboard(IBinder binder) {
    if (binder != null) {
      InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      mgr.hideSoftInputFromWindow(binder, 0);
    }
  }

  /**
   * False for a null view or a view that is not an EditText. Otherwise true when the point is
   * outside the view's window rectangle, and the strict comparisons count the edges as outside.
   */
  public final boolean isTouchOutsideEditText(View v, MotionEvent ev) {
    if (v != null && (v instanceof EditText)) {
      int[] l = {0, 0};
      v.getLocationInWindow(l);
      int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();

      return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
    }
    return false;
  }

  @Override
  @RequiresApi(api = VERSION_CODES.LOLLIPOP)
  public void onCreate(@Nullable Bundle savedInstanceState) {
    RouterManager.getInstance().inject(this);

    String fontVersion = TipsManager.getFont();
    // The factory is set before super.onCreate because an inflater accepts only one factory, and
    // AppCompat installs its own during onCreate.
    if (StringUtils.isNotNullOrEmpty(fontVersion)) {
      LayoutInflaterCompat.setFactory2(getLayoutInflater(),
          new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
              return null;
            }

            @Override
            public View onCreateView(View parent, String name, Context context,
                AttributeSet attrs) {
              View view = null;
              if (name.indexOf(".") == 1) {
                try {
                  view = getLayoutInflater().createView(name, null, attrs);
                } catch (ClassNotFoundException ex) {
                  ex.printStackTrace();
                }
              }
              // Names not built directly fall back to the AppCompat delegate, so compat widget
              // mapping still applies before the font is set.
              if (view == null) {
                view = getDelegate().createView(parent, name, context, attrs);
              }
              FontManager.getInstance().setViewFont(view,fontVersion);
              return view;
            }
          });
    }
    super.onCreate(savedInstanceState);
    int layoutId = getLayoutId();
    // A layout id of 0 or less skips setContentView, which leaves the content to the subclass.
    if (layoutId > 0) {
      setContentView(layoutId);
    }
    currentActivity = this;
    currentContext = this;
    registerEventBus();
    initView();
    initData();
  }

  public void registerEventBus() {
    if (useEventBus) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    if (useEventBus) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
