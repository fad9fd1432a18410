/*
 * A text view that centres a left compound drawable and its text as one block. It shifts the
 * canvas horizontally before the normal drawing runs.
 */
package com.cyvonex.app.guide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the left drawable (index 0) triggers the shift; right, top and bottom drawables
        // leave drawing unchanged.
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                // Example: text of 100px, a drawable of 24px and padding of 8px give a bodyWidth
                // of 132. In a 300px-wide view the canvas moves (300 − 132) / 2 = 84px to the
                // right.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                //计算需要平移的距离
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

}
