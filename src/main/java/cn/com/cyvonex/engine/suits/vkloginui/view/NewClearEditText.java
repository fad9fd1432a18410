/*
 * Adds a clear button to a text field: the right compound drawable (the one given in the layout,
 * else a default icon) is shown only while the field holds text, and lifting a finger on it
 * empties the field. The field registers itself as its own text watcher, so each edit runs
 * onTextChanged, which tells the optional EditTextStateListener EDITTEXTNOTEMPTY or EDITTEXTEMPTY
 * and then shows or hides the icon. The icon is sized as a square of the current text size, so
 * deleteDrawWidth is shared by drawing and touch hit testing. Clearing through setText("") goes
 * back through the same watcher path, which hides the icon and reports EDITTEXTEMPTY.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import cn.com.cyvonex.engine.suits.vkloginui.R;
import cn.com.cyvonex.engine.suits.vkloginui.utils.DisplayUtil;

/**
 * <pre> 带清除图标的EditText
 */
public class NewClearEditText extends AppCompatEditText implements TextWatcher {

    private static final int PADDING = 0;
    private static final int INDEX = 3;

    public static final int EDITTEXTEMPTY = 5;
    public static final int EDITTEXTNOTEMPTY = 6;
    // 构造方法相关
    private Context mContext;
    /**
     * 删除图标
     */
    private Drawable deleteDraw;

    /**
     * 删除图标宽高
     */
    private int deleteDrawWidth;


    public NewClearEditText(Context context) {
        this(context, null);
    }

    public NewClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public NewClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        /*
         * 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
         */
        deleteDraw = getCompoundDrawables()[2];
        // Index 2 of getCompoundDrawables is the right-hand drawable; the default icon is loaded
        // only when the layout gives none.
        if (deleteDraw == null) {
            deleteDraw = ResourcesCompat.getDrawable(getResources(), R.drawable.vklogin_icon_edit_text_clear, null);
        }
        if (deleteDraw != null) {
            deleteDraw.setBounds(0, 0, deleteDraw.getIntrinsicWidth(), deleteDraw.getIntrinsicHeight());
        }
        // Starts hidden; text set later brings the icon back through onTextChanged.
        setDeleteVisible(false);
        setPadding(DisplayUtil.dip2px(mContext, PADDING), 0, DisplayUtil.dip2px(mContext, PADDING), 0);
        addTextChangedListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The icon is resized on each draw so it follows text size changes, e.g. a 42 px text size
        // gives a 42 x 42 icon and a 42 px wide tap zone.
        deleteDrawWidth = (int) getTextSize();
        deleteDraw.setBounds(0, 0, deleteDrawWidth, deleteDrawWidth);
        super.onDraw(canvas);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without an icon there is nothing to toggle, and the state listener is not called either.
        if (deleteDraw == null) {
            return;
        }
        if (editTextStateListener != null) {
            if (s.length() > 0) {
                editTextStateListener.editTextStateChange(EDITTEXTNOTEMPTY);
            } else {
                editTextStateListener.editTextStateChange(EDITTEXTEMPTY);//不为空显示清楚按钮，为空隐藏清楚按钮
            }
        }
        setDeleteVisible(s.length() > 0 ? true : false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null right drawable means the icon is currently hidden, so a touch near the right edge
        // is an ordinary touch.
        if (getCompoundDrawables()[2] == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit zone is the strip deleteDrawWidth wide just inside the right padding: with
            // width 600, right padding 0 and icon width 42, an up event at x strictly between 558
            // and 600 clears the text, and the event still goes on to super.
            boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - deleteDrawWidth))
                    && (event.getX() < (getWidth() - getPaddingRight()));
            if (isInnerWidth) {
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * <pre> 设置删除按钮的显示与隐藏
     */
    public void setDeleteVisible(boolean visible) {
        if (visible) {
            deleteDrawWidth = (int) getTextSize();
            deleteDraw.setBounds(0, 0, deleteDrawWidth, deleteDrawWidth);
        }
        Drawable right = visible ? deleteDraw : null;
        // Only the right drawable is swapped; the left, top and bottom ones are passed back
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public interface EditTextStateListener {
        void editTextStateChange(int state);
    }

    private EditTextStateListener editTextStateListener;

    public void setEditTextStateListener(EditTextStateListener editTextStateListener) {
        this.editTextStateListener = editTextStateListener;
    }

}
