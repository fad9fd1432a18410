/*
 * Shows a popup bubble beside an anchor view, with an arrow on its left or right side, an optional
 * pulsing "go" button and optional auto-dismissal. Callers configure it through the setters, then
 * call create(), which inflates and configures the content and measures its natural size. showAsUp
 * uses that size to place the window and starts the two fade animators; dismiss cancels them. The
 * order setters, create, showAsUp matters: without create, popupWidth and popupHeight are 0 and
 * the animators are null.
 */
package com.cyvonex.study.utils.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.study.utils.module_study_utils.R;

import app.common2.DisplayUtils2;

public class HorizontalBubbleWindow extends PopupWindow {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    private static final int MSG_AUTO_DIMISS = 100;

    private Context context;
    private int maxWidth;
    private String content;
    private int direction;
    private boolean showGo;
    private boolean autoDissmiss;

    private View.OnClickListener onGoClick;

    private int popupHeight;
    private int popupWidth;

    private ValueAnimator goAnimator;
    private ValueAnimator goCopyAnimator;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this window, and the
     * delayed dismiss runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_AUTO_DIMISS) {
                dismiss();
            }

            super.handleMessage(msg);
        }
    };

    public HorizontalBubbleWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Despite its name, this builds goAnimator, which fades copyGo. The value falls from 1 to 0
     * each second; above 0.5 it is remapped to alpha (0.75 becomes 0.5), and in the second half
     * the icon stays hidden.
     */
    private void initCopyAnimator(final ImageView copyGo) {

        goAnimator = ValueAnimator.ofFloat(1, 0);
        goAnimator.setRepeatMode(ValueAnimator.RESTART);
        goAnimator.setRepeatCount(ValueAnimator.INFINITE);
        goAnimator.setDuration(1000);
        goAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (float) animation.getAnimatedValue();
                if (value > 0.5) {
                    value = (value - 0.5f) / 0.5f;
                    copyGo.setAlpha(value);
                } else {
                    copyGo.setAlpha(0);
                }

            }
        });
    }

    /**
     * Builds goCopyAnimator, which fades go. Below 0.4 the icon is hidden; above it, value*5/3 -
     * 2/3 maps 0.4 to 0 and 1 to 1 (0.7 gives 0.5), and the clamp keeps the alpha within 0..1.
     */
    private void initGoAnimator(final ImageView go) {

        goCopyAnimator = ValueAnimator.ofFloat(0, 1);
        goCopyAnimator.setRepeatMode(ValueAnimator.RESTART);
        goCopyAnimator.setRepeatCount(ValueAnimator.INFINITE);
        goCopyAnimator.setDuration(1000);
        goCopyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (float) animation.getAnimatedValue();
                if (value > 0.4) {
                    value = value / 3f * 5 - 2f / 3f;
                    if (value < 0) {
                        value = 0;
                    } else if (value > 1) {
                        value = 1;
                    }
                    go.setAlpha(value);
                } else {
                    go.setAlpha(0);
                }

            }
        });
    }

    /**
     * Reads showGo, direction, content, maxWidth and autoDissmiss, so the setters must be called
     * before this.
     */
    public void create() {

        View contentView = LayoutInflater.from(context).inflate(R.layout.horizontal_bubble_window, null);

        TextView content = (TextView) contentView.findViewById(R.id.bubble_content);
        ImageView arrowLeftView = (ImageView) contentView.findViewById(R.id.bubble_arrow_left);
        ImageView arrowRightView = (ImageView) contentView.findViewById(R.id.bubble_arrow_right);
        ImageView goView = (ImageView) contentView.findViewById(R.id.bubble_click);
        ImageView copyGoView = (ImageView) contentView.findViewById(R.id.bubble_click_copy);

        if (showGo) {
            goView.setVisibility(View.VISIBLE);
            copyGoView.setVisibility(View.VISIBLE);
            // The click listener is attached only when the go views are shown, so a hidden button
            // cannot fire onGoClick.
            contentView.findViewById(R.id.go_container).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if (onGoClick != null) {
                        onGoClick.onClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else {
            goView.setVisibility(View.GONE);
            copyGoView.setVisibility(View.GONE);
        }

        // Both animators are built even when the go views are GONE, so showAsUp always has
        // animators to start after create.
        initGoAnimator(goView);
        initCopyAnimator(copyGoView);

        // A direction other than LEFT or RIGHT leaves the arrows as the layout inflates them.
        switch (direction) {

            case DIRECTION_LEFT:
                arrowLeftView.setVisibility(View.VISIBLE);
                arrowRightView.setVisibility(View.GONE);
                break;
            case DIRECTION_RIGHT:
                arrowLeftView.setVisibility(View.GONE);
                arrowRightView.setVisibility(View.VISIBLE);
                break;
        }

        content.setText(this.content);
        if (maxWidth != 0) {
            // maxWidth is taken in dp and converted to pixels.
            content.setMaxWidth(DisplayUtils2.dpToPx(context, maxWidth));
        }

        setContentView(contentView);
        // Measuring before the window is shown gives the natural size that showAsUp needs to
        // compute offsets.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();

        setOutsideTouchable(true);
        setAnimationStyle(R.style.horizontal_popup);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (autoDissmiss) {
            // The five-second timer starts at create, not at showAsUp, so any delay before showing
            // shortens the visible time.
            handler.sendEmptyMessageDelayed(MSG_AUTO_DIMISS, 5000);
        }
    }

    public void setAutoDissmiss(boolean autoDissmiss) {

        this.autoDissmiss = autoDissmiss;
    }

    public void setContent(String content) {

        this.content = content;
    }

    public void setDirection(int direction) {

        this.direction = direction;
    }

    public void setOnGoClick(View.OnClickListener onGoClick) {
        this.onGoClick = onGoClick;
    }

    public void setShowGo(boolean showGo) {

        this.showGo = showGo;
    }

    /**
     * LEFT places the bubble to the right of the anchor so that its left arrow points back at it;
     * any other value places the bubble to the left. Vertically the bubble is centered on the
     * anchor: an anchor at y=200 with height 40 and a popup of height 60 gives y = 200 + 20 - 30 =
     * 190.
     */
    public void showAsUp(View anchor, int horizontalOffset, int verticalOffset) {

        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);

        if (direction == DIRECTION_LEFT) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + anchor.getWidth() + horizontalOffset, loc[1] + anchor.getHeight() / 2 - popupHeight / 2 + verticalOffset);
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] - popupWidth + horizontalOffset, loc[1] + anchor.getHeight() / 2 - popupHeight / 2 + verticalOffset);
        }

        // These checks skip starting the animators when create was never called.
        if (goAnimator != null) {
            goAnimator.start();
        }

        if (goCopyAnimator != null) {
            goCopyAnimator.start();
        }

    }

    @Override
    public void dismiss() {
        if (goAnimator != null) {
            goAnimator.cancel();
        }
        if (goCopyAnimator != null) {
            goCopyAnimator.cancel();
        }
        super.dismiss();
    }

}
