/*
 * A section header inflated from service_common_title, with a title, a count, a remind view and an
 * optional subtitle link. setReallyLayout picks one of three presets that decide which of the
 * title, count and remind view are shown. The other setters each change a single part or click
 * handler.
 */
package com.cyvonex.app.module_services.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.app.module_services.R;

public class ServiceCommonTitle extends RelativeLayout {
    private Context mContext;

    private TextView itemTitle;

    private TextView itemCount;

    private View remindView;

    private TextView itemMore;




    public ServiceCommonTitle(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ServiceCommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ServiceCommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.service_common_title, this);
        itemTitle = findViewById(R.id.title);
        itemCount = findViewById(R.id.service_count);
        itemMore = findViewById(R.id.more);
        remindView = findViewById(R.id.view_remind);

    }

    public void hideRemindView() {
        remindView.setVisibility(View.GONE);
    }

    /**
     * Wraps a non-empty count in parentheses, so "3" shows as "(3)"; null or empty clears the text
     * without hiding the view.
     */
    public void setCount(String count) {
        if (!TextUtils.isEmpty(count)) {
            itemCount.setText("(" + count  + ")");
        } else {
            itemCount.setText("");
        }
    }

    public void setTitle(String name) {
        itemTitle.setText(name);
    }

    /**
     * Type 0 sets a fixed title and shows the count; type 1 keeps the current title, hides the
     * count and shows the remind view; type 2 sets another fixed title and hides both the count
     * and the remind view; any other value changes nothing.
     */
    public void setReallyLayout(final int type) {
        if (type == 0) {
            itemTitle.setText("服务进度");
            itemTitle.setVisibility(VISIBLE);
            itemCount.setVisibility(VISIBLE);
            remindView.setVisibility(View.GONE);
        } else if(type == 1){
            itemTitle.setVisibility(VISIBLE);
            itemCount.setVisibility(View.GONE);
            remindView.setVisibility(View.VISIBLE);
        }else if(type == 2){
            itemTitle.setText("猜你关心");
            itemTitle.setVisibility(View.VISIBLE);
            itemCount.setVisibility(View.GONE);
            remindView.setVisibility(View.GONE);
        }
    }

    public void setRemindClickListenter(OnClickListener clickListener) {
        remindView.setOnClickListener(clickListener);
    }

    /**
     * A null or empty subtitle hides the link and leaves its old text; otherwise the text is set
     * and the link is shown.
     */
    public void setSubTitle(String text) {
        if(TextUtils.isEmpty(text)){
            itemMore.setVisibility(GONE);
        }else{
            itemMore.setText(text);
            itemMore.setVisibility(VISIBLE);
        }
    }

    public void setSubTitleClickListener(OnClickListener clickListener){
        itemMore.setOnClickListener(clickListener);
    }
}
