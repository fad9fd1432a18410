/*
 * Gives dialog-style activities the same presenter lifecycle: creation and attachment before the
 * base onCreate sets the layout and runs initView and initData, then release and detachment in
 * onDestroy. A null result from createPresenter skips both steps.
 */
package com.melderio.cyvonex.engine.base.mvp;

import android.os.Bundle;

import com.melderio.cyvonex.engine.base.view.BaseDialogActivity;

import base.BasePresenter;

public abstract class MVPBaseDialogActivity<I extends MVPBaseInter, P extends BasePresenter<I>> extends BaseDialogActivity {
  public P presenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    presenter = createPresenter();
    if (presenter != null) {
      presenter.attachView((I) this);
    }
    super.onCreate(savedInstanceState);
  }

  public abstract P createPresenter();

  @Override
  public void onDestroy() {
    if (presenter != null) {
      presenter.release();
      presenter.detachView();
    }
    super.onDestroy();
  }
}
