/*
 * Ties a presenter to its view through a weak reference, so the presenter never keeps a view
 * alive. getView returns null before attachView, after detachView, and once the view has been
 * collected.
 */
package base;

import com.melderio.cyvonex.engine.network.ApiManager;

import java.lang.ref.WeakReference;

/**
 * Base of the MVP presenters: the view is held weakly from attachView until detachView, and the
 * Retrofit services come from getApiManager().
 */
public abstract class BasePresenter<V> {

    /**
     * Null before attachView and after detachView; callers check it before reaching the view.
     */
    public WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            // The reference is cleared before the field is dropped, so any other holder of the
            // same reference also gets null.
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public ApiManager getApiManager() {
        // Every presenter gets the same shared ApiManager.
        return ApiManager.getInstance();
    }

    /**
     * Called by the screen before detachView; subclasses free requests and players here.
     */
    public void release() {
    }
}
