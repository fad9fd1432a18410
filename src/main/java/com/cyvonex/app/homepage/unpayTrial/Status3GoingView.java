/*
 * Shows the card for a class in progress: the class time, the teacher's note and an action button.
 * setData fills in the texts and sets a click handler on the button. The handler routes to the
 * button URL and records a tracking event with status "3". An empty URL makes the button do
 * nothing.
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
import com.cyvonex.app.homepage.net.bean.unpaytrial.GoingBean;

/**
 * @desc 课程状态：进行中
 */
public class Status3GoingView extends FrameLayout {
    private Context mContext;

    private TextView button;
    private TextView classTime;
    private TextView teacherTalk;

    public Status3GoingView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public Status3GoingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.m_homepage_unpay_trial_status3_going, this);

        button = findViewById(R.id.button);
        classTime = findViewById(R.id.classTime);
        teacherTalk = findViewById(R.id.teacherTalk);
    }

    /**
     * A null bean leaves the view unchanged. Each call replaces the click listener, which holds
     * the new bean.
     */
    public void setData(final GoingBean bean) {
        if (null == bean)
            return;

        // 按钮文案
        button.setText(bean.getButtonText());
        // 课程时间
        classTime.setText(bean.getClassTime());
        // 老师的总结
        teacherTalk.setText(bean.getTeacherTalk());
        // 按钮点击
        button.setOnClickListener(new OnClickListener() {
            // The URL is read when the button is clicked, so the handler always uses the bean from
            // the latest setData call.
            @Override
            public void onClick(View v) {
                // 按钮地址为空，不可点击
                if (TextUtils.isEmpty(bean.getButtonUrl()))
                    return;

                // 跳转地址
                Router.getInstance().build(bean.getButtonUrl()).navigation(mContext);

                // Tracking is recorded only for a non-empty URL, after routing was attempted.
                HomepageTracker.trackClick(getContext(), "3", bean.getButtonText(), bean.getButtonUrl());
            }
        });
    }

}
