/*
 * Renders one tab of a top tab strip: a title and a selection marker, both taken from an inflated
 * layout. setSelected switches between a bold style with the marker shown and a normal style with
 * it hidden.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.view;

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

    private void init() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout; every
        // constructor runs this before any setter uses the two fields.
        LayoutInflater.from(getContext()).inflate(R.layout.ai_history_top_view, this, true);
        mTitleView = findViewById(R.id.txt_title);
        mSelectedTagView = findViewById(R.id.view_selected);
    }


    /**
     * Styles the title and marker directly and never calls super.setSelected, so the view's own
     * selected flag is left unchanged; text size is 16dp in both states.
     */
    @Override
    public void setSelected(boolean selected) {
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
            // Unselected titles get 1.5dp of bottom padding; the selected branch resets it to
            // zero.
            mTitleView.setPadding(0, 0, 0, TipsManager.dip2px(getContext(), 1.5F));
            // INVISIBLE rather than GONE keeps the marker's space, so the tab's height does not
            // change when toggled.
            mSelectedTagView.setVisibility(INVISIBLE);
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }
}
