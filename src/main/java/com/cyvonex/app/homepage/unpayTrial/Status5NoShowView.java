/*
 * Shows the no-show card, which has only a button. setData sets the button text and a click
 * handler that routes to the bean's URL and records the click with status "5". The URL is checked
 * when the button is clicked, and an empty one makes the tap do nothing.
 */
package com.cyvonex.app.homepage.unpayTrial;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.track.HomepageTracker;
import com.cyvonex.app.homepage.net.bean.unpaytrial.NoShowBean;

/**
 * @desc 课程状态：NoShow
 */
public class Status5NoShowView extends FrameLayout {
    private Context mContext;

    private TextView button;

    public Status5NoShowView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public Status5NoShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.m_homepage_unpay_trial_status5_no_show, this);
        button = findViewById(R.id.button);
    }

    /**
     * A null bean leaves the view unchanged. This bean gives the button text and target through
     * getText and getUrl.
     */
    public void setData(final NoShowBean bean) {
        if (null == bean)
            return;

        // 按钮文案
        button.setText(bean.getText());
        // 按钮点击
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按钮地址为空，不可点击
                if (TextUtils.isEmpty(bean.getUrl()))
                    return;

                // 跳转地址
                Router.getInstance().build(bean.getUrl()).navigation(mContext);

                // Tracking is recorded only after routing was attempted, that is, only for a
                // non-empty URL.
                HomepageTracker.trackClick(getContext(), "5", bean.getText(), bean.getUrl());
            }
        });
    }
}
