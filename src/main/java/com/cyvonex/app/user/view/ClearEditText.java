/*
 * Adds a clear icon at the right end of an EditText that shows only while the text is non-empty
 * and empties the field when tapped. The view listens to its own text changes and sizes the icon
 * to the current text size. It reports each change as EDITTEXTEMPTY or EDITTEXTNOTEMPTY to an
 * optional listener.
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

public class ClearEditText extends EditText implements TextWatcher {

    private static final int PADDING = 0;

    private Drawable deleteDraw;

    public static final int EDITTEXTEMPTY = 5;

    public static final int EDITTEXTNOTEMPTY = 6;

    private EditTextStateListener editTextStateListener;

    private int deleteDrawWidth;

    private static final int INDEX = 3;

    private Context mContext;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Index 2 is the right drawable in left, top, right, bottom order. One set in XML becomes
        // the icon; otherwise the default resource is loaded.
        deleteDraw = getCompoundDrawables()[2];
        if (deleteDraw == null) {
            deleteDraw = getResources().getDrawable(R.drawable.m_user_bg_text_clear);
        }

        deleteDraw.setBounds(0, 0, deleteDraw.getIntrinsicWidth(), deleteDraw.getIntrinsicHeight());
        // This runs before the listener is added, so any right drawable from XML is removed until
        // text is typed.
        setDeleteVisible(false);
        // Sets left and right padding to 0 and also replaces top and bottom padding with 0.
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
        if(editTextStateListener!=null){
            if(s.length()>0){
                editTextStateListener.editTextStateChange(EDITTEXTNOTEMPTY);
            }else{
                editTextStateListener.editTextStateChange(EDITTEXTEMPTY);
            }
        }
        setDeleteVisible(s.length() > 0);
    }

    private void setDeleteVisible(boolean visible) {
        Drawable right = null;
        if (visible) {
            // The icon becomes a square as wide as the text size in pixels, so 42 px text gives a
            // 42 by 42 icon.
            deleteDrawWidth = (int) getTextSize();
            deleteDraw.setBounds(0, 0, deleteDrawWidth, deleteDrawWidth);
            right = visible ? deleteDraw : null;
        }
        // The other three compound drawables are passed back unchanged.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Recomputed on each draw, so the icon follows text size changes made after it was shown.
        deleteDrawWidth = (int) getTextSize();
        deleteDraw.setBounds(0, 0, deleteDrawWidth, deleteDrawWidth);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // With a width of 600, right padding 0 and a 42 px icon, an up event strictly
                // between x 558 and 600 clears the text.
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - deleteDrawWidth)) &&
                        (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    // This fires onTextChanged, which hides the icon and reports EDITTEXTEMPTY.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }


    public interface EditTextStateListener{
        void editTextStateChange(int state);
    }

    public void setEditTextStateListener(EditTextStateListener editTextStateListener){
        this.editTextStateListener = editTextStateListener;
    }

}
