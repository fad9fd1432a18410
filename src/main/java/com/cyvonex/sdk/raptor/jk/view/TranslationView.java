/*
 * A panel that slides in horizontally and slides back out when its parent is tapped. initView
 * inflates the layout and hides both the parent and the panel. setContentView puts a caller's view
 * inside the panel. setSize sets the panel size, works out the start and end offsets and installs
 * a LayoutTransition on viewParent, and show then makes both visible. Only setSize installs the
 * transition, so it must run before show for the slide to play. When the closing slide ends, the
 * parent is hidden and the dismiss listener is called.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.utils.DensityUtil;

/**
 * 平移初始化view
 */
public class TranslationView extends RelativeLayout implements View.OnClickListener {
    
    private Context context;
    private RelativeLayout viewParent;
    private RelativeLayout view;
    
    /**
     * Pixel offsets for translationX, set only by setSize: startX is the hidden position and endX
     * the resting one.
     */
    private int startX;
    private int endX;
    
    private int mWidth;
    private int mHeight;
    
    public interface DisMissListener {
        /**
         * 外部预留消失响应
         */
        void onDismiss();
    }
    
    private DisMissListener mDisMissListener;
    
    public TranslationView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    
    public TranslationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    
    public TranslationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
    
    
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.jk_translation_layout, this);
        viewParent = findViewById(R.id.view_parent);
        viewParent.setVisibility(GONE);
        viewParent.setOnClickListener(this);
        view = findViewById(R.id.view);
        view.setVisibility(GONE);
    }
    
    
    /**
     * Builds two mirrored 1000 ms eased animators from the current offsets. The slide-in shows
     * viewParent at its start. The slide-out hides viewParent and notifies the listener at its
     * end. Each call to setSize replaces the transition with new animators.
     */
    private void setAnimator() {
        
        ObjectAnimator translationDown = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
        translationDown.setDuration(1000);
        translationDown.setInterpolator(new AccelerateDecelerateInterpolator());
        translationDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                viewParent.setVisibility(VISIBLE);
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
            
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
            
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
            
            }
        });
        
        ObjectAnimator translationUp = ObjectAnimator.ofFloat(view, "translationX", endX, startX);
        translationUp.setDuration(1000);
        translationUp.setInterpolator(new AccelerateDecelerateInterpolator());
        translationUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                viewParent.setVisibility(GONE);
                if (mDisMissListener != null) {
                    mDisMissListener.onDismiss();
                }
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
            
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
            
            }
        });
        
        // The APPEARING animator runs when a child of viewParent becomes visible, and the
        // DISAPPEARING animator runs when one is hidden.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, translationDown);
        transition.setAnimator(LayoutTransition.DISAPPEARING, translationUp);
        viewParent.setLayoutTransition(transition);
    }
    
    
    public boolean isShowing() {
        // Both views must be visible. After a tap hides the panel this returns false, even while
        // the parent is still visible during the slide-out.
        return viewParent.getVisibility() == VISIBLE && view.getVisibility() == VISIBLE;
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.view_parent) {
            // This hides only the panel. viewParent is hidden later by the end callback of
            // translationUp, so the parent stays visible until the slide-out finishes.
            view.setVisibility(GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    public void setContentView(View view) {
        // Each call adds another child that fills the panel, and earlier children are not removed.
        this.view.addView(view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                .LayoutParams.MATCH_PARENT));
    }
    
    public void setDisMissListener(DisMissListener disMissListener) {
        this.mDisMissListener = disMissListener;
    }
    
    
    /**
     * @param width     布局宽
     * @param height    布局高
     * @param isBounceL 是否从左侧划出
     */
    public void setSize(int width, int height, boolean isBounceL) {
        LayoutParams layoutParams = new LayoutParams(width, height);
        view.setLayoutParams(layoutParams);
        mWidth = width;
        mHeight = height;
        
        // Example: width 300 with isBounceL gives startX -300 and endX 0, so the panel enters from
        // the left. With isBounceL false and a screen width of 1080, it gives 1080 and 780, so the
        // panel enters from the right.
        if (isBounceL) {
            startX = -width;
            endX = 0;
        } else {
            startX = DensityUtil.getScreenWidth(context);
            endX = DensityUtil.getScreenWidth(context) - mWidth;
        }
        
        setAnimator();
    }
    
    public void show() {
        viewParent.setVisibility(VISIBLE);
        view.setVisibility(VISIBLE);
    }
    
}
