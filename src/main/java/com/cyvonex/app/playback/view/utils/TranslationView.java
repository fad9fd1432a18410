/*
 * Right-edge sliding panel that hosts one content view. setSize fixes its width and, unless it is
 * showing, parks it off-screen by exactly that width. show and hide animate translationX between 0
 * and that width over 200 ms. The showing flag is the shared state: it is set before each
 * animation starts, so setSize and a late hide end-action both act on the latest request.
 */
package com.cyvonex.app.playback.view.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A side panel of the playback screen (the window switch): it holds one content view, sits at the
 * right edge of its parent at the width {@link #setSize} gives, and slides in ({@link #show}) and out
 * ({@link #hide}); it starts hidden.
 */
public class TranslationView extends RelativeLayout {

    private int panelWidth;
    private boolean showing;

    public TranslationView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public TranslationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public TranslationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    public void setContentView(View view) {
        removeAllViews();
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The panel's size and its parent's; the panel lies at the parent's right edge.
     */
    public void setSize(int width, int height, int parentWidth, int parentHeight) {
        // Clamped to the parent so the hidden offset never exceeds the parent's width; a width of
        // 500 in a 400-wide parent gives 400.
        panelWidth = Math.min(width, parentWidth);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // New params take the clamped height only when none exist yet; otherwise only the width is
        // replaced.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(panelWidth, Math.min(height, parentHeight));
        }
        // the height the screen's layout gives it stays (it may leave the controls free)
        lp.width = panelWidth;
        setLayoutParams(lp);
        // Places the panel without animation, so a resize while hidden leaves it fully off-screen.
        setTranslationX(showing ? 0 : panelWidth);
    }

    public void show() {
        showing = true;
        // Made visible before the slide starts so the movement in from the off-screen offset is
        // drawn.
        setVisibility(VISIBLE);
        animate().translationX(0).setDuration(200).start();
    }

    public void hide() {
        showing = false;
        animate().translationX(panelWidth).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // A show() called during the hide animation sets showing back to true, so this
                // check keeps the panel visible.
                if (!showing) {
                    setVisibility(GONE);
                }
            }
        }).start();
    }

    public boolean isShowing() {
        return showing;
    }
}
