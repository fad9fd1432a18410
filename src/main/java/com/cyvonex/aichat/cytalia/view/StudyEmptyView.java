/*
 * Placeholder view shown in place of content, made of an icon, a title and an optional button. It
 * is filled once by init, from XML with nothing or from an EmptyViewConfig, then switched by
 * showNetError, showDataNull or showDataError, each setting a state image, a title (a default
 * string when null) and the button through setView. State images load lazily and can be replaced
 * through the setters before the next show call.
 */
package com.cyvonex.aichat.cytalia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.zalrera.aichat.R;

import config.EmptyViewConfig;

public class StudyEmptyView extends LinearLayout {

    public View mEmptyImg;

    /**
     * The three state images are loaded lazily by their getters; the setters replace them, and the
     * getters keep a non-null replacement.
     */
    private Drawable emptyDataImage;

    private Drawable errorDataImage;

    private Drawable netErrorImage;

    /**
     * Applied to the button only by the show methods, and only when non-null.
     */
    private Drawable buttonDrawable;

    public Button mBtn;

    public TextView mTitle;
    public Context mContext;

    public StudyEmptyView(Context context) {
        this(context, (AttributeSet) null);
    }

    public StudyEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // XML inflation gets no image, an empty title and, since the button text is empty, a
        // hidden button.
        init(context, 0, "", "", null);
    }

    public StudyEmptyView(Context context, EmptyViewConfig config) {
        super(context);
        init(context, config.imageRes, config.title, config.buttonText, config.onClickListener);
    }

    /**
     * Uses mContext, which init sets, so it must run after init.
     */
    private Drawable getDataErrorImage() {
        if (errorDataImage == null) {
            errorDataImage = AppCompatResources.getDrawable(mContext, R.drawable.ai_study_empty_data_error);
        }
        return errorDataImage;
    }

    private Drawable getEmptyDataImage() {
        if (emptyDataImage == null) {
            emptyDataImage = AppCompatResources.getDrawable(mContext, R.drawable.ai_study_empty_data_null);
        }
        return emptyDataImage;
    }

    private Drawable getNetErrorImage() {
        if (netErrorImage == null) {
            netErrorImage = AppCompatResources.getDrawable(mContext, R.drawable.ai_study_empty_net_error);
        }
        return netErrorImage;
    }

    public Button getButton() {
        return mBtn;
    }

    /**
     * inflate attaches the layout to this view. Here the listener is set unwrapped, without click
     * tracking, and button visibility follows the text; an emptyImg of 0 clears the icon
     * background.
     */
    public void init(Context context, int emptyImg, String title, String btnTxt, final View.OnClickListener onClickListener) {
        this.mContext = context;
        View rootView = inflate(context, R.layout.ai_study_base_widget_empty_view, this);
        mBtn = rootView.findViewById(R.id.empty_btn);
        mBtn.setOnClickListener(onClickListener);

        if (TextUtils.isEmpty(btnTxt)) {
            mBtn.setVisibility(GONE);
        } else {
            mBtn.setVisibility(VISIBLE);
            mBtn.setText(btnTxt);
        }

        mTitle = rootView.findViewById(R.id.empty_title);
        mTitle.setText(title);
        mEmptyImg = rootView.findViewById(R.id.empty_icon);
        mEmptyImg.setBackgroundResource(emptyImg);
    }

    /**
     * Wraps the listener so taps are also tracked, and hides the button when the listener is null;
     * the button text is left as it was.
     */
    private void setView(String title, final View.OnClickListener onClickListener) {
        mTitle.setText(title);
        mBtn.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        if (onClickListener == null) {
            mBtn.setVisibility(GONE);
        } else {
            mBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces any tracking wrapper set by setView and does not change button visibility.
     */
    public void setOnclickListener(View.OnClickListener onClickListener) {
        mBtn.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void showNetError(View.OnClickListener onClickListener) {
        this.showNetError(null, onClickListener);
    }

    public void showNetError(String title, View.OnClickListener onClickListener) {
        // Only null gets the default text; an empty string is kept and shows an empty title.
        if (title == null) {
            title = getContext().getString(R.string.ai_study_base_empty_net_error);
        }
        mEmptyImg.setBackground(getNetErrorImage());

        if (this.buttonDrawable != null) {
            mBtn.setBackground(this.buttonDrawable);
        }
        setView(title, onClickListener);
    }

    public void showDataNull(View.OnClickListener onClickListener) {
        this.showDataNull(null, onClickListener);
    }

    public void showDataNull(String title, View.OnClickListener onClickListener) {
        if (title == null) {
            title = getContext().getString(R.string.ai_study_base_empty_content_null);
        }
        mEmptyImg.setBackground(getEmptyDataImage());

        if (this.buttonDrawable != null) {
            mBtn.setBackground(this.buttonDrawable);
        }
        setView(title, onClickListener);
    }

    public void showDataError(View.OnClickListener onClickListener) {
        this.showDataError(null, onClickListener);
    }

    public void showDataError(String title, View.OnClickListener onClickListener) {
        if (title == null) {
            title = getContext().getString(R.string.ai_study_base_empty_data_error);
        }
        mEmptyImg.setBackground(getDataErrorImage());

        if (this.buttonDrawable != null) {
            mBtn.setBackground(this.buttonDrawable);
        }

        setView(title, onClickListener);
    }

    public void setBtnBackGround(Drawable drawable) {
        // Takes effect on the next show call, not on the current state.
        this.buttonDrawable = drawable;
    }

    public void setNetErroImage(Drawable drawable) {
        // Replaces the cached image, so the next showNetError uses it instead of the default
        // resource.
        this.netErrorImage = drawable;
    }

    public void setDataErroImage(Drawable drawable) {
        this.errorDataImage = drawable;
    }

    public void setDataEmptyImage(Drawable drawable) {
        this.emptyDataImage = drawable;
    }

    public void setEmptyImg(int iconRes) {
        this.mEmptyImg.setBackgroundResource(iconRes);
    }
}
