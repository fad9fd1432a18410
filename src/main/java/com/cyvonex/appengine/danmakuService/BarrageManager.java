package com.cyvonex.appengine.danmakuService;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import danmaku.Danmaku;

/**
 * Plays danmaku in the view BarrageService attaches: each one scrolls right to left over
 * config.duration ms on the next of config.lines lines (config.lineHeight px apart).
 */
public class BarrageManager {

    private static BarrageManager instance;

    private final BarrageConfig config = new BarrageConfig();
    private final List<ObjectAnimator> running = new ArrayList<>();
    private FrameLayout container;
    private int nextLine;

    public static synchronized BarrageManager getInstance() {
        if (instance == null) {
            instance = new BarrageManager();
        }
        return instance;
    }

    public void attachView(Activity activity, FrameLayout view) {
        clear();
        this.container = view;
    }

    public BarrageConfig getConfig() {
        return config;
    }

    public void addDanmaku(Danmaku danmaku) {
        if (container == null || danmaku == null) {
            return;
        }
        final TextView tv = new TextView(container.getContext());
        tv.setText(danmaku.text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, danmaku.size);
        tv.setSingleLine(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int lines = Math.max(1, config.lines);
        lp.topMargin = (nextLine % lines) * config.lineHeight;
        nextLine = (nextLine + 1) % lines;
        container.addView(tv, lp);
        tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(tv, "translationX",
                container.getWidth(), -tv.getMeasuredWidth());
        animator.setDuration(config.duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(animator);
                if (tv.getParent() instanceof ViewGroup) {
                    ((ViewGroup) tv.getParent()).removeView(tv);
                }
            }
        });
        running.add(animator);
        animator.start();
    }

    /** Stops every danmaku on screen and removes them. */
    public void clear() {
        for (ObjectAnimator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
        if (container != null) {
            container.removeAllViews();
        }
        nextLine = 0;
    }

    public static class BarrageConfig {
        private long duration = 5000;
        private int lines = 3;
        private int lineHeight = 60;

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setLines(int lines) {
            this.lines = lines;
        }

        public void setLineHeight(int lineHeight) {
            this.lineHeight = lineHeight;
        }
    }
}
