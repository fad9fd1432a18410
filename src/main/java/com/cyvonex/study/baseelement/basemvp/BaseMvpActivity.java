/*
 * Wires an MVP presenter into an activity: before the base onCreate runs, it injects route data,
 * asks the subclass for a presenter and, if one is given, hands it a model and the view; onDestroy
 * then tears the presenter down.
 */
package com.cyvonex.study.baseelement.basemvp;

import android.os.Bundle;

import com.cyvonex.study.baseelement.BaseActivity;

import app.nav.RouterManager;

public abstract class BaseMvpActivity<M extends BaseModule, P extends BasePresenter> extends BaseActivity implements BaseMvp<M, P> {

    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RouterManager.getInstance().inject(this);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.registerModel(createModel());
            presenter.registerView(getIView());
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.destroy();
    }
}
