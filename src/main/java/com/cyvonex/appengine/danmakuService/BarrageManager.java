/*
 * Singleton that turns each Danmaku into a single-line TextView inside the attached FrameLayout
 * and moves it by setting translationX itself. addDanmaku picks a lane round-robin, starts the
 * view at the right edge, and posts a runnable that recomputes the position from elapsed uptime. A
 * late frame therefore jumps ahead instead of slowing the text. attachView must come first. clear,
 * which attachView also runs, cancels every pending frame and empties the container. The view
 * calls must run on the main thread, where the handler runs.
 */
package com.cyvonex.appengine.danmakuService;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import danmaku.Danmaku;

/**
 * Plays danmaku in the view BarrageService attaches: each one scrolls right to left over
 * config.duration ms on the next of config.lines lines (config.lineHeight px apart), moved on the
 * main looper's clock a frame at a time, and is removed once it has left the area.
 */
public class BarrageManager {

    /**
     * Delay between position updates, roughly 60 a second. The length of a pass comes from
     * config.duration.
     */
    private static final long FRAME_MS = 16;

    private static BarrageManager instance;

    private final BarrageConfig config = new BarrageConfig();
    /**
     * Every frame runnable goes through this one main-looper handler. That is what lets clear
     * cancel them all in one call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout container;
    /**
     * Lane for the next danmaku, kept between 0 and lines - 1 by the modulo below.
     */
    private int nextLine;

    public static synchronized BarrageManager getInstance() {
        if (instance == null) {
            instance = new BarrageManager();
        }
        return instance;
    }

    /**
     * The activity is not kept. Clearing first stops frames and removes views from any previous
     * container before the switch.
     */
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
        // At least 1, so a lines setting of 0 or less cannot make the modulo divide by zero.
        int lines = Math.max(1, config.lines);
        // With 3 lines and lineHeight 60, successive danmaku get top margins 0, 60, 120, 0 and so
        // on. The extra % lines also covers a nextLine left over from a larger setting.
        lp.topMargin = (nextLine % lines) * config.lineHeight;
        nextLine = (nextLine + 1) % lines;
        container.addView(tv, lp);
        // Measured by hand because the view has not been laid out yet. The measured width sets how
        // far left it must travel to be fully off screen.
        tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // from and to are fixed at add time. For example, a 1080 px container and 300 px of text
        // move from 1080 to -300.
        final float from = container.getWidth();
        final float to = -tv.getMeasuredWidth();
        final long start = SystemClock.uptimeMillis();
        // At least 1 ms, so a zero or negative duration does not divide by zero. Such a danmaku
        // finishes on its first frame.
        final long duration = Math.max(1, config.duration);
        tv.setTranslationX(from);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // done is the elapsed fraction, capped at 1. At 2,500 of 5,000 ms the example
                // above sits at 1080 + (-1380 x 0.5) = 390.
                float done = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) duration);
                tv.setTranslationX(from + (to - from) * done);
                // Stops rescheduling once the pass is done or the view has been detached. A
                // finished view still attached is removed in the else branch.
                if (done < 1f && tv.getParent() != null) {
                    handler.postDelayed(this, FRAME_MS);
                } else if (tv.getParent() instanceof ViewGroup) {
                    ((ViewGroup) tv.getParent()).removeView(tv);
                }
            }
        });
    }

    /** Stops every danmaku on screen and removes them. */
    public void clear() {
        // A null token removes every pending frame runnable and message on this handler.
        handler.removeCallbacksAndMessages(null);
        if (container != null) {
            container.removeAllViews();
        }
        // Lanes restart at the top after a clear.
        nextLine = 0;
    }

    /**
     * Settings are read each time a danmaku is added, so changes affect only later ones.
     * lineHeight is used as a top margin in pixels.
     */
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
