/*
 * A single-line text field that accepts only ASCII letters and spaces, and reports its trimmed
 * text when the Enter key is released. It also styles itself, hides the soft keyboard when it is
 * detached, and offers requestInputFocus to take focus and open the keyboard.
 */
package com.cyvonex.app.user.register.chat.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.cyvonex.app.user.R;

import uikit.DensityUtils;

import java.lang.reflect.Field;

public class TextInputView extends AppCompatEditText implements IOperateView<String>, OnKeyListener {

    private OperationCallback<String> callback;

    public TextInputView(Context context) {
        super(context);
        init();
    }

    public TextInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_SEND);
        setOnKeyListener(this);
        // The key listener limits typed characters to a-z, A-Z and space. Its input type, text
        // with the password variation, also tells the keyboard what to offer.
        setKeyListener(new NumberKeyListener() {
            @NonNull
            @Override
            public char[] getAcceptedChars() {
                char[] numberChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ ".toCharArray();
                return numberChars;
            }
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        setHintTextColor(0xFFCACACA);
        setTextColor(0xFF333333);
        //修改光标颜色
        try {
            // Sets the cursor drawable through TextView's private field; if reflection fails, the
            // exception is swallowed and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(this ,R.drawable.m_user_icon_cursor_edittext_login);
        }catch (Exception e){
            //ignore exception
        }
        setBackgroundResource(R.drawable.m_user_bg_input);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only the horizontal padding changes, to 15dp; the top and bottom padding keep the values
        // the background gave them.
        setPadding(DensityUtils.dp2px(getContext(),15),getPaddingTop(),DensityUtils.dp2px(getContext(),15),getPaddingBottom());
        setTextSize(17);
    }

    @Override
    public void onDetachedFromWindow() {
        // Hides the keyboard while the window token is still available, before the superclass
        // detaches the view.
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null){
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of Enter counts, so one press reports once rather than on both the down
        // and the up event.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (getText() == null) {
                return false;
            }
            // Whitespace-only input is ignored, and leading and trailing spaces are trimmed from
            // the reported text.
            String content = getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                return false;
            }
            if (callback != null){
                callback.onOperateComplete(content);
            }
        }
        // Always returns false, so the key event still goes on to the default handling.
        return false;
    }

    /**
     * 使得输入框获取焦点并显示软键盘
     */
    public void requestInputFocus(){
        // Focus is taken first, since the keyboard is shown for this view.
        requestFocus();
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.showSoftInput(this, 0);
        }
    }

    @Override
    public void setOperateCallback(OperationCallback<String> callback) {
        this.callback = callback;
    }
}
