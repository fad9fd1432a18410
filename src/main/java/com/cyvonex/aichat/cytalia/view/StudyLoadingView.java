/*
 * Full-area loading indicator: inflates a layout holding a looping Lottie animation and a message
 * text. The animation starts on construction, cancel stops it, and setMsg shows or hides the
 * message.
 */
package com.cyvonex.aichat.cytalia.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.melderio.cyvonex.engine.utils.TipsManager;
import com.cyvonex.zalrera.aichat.R;

import app.context.AppContext;

public class StudyLoadingView extends FrameLayout {

    private LottieAnimationView baseLottieView;
    private TextView baseProgressMsg;
    private Context context;
    private String msg;

    public StudyLoadingView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public StudyLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public StudyLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Runs from every constructor, so the animation plays as soon as the view exists, before it is
     * attached or visible.
     */
    private void initView() {
        // Initialize and add LottieAnimationView and TextView to the layout
        LayoutInflater.from(context).inflate(R.layout.ai_study_view_loading, this);

        baseLottieView = findViewById(R.id.lav_base_loading);
        baseProgressMsg = findViewById(R.id.tv_base_loading);

        // Sizes the animation to 175dp using the application context rather than the view's
        // context; the layout params are changed in place.
        baseLottieView.getLayoutParams().width = TipsManager.dip2px(AppContext.getContext(), 175);
        baseLottieView.getLayoutParams().height = TipsManager.dip2px(AppContext.getContext(), 175);
        // The image folder must match the assets the animation file refers to, otherwise its
        // images cannot be loaded.
        baseLottieView.setImageAssetsFolder("study_loading_images");
        baseLottieView.setAnimation("ai_study_base_loading.json");
        baseLottieView.setRepeatCount(LottieDrawable.INFINITE);  // 直接在这设置动画循环
        baseLottieView.playAnimation(); // Start the animation
    }

    public void cancel() {
        // Stops the looping animation.
        if (baseLottieView != null) {
            baseLottieView.cancelAnimation();
        }
    }

    public void setMsg(String msg) {
        // A null or empty message hides the text so it takes no space; a non-empty one shows it.
        if (TextUtils.isEmpty(msg)) {
            baseProgressMsg.setVisibility(GONE);
        } else {
            baseProgressMsg.setVisibility(VISIBLE);
            baseProgressMsg.setText(msg); // Set the message
        }
    }
}
