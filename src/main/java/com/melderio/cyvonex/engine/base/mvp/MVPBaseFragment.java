/*
 * Creates and attaches the presenter in onCreate, which comes before onCreateView, where
 * BaseFragment runs initView and initData. On destroy the presenter is only detached, with no
 * release call.
 */
package com.melderio.cyvonex.engine.base.mvp;

import android.os.Bundle;

import com.melderio.cyvonex.engine.base.view.BaseFragment;

import base.BasePresenter;

public abstract class MVPBaseFragment<I extends MVPBaseInter, P extends BasePresenter<I>> extends BaseFragment {
  public P mPresenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    mPresenter = createPresenter();
    if (mPresenter != null) {
      mPresenter.attachView((I) this);
    }
    super.onCreate(savedInstanceState);
  }

  public abstract P createPresenter();

  @Override
  public void onDestroy() {
    if (mPresenter != null) {
      mPresenter.detachView();
    }
    super.onDestroy();
  }
}
