/*
 * Shows a popup bubble centered above an anchor view, with an arrow whose horizontal placement
 * depends on the direction, plus optional auto-dismissal. Callers set the content, direction and
 * margin through the setters, then call create(), which inflates the layout, places the arrow and
 * measures the content. showAsUp then uses the measured size to position the window, so create
 * must come first.
 */
package com.cyvonex.study.utils.ui;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.study.utils.module_study_utils.R;

import app.common2.DisplayUtils2;

public class VerticalBubbleWindow extends PopupWindow {

    public static final int DIRECTION_MIDDLE = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    private static final int MSG_AUTO_DIMISS = 100;

    private Context context;

    /**
     * Arrow offset in dp from the edge the arrow is aligned to; it is used only for LEFT and
     * RIGHT.
     */
    private int marginOffset;
    private int maxWidth;
    private String content;
    private int direction;
    private boolean autoDissmiss;

    private int popupHeight;
    private int popupWidth;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_AUTO_DIMISS) {
                dismiss();
            }

            super.handleMessage(msg);
        }
    };

    public VerticalBubbleWindow(Context context) {
        super(context);
        this.context = context;
    }

    public void create() {

        View contentView = LayoutInflater.from(context).inflate(R.layout.vertical_bubble_window, null);

        TextView content = (TextView) contentView.findViewById(R.id.bubble_content);
        ImageView arrowView = (ImageView) contentView.findViewById(R.id.bubble_arrow);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        // Despite its name, this pixel value becomes the left margin for LEFT and the right margin
        // for RIGHT.
        int marginRight = DisplayUtils2.dpToPx(context, marginOffset);

        // MIDDLE centers the arrow; LEFT and RIGHT align it with the matching edge of
        // bubble_content. Other values leave the arrow's inflated layout params unchanged.
        switch (direction) {

            case DIRECTION_MIDDLE:
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                arrowView.setLayoutParams(lp);
                break;
            case DIRECTION_LEFT:
                lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.bubble_content);
                lp.leftMargin = marginRight;
                arrowView.setLayoutParams(lp);
                break;
            case DIRECTION_RIGHT:
                lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.bubble_content);
                lp.rightMargin = marginRight;
                arrowView.setLayoutParams(lp);
                break;
        }

        content.setText(this.content);
        if (maxWidth != 0) {
            content.setMaxWidth(DisplayUtils2.dpToPx(context, maxWidth));
        }

        setContentView(contentView);
        // The content is measured before showing so that showAsUp can subtract the popup's width
        // and height.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();

        setOutsideTouchable(true);
        setAnimationStyle(R.style.vertical_popup);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (autoDissmiss) {
            // The three-second timer starts at create, and its message calls dismiss on the
            // handler's thread.
            handler.sendEmptyMessageDelayed(MSG_AUTO_DIMISS, 3000);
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

    public void setMarginOffset(int marginOffset) {

        this.marginOffset = marginOffset;
    }

    public void showAsUp(View anchor, int horizontalOffset, int verticalOffset) {

        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // The bubble is centered on the anchor and sits just above it. For an anchor at x=100 with
        // width 80 and a popup of width 120, x = 100 + 40 - 60 = 80, and y = anchor top minus the
        // popup height.
        showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + anchor.getWidth() / 2 - popupWidth / 2 + horizontalOffset, loc[1] - popupHeight + verticalOffset);
    }

}
