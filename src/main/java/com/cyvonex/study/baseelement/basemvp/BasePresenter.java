/*
 * Base presenter that keeps the model by strong reference but the view only through a weak
 * reference, so getView can return null once the view is collected or after destroy.
 */
package com.cyvonex.study.baseelement.basemvp;

import com.cyvonex.study.baseelement.IView;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<M, V extends IView> implements IPresenter<M, V> {

    public M model;
    private WeakReference<V> viewRef;


    @Override
    public void destroy() {
        // Clearing the reference first means subclass code in onViewDestroy already sees getView
        // return null.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        this.onViewDestroy();
    }

    /**
     * view destroy调用
     */
    public abstract void onViewDestroy();

    @Override
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @Override
    public void registerModel(M model) {
        this.model = model;
    }

    @Override
    public void registerView(V view) {
        this.viewRef = new WeakReference<>(view);
    }
}
