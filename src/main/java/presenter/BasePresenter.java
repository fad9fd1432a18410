/*
 * Base presenter that holds one view, nulled by detachView, and a context field that is filled
 * only when getAppContext runs.
 */
package presenter;

import android.app.Activity;
import android.content.Context;

import com.cyvonex.app.ppt.mvp.BaseView;

import app.context.AppContext;

public abstract class BasePresenter<T extends BaseView> {
    public T view;

    public Context context;

    public BasePresenter(T view) {
        setView(view);
    }

    public final void setView(T view) {
        this.view = view;
    }

    public Activity getActivity() {
        // Casts the view itself, so a view that is not an Activity throws ClassCastException;
        // after detachView this returns null.
        return view != null ? (Activity) view : null;
    }
    
    public Context getAppContext() {
        return context = AppContext.getContext();
    }

    public void detachView() {
        view = null;
    }
    
}
