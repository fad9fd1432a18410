/*
 * FrameLayout that calls a listener after each pass in which it draws its children;
 * ViewWrapper.wrap puts a content view inside one.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DispatchDrawWrapView extends FrameLayout {

    private DispatchDrawEndListener dispatchDrawEndListener;

    public DispatchDrawWrapView(@NonNull Context context) {
        super(context);
    }

    public DispatchDrawWrapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchDrawWrapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The wrapper takes over the content view's layout params, so it can be placed where the
     * content would have gone while the content fills it; the content view must have no parent
     * yet, since addView rejects such a child.
     */
    public static class ViewWrapper {
        public static ViewGroup wrap(View contentView, DispatchDrawEndListener listener) {
            DispatchDrawWrapView wrapView = new DispatchDrawWrapView(contentView.getContext());
            wrapView.setDispatchDrawEndListener(listener);

            if (contentView.getLayoutParams() != null) {
                wrapView.setLayoutParams(contentView.getLayoutParams());
            }

            wrapView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return wrapView;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The callback follows super drawing all children, so it runs with the content drawn; it
        // fires on every draw, not only the first.
        super.dispatchDraw(canvas);

        if (dispatchDrawEndListener != null) {
            dispatchDrawEndListener.onDispatchDrawEnd();
        }
    }

    public void setDispatchDrawEndListener(DispatchDrawEndListener dispatchDrawEndListener) {
        this.dispatchDrawEndListener = dispatchDrawEndListener;
    }

    public interface DispatchDrawEndListener {

        void onDispatchDrawEnd();
    }
}
