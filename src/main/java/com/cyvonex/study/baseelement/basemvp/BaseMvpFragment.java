/*
 * Gives a fragment the same presenter wiring as the MVP activity, but tied to attach and detach:
 * each onAttach builds a fresh presenter with its model and view, and onDetach destroys it.
 */
package com.cyvonex.study.baseelement.basemvp;

import android.content.Context;

import com.cyvonex.study.baseelement.BaseFragment;

import org.jetbrains.annotations.NotNull;

public abstract class BaseMvpFragment<M extends BaseModule, P extends BasePresenter> extends BaseFragment implements BaseMvp<M, P> {

    public P presenter;

    @NotNull
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.registerModel(createModel());
            presenter.registerView(getIView());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) presenter.destroy();
    }
}
