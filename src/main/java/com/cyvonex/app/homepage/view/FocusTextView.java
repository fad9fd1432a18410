/*
 * TextView that always reports itself as focused.
 */
package com.cyvonex.app.homepage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusTextView extends TextView {
    public FocusTextView(Context context) {
        super(context);
    }

    public FocusTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    /**
     * Returning true lets focus-dependent TextView behaviour, such as a marquee set through
     * ellipsize, run without the view holding real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
