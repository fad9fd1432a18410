/*
 * Lays out a title with a tip badge placed near its end, choosing the badge position after each
 * layout pass. If the title plus the badge fit within this layout's width, the badge sits at a
 * left margin just short of the title's end. If they do not fit, it is pinned to the end with no
 * margin. Title text and tip content are set through two small setters.
 */
package com.cyvonex.app.homepage.function.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.function.data.FunctionInfo;

public class TitleWithTipsLayout extends FrameLayout {

    private TextView titleView;
    private TipView tipView;

    public TitleWithTipsLayout(Context context) {
        super(context);
        init();
    }

    public TitleWithTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleWithTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_homepage_layout_titlewithtips, this, true);
        titleView = (TextView) findViewById(R.id.txt_title);
        tipView = (TipView) findViewById(R.id.tipView);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutParams params = (LayoutParams) tipView.getLayoutParams();
        // The tip overlaps the title's end by 21px; if that does not fit, pin it to the end instead
        if (titleView.getWidth() + tipView.getWidth() - 21 > getWidth()) {
            // Returning when the params already match stops an endless cycle, since each change
            // posts a relayout that calls onLayout again.
            if(params.leftMargin == 0 && params.gravity == Gravity.END)
            {
                return;
            }
            params.leftMargin = 0;
            params.gravity = Gravity.END;
            // The relayout is posted rather than requested inline, so the new params take effect
            // in a following pass instead of during this one.
            tipView.post(new Runnable() {
                @Override
                public void run() {
                    tipView.requestLayout();
                }
            });
        } else {
            if(params.leftMargin == titleView.getWidth() - 21 && params.gravity == Gravity.START)
            {
                return;
            }
            // Example: a 100px title, a 40px tip and a 200px layout give 100 + 40 - 21 = 119,
            // which fits, so the tip starts at margin 79.
            params.leftMargin = titleView.getWidth() - 21;
            params.gravity = Gravity.START;
            tipView.post(new Runnable() {
                @Override
                public void run() {
                    tipView.requestLayout();
                }
            });

        }
    }

    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        titleView.setText(title);
    }

    public void setTip(FunctionInfo.TipInfo tipInfo) {
        tipView.setTips(tipInfo);
    }

}
