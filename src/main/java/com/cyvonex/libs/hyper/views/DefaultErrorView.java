/*
 * Text view used as a default error placeholder. Every constructor calls init, which centres the
 * text and sets a fixed Chinese failure tip, so the view shows the same message whether it is
 * built in code or inflated from XML.
 */
package com.cyvonex.libs.hyper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class DefaultErrorView extends AppCompatTextView {

  private static final String ERROR_TIP = "加载失败...";

  public DefaultErrorView(Context context) {
    super(context);
    init();
  }

  public DefaultErrorView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public DefaultErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setGravity(Gravity.CENTER);
    setText(ERROR_TIP);
  }
}
