/*
 * Countdown label view. It inflates a layout holding one TextView and shows the strings pushed by
 * the presenter. It repositions itself for full or normal window mode by replacing its layout
 * params with margins converted from dp.
 */
package cn.com.cyvonex.vkpreclass.Services.Time.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.lightning.utils.DisplayUtils;

public class VKPreTimeView extends LinearLayout implements IVKPreTimeView {

    private TextView tv_time;
    private Context context;

    public VKPreTimeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Every constructor calls this. Inflating with this as the root attaches the layout's children
     * here, so tv_time can be found right after.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.vk_pre_time_layout, this);
        tv_time = findViewById(R.id.tv_time);
    }

    @Override
    public void onFullWindowMode() {
        // RelativeLayout params assume the parent is a RelativeLayout; full window uses smaller
        // margins than normal mode, 4dp top and 28dp left.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = DisplayUtils.dip2px(context, 4);
        lp.leftMargin = DisplayUtils.dip2px(context, 28);
        setLayoutParams(lp);
    }

    @Override
    public void onNormalWindowMode() {
        // Normal mode sets the view further in, 24dp top and 105dp left, each converted to pixels
        // for this context.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = DisplayUtils.dip2px(context, 24);
        lp.leftMargin = DisplayUtils.dip2px(context, 105);
        setLayoutParams(lp);
    }

    @Override
    public void setTimeString(String str) {
        tv_time.setText(str);
    }

}
