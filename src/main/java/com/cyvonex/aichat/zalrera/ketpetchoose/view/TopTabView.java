/*
 * A tab header that inflates its own layout and switches a title's styling and a selection marker
 * when setSelected is called; setTitle only changes the title text.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.utils.TipsManager;
import com.cyvonex.zalrera.aichat.R;

public class TopTabView extends FrameLayout {
    private TextView mTitleView;
    private View mSelectedTagView;

    public TopTabView(@NonNull Context context) {
        super(context);
        init();
    }

    public TopTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so both child references exist before setSelected or setTitle
     * can run; the inflated layout is attached to this view itself.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ai_history_top_view, this, true);
        mTitleView = findViewById(R.id.txt_title);
        mSelectedTagView = findViewById(R.id.view_selected);
    }

    /**
     * Only the two children are restyled here; super is not called, so the framework's own
     * selected flag is left as it was.
     */
    @Override
    public void setSelected(boolean selected) {
        // Both branches set size, color, typeface, padding and marker visibility, so switching
        // back and forth never keeps a style from the other state.
        if (selected) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTitleView.setTextColor(Color.parseColor("#1E293B"));
            mTitleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mTitleView.setPadding(0, 0, 0, 0);
            mSelectedTagView.setVisibility(VISIBLE);

        } else {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTitleView.setTextColor(Color.parseColor("#475569"));
            mTitleView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            mTitleView.setPadding(0, 0, 0, TipsManager.dpToPx(getContext(), 1.5f));
            // INVISIBLE rather than GONE keeps the marker's space, so the tab's size does not
            // change with selection.
            mSelectedTagView.setVisibility(INVISIBLE);
        }
    }


    public void setTitle(String title) {
        mTitleView.setText(title);
    }
}
