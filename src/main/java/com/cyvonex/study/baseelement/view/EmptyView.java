/*
 * Shows an empty-state panel of icon, title and button, built either from XML attributes or from a
 * BaseEmptyViewBuilder; both paths end in init, which inflates the layout and caches the three
 * child views. After that, showNetError, showDataNull and showDataError switch the panel to one of
 * three states, each with a fallback title and an image loaded from resources on first use unless
 * a custom one was set.
 */
package com.cyvonex.study.baseelement.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvonex.study.baseelement.R;

import app.common2.TrackedClickListener;

public class EmptyView extends LinearLayout {


    public Button        mBtn;
    public TextView      mTitle;
    public View          mEmptyImg;
    public Context       mContext;
    private Drawable errorDataImage;
    private Drawable emptyDataImage;
    private Drawable netErrorImage;
    private Drawable buttonDrawable;

    public EmptyView(Context context) {
        this(context, (AttributeSet) null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public EmptyView(Context context, BaseEmptyViewBuilder builder) {
        // This path sets mContext before init so inflation has a context. The show and
        // get-image methods that read mContext also depend on it.
        super(context);
        this.mContext = context;
        init(builder.emptyIconRes, builder.title, builder.btnDes, builder.emptyOnclick);
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this.mContext = context;
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyleAttr, 0);
        String btn_text = typedArray.getString(R.styleable.EmptyView_baseempty_btn_text);
        String title = typedArray.getString(R.styleable.EmptyView_baseempty_title);
        // A missing src attribute gives 0, which setBackgroundResource treats as removing the icon
        // background.
        int src = typedArray.getResourceId(R.styleable.EmptyView_baseempty_src, 0);
        typedArray.recycle();
        // Views built from XML get no click listener here; callers attach one later through
        // setOnclickListener or a show method.
        init(src, title, btn_text, null);
    }

    public Button getButton() {
        return mBtn;
    }

    /**
     * The setters and show methods dereference the child views found here, so they work only after
     * init has run; both constructor paths call it.
     */
    public void init(int src, String title, String btnDes, View.OnClickListener mOnclick) {
        View.inflate(mContext, R.layout.base_widget_empty_view, this);
        mBtn = (Button) findViewById(R.id.empty_btn);
        mBtn.setOnClickListener(mOnclick);
        // The button is shown only when it has text; an empty or null description hides it even if
        // a listener was given.
        if (TextUtils.isEmpty(btnDes)) {
            mBtn.setVisibility(GONE);
        } else {
            mBtn.setVisibility(VISIBLE);
            mBtn.setText(btnDes);
        }
        mTitle = (TextView) findViewById(R.id.empty_title);
        mTitle.setText(title);
        mEmptyImg = findViewById(R.id.empty_icon);
        mEmptyImg.setBackgroundResource(src);
    }


    public void setEmptyImg(int res) {
        mEmptyImg.setBackgroundResource(res);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnclickListener(View.OnClickListener listener) {
        mBtn.setOnClickListener(listener);
    }


    /**
     * Setting a drawable here overrides the lazy default used by showDataError; passing null
     * restores the default on the next show.
     */
    public void setDataErroImage(Drawable drawable) {
        this.errorDataImage = drawable;
    }

    /**
     * Data-error and empty-data states fall back to the same drawable, so they look alike unless a
     * custom image is set for one of them.
     */
    private Drawable getDataErrorImage() {
        if (errorDataImage == null) {
            errorDataImage = mContext.getDrawable(R.drawable.empty_data_null);
        }
        return errorDataImage;
    }

    public void setDataEmptyImage(Drawable drawable) {
        this.emptyDataImage = drawable;
    }

    private Drawable getEmptyDataImage() {
        if (emptyDataImage == null) {
            emptyDataImage = mContext.getDrawable(R.drawable.empty_data_null);
        }
        return emptyDataImage;
    }

    public void setNetErroImage(Drawable netErrorImage) {
        this.netErrorImage = netErrorImage;
    }

    private Drawable getNetErrorImage() {
        if (netErrorImage == null) {
            netErrorImage = mContext.getDrawable(R.drawable.empty_net_error);
        }
        return netErrorImage;
    }

    public void setBtnBackGround(Drawable drawable) {
        this.buttonDrawable = drawable;
    }

    private Drawable getButtonDrawable() {
        if (buttonDrawable == null) {
            buttonDrawable = mContext.getDrawable(R.drawable.base_button_back);
        }
        return buttonDrawable;
    }

    public void showNetError(OnClickListener listener) {
        showNetError(null, listener);
    }

    public void showNetError(String title, OnClickListener listener) {
        // Only null selects the default string; an empty title is shown as given.
        if (title == null) {
            title = getContext().getString(R.string.base_empty_net_error);
        }
        mEmptyImg.setBackground(getNetErrorImage());
        // A custom button background is applied only when set through setBtnBackGround; otherwise
        // the button keeps its current background.
        if (buttonDrawable != null) {
            mBtn.setBackground(buttonDrawable);
        }
        setView(title, listener);
    }

    public void showDataNull(OnClickListener listener) {
        showDataNull(null, listener);
    }

    public void showDataNull(String title, OnClickListener listener) {
        if (title == null) {
            title = getContext().getString(R.string.base_empty_content_null);
        }
        mEmptyImg.setBackground(getEmptyDataImage());
        if (buttonDrawable != null) {
            mBtn.setBackground(buttonDrawable);
        }
        setView(title, listener);
    }

    public void showDataError(OnClickListener listener) {
        showDataError(null, listener);
    }

    public void showDataError(String title, OnClickListener listener) {
        if (title == null) {
            title = getContext().getString(R.string.base_empty_data_error);
        }
        mEmptyImg.setBackground(getDataErrorImage());
        if (buttonDrawable != null) {
            mBtn.setBackground(buttonDrawable);
        }
        setView(title, listener);
    }

    /**
     * Replaces any listener set earlier through init or setOnclickListener. Visibility here
     * depends on the listener alone, so with a listener the button is shown even if it has no
     * text.
     */
    private void setView(String title, OnClickListener clickListener) {
        mTitle.setText(title);
        // The TrackedClickListener wrapper forwards each click to the given listener when it is
        // not null.
        mBtn.setOnClickListener(new TrackedClickListener() {
            @Override
            public void click(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
        if (clickListener == null) {
            mBtn.setVisibility(View.GONE);
        } else {
            mBtn.setVisibility(View.VISIBLE);
        }
    }
}
