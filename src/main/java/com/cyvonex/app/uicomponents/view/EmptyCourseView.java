/*
 * Placeholder shown when there is no course. It inflates its layout into itself, plays the frame
 * animation set as the error image's background while the view is attached to a window, and lets
 * callers replace the subtitle.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.app.uicomponents.R;

public class EmptyCourseView extends FrameLayout {

    private AnimationDrawable animationDrawable;

    private TextView subTitle;
    private ImageView mErrorViewImg;

    public EmptyCourseView(@NonNull Context context) {
        super(context);
        init();
    }

    public EmptyCourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyCourseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.lib_ui_components_nocourse_view, this, true);
        subTitle = (TextView)findViewById(R.id.sub_title);
        mErrorViewImg = (ImageView)findViewById(R.id.img_error);
        // Assumes the image background is an AnimationDrawable; a null background leaves the field
        // null, and the attach and detach handlers then skip it.
        animationDrawable = (AnimationDrawable) mErrorViewImg.getBackground();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != animationDrawable) {
            animationDrawable.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != animationDrawable) {
            // Stopping on detach keeps the animation from running while the view is not in a
            // window.
            animationDrawable.stop();
        }
    }

    public void setSubTitle(String subTitle) {
        // Null or empty text is ignored, so the layout's own subtitle stays.
        if (!TextUtils.isEmpty(subTitle)) {
            this.subTitle.setText(subTitle);
        }
    }
}
