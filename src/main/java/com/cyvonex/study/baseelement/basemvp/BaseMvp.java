package com.cyvonex.study.baseelement.basemvp;

/**
 * Contract for screens that build their own model and presenter. Either factory may return null;
 * callers must check the presenter before using it.
 */
public interface BaseMvp<M extends BaseModule, P extends BasePresenter> {

    /**
     * 如果没有可以返回null
     *
     * @return M
     */
    M createModel();

    /**
     * 如果没有可以返回null
     *
     * @return P
     */
    P createPresenter();

}
