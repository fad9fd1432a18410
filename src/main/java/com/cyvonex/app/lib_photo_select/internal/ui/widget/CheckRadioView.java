/*
 * Image view that shows an on or off radio icon, tinted with one of two colours loaded from
 * resources and the current theme. init loads both colours and then calls setChecked(false), so a
 * tinted drawable exists as soon as construction ends. setChecked swaps the image and tints the
 * new drawable, and setColor re-tints whichever drawable is current until the next setChecked.
 */
package com.cyvonex.app.lib_photo_select.internal.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.cyvonex.app.lib_photo_select.R;

public class CheckRadioView extends AppCompatImageView {

    /**
     * The drawable currently shown, refreshed by each setChecked call.
     */
    private Drawable mDrawable;
    private int mSelectedColor;
    private int mUnSelectUdColor;

    public CheckRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckRadioView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mSelectedColor = ResourcesCompat.getColor(getResources(), R.color.cyvonex_item_checkCircle_backgroundColor, getContext().getTheme());
        mUnSelectUdColor = ResourcesCompat.getColor(getResources(), R.color.cyvonex_check_original_radio_disable, getContext().getTheme());
        setChecked(false);
    }

    /**
     * The tint has to be set again after every image change, because setImageResource puts in a
     * new drawable.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            this.setImageResource(R.drawable.lib_photo_select_ic_preview_radio_on);
            mDrawable = getDrawable();
            // SRC_IN paints the colour only where the icon has pixels, keeping its shape and
            // alpha.
            mDrawable.setColorFilter(mSelectedColor, PorterDuff.Mode.SRC_IN);
        } else {
            this.setImageResource(R.drawable.lib_photo_select_ic_preview_radio_off);
            mDrawable = getDrawable();
            mDrawable.setColorFilter(mUnSelectUdColor, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setColor(int color) {
        // Falls back to the view's current drawable if none has been stored yet.
        if (mDrawable == null) {
            mDrawable = getDrawable();
        }
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

}
