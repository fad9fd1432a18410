/*
 * Provides an EditText with a right-hand clear icon, taken from XML or the mobile clear resource,
 * that shows while there is text and clears the field when tapped. Text changes drive both the
 * icon and the optional listener's EDITTEXTEMPTY or EDITTEXTNOTEMPTY report. setDeleteVisible is
 * public, so callers can also show or hide the icon directly.
 */
package com.cyvonex.app.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.cyvonex.app.user.R;

import ui.DensityUtils;

public class NewClearEditText extends EditText implements TextWatcher {
    private static final int PADDING = 0;
    private Drawable deleteDraw;

    public static final int EDITTEXTEMPTY = 5;

    public static final int EDITTEXTNOTEMPTY = 6;

    private EditTextStateListener editTextStateListener;

    private int deleteDrawWidth;
    private static final int INDEX = 3;
    private Context mContext;

    public NewClearEditText(Context context) {
        this(context, null);
    }

    public NewClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public NewClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Slot 2 of getCompoundDrawables is the right drawable; without one, the default icon is
        // loaded.
        deleteDraw = getCompoundDrawables()[2];
        if (deleteDraw == null) {
            deleteDraw = getResources().getDrawable(R.drawable.m_user_bg_text_mobile_clear);
        }
        deleteDraw.setBounds(0, 0, deleteDraw.getIntrinsicWidth(), deleteDraw.getIntrinsicHeight());
        // Called before addTextChangedListener, so the icon starts hidden and no listener is
        // notified.
        setDeleteVisible(false);
        setPadding(DensityUtils.dp2px(mContext, PADDING), 0, DensityUtils.dp2px(mContext, PADDING), 0);
        addTextChangedListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (deleteDraw == null) {
            return;
        }
        if (editTextStateListener != null) {
            if (s.length() > 0) {
                editTextStateListener.editTextStateChange(EDITTEXTNOTEMPTY);
            } else {
                editTextStateListener.editTextStateChange(EDITTEXTEMPTY);
            }
        }
        // Shows the icon on the first character and hides it when the last one is deleted.
        setDeleteVisible(s.length() > 0);
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bounds track the text size on each draw, so 48 px text gives a 48 by 48 icon.
        deleteDrawWidth = (int) getTextSize();
        deleteDraw.setBounds(0, 0, deleteDrawWidth, deleteDrawWidth);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit area is the icon's width just inside the right padding. With width 500,
                // padding 20 and a 48 px icon, x strictly between 432 and 480 counts.
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - deleteDrawWidth)) &&
                        (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    // Clearing fires onTextChanged, which hides the icon and reports
                    // EDITTEXTEMPTY.
                    this.setText("");
                }
            }
        }
        // The event still reaches EditText, so its normal touch handling also runs for taps on the
        // icon.
        return super.onTouchEvent(event);
    }

    public void setDeleteVisible(boolean visible) {
        Drawable right = null;
        if (visible) {
            deleteDrawWidth = (int) getTextSize();
            deleteDraw.setBounds(0, 0, deleteDrawWidth, deleteDrawWidth);
            right = visible ? deleteDraw : null;
        }
        // Only the right slot changes; the left, top and bottom drawables are passed back as they
        // are.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    public interface EditTextStateListener {
        void editTextStateChange(int state);
    }

    public void setEditTextStateListener(EditTextStateListener editTextStateListener) {
        this.editTextStateListener = editTextStateListener;
    }

}
