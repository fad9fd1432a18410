/*
 * Creates the presenter and attaches this activity as its view before the base onCreate calls
 * initView and initData, so the presenter is ready for both. On destroy it is released, then
 * detached. A null presenter skips both steps.
 */
package com.melderio.cyvonex.engine.base.mvp;

import android.os.Bundle;

import com.melderio.cyvonex.engine.base.view.BaseActivity;

import base.BasePresenter;

public abstract class MVPBaseActivity<I extends MVPBaseInter, P extends BasePresenter<I>> extends BaseActivity {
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
