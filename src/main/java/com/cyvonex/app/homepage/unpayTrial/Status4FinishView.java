/*
 * Shows the card for a finished class: the class time and its title, the teacher's note, an action
 * button, and an optional list of class items. Construction inflates the layout and sets up a
 * vertical RecyclerView, whose adapter reports item taps to this view's listener. setData fills in
 * the texts and makes the button route to its URL and record the click with status "4". It shows
 * the list only when it has entries. Tapping an item copies its value to the clipboard and records
 * a tracking event.
 */
package com.cyvonex.app.homepage.unpayTrial;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.track.HomepageTracker;
import com.cyvonex.app.homepage.net.bean.unpaytrial.FinishBean;
import com.cyvonex.app.homepage.utils.ClipboardUtils;

/**
 * @desc 课程状态：已完成
 */
public class Status4FinishView extends FrameLayout {
    private Context mContext;

    private TextView button;
    private TextView classTime;
    private TextView teacherTalk;
    private TextView classTimeTitle;

    private RecyclerView mRecyclerView;
    private UnpayTrialAdapter unpayTrialAdapter;

    public Status4FinishView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public Status4FinishView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.m_homepage_unpay_trial_status4_finish, this);
        button = findViewById(R.id.button);
        classTime = findViewById(R.id.classTime);
        teacherTalk = findViewById(R.id.teacherTalk);
        classTimeTitle = findViewById(R.id.classTimeTitle);

        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // With focus in touch mode and nested scrolling turned off, the list is laid out inside
        // the outer page. It does not take focus or handle scrolling itself.
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        unpayTrialAdapter = new UnpayTrialAdapter(mContext);
        // The listener field has an initializer that runs before the constructor body, so it is
        // not null when it is passed to the adapter here.
        unpayTrialAdapter.setOnItemClickListener(mUnpayTrialOnItemClickListener);
        mRecyclerView.setAdapter(unpayTrialAdapter);
    }

    /**
     * A null bean returns before any view is changed. Calling again replaces the texts, the button
     * listener and the list.
     */
    public void setData(final FinishBean bean) {
        if (null == bean)
            return;

        // 按钮文案
        button.setText(bean.getButtonText());
        // 课程时间
        classTime.setText(bean.getClassTime());
        // 老师的总结
        teacherTalk.setText(bean.getTeacherTalk());
        // 课程时间的标题
        classTimeTitle.setText(bean.getClassTimeTitle());
        // 按钮点击
        button.setOnClickListener(new OnClickListener() {
            // The URL is read from the bean held by this listener at click time. An empty URL
            // means no navigation and no tracking.
            @Override
            public void onClick(View v) {
                // 按钮地址为空，不可点击
                if (TextUtils.isEmpty(bean.getButtonUrl()))
                    return;

                // 跳转地址
                Router.getInstance().build(bean.getButtonUrl()).navigation(mContext);

                // This runs only after routing was attempted, so a click with an empty URL is
                // never recorded.
                HomepageTracker.trackClick(getContext(), "4", bean.getButtonText(), bean.getButtonUrl());
            }
        });

        // 课程列表
        if (null != bean.getClassList() && bean.getClassList().size() != 0) {
            // An empty or null list hides the RecyclerView with GONE. The adapter keeps its
            // previous items but they are not shown.
            unpayTrialAdapter.setItems(bean.getClassList());
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * clientString is the tapped item's URL; an empty one is ignored. The value goes to the
     * clipboard through the current activity from BaseActivityLifecycle, and then the tap is
     * recorded with the item title.
     */
    private UnpayTrialAdapter.UnpayTrialOnItemClickListener mUnpayTrialOnItemClickListener = new UnpayTrialAdapter.UnpayTrialOnItemClickListener() {
        @Override
        public void onItemClick(String itemTitle, String clientString) {
            // 空，不可点击
            if (TextUtils.isEmpty(clientString))
                return;

            // 复制到剪切板
            ClipboardUtils.copyToClipboard(BaseActivityLifecycle.getCurrentActivity(), clientString);

            // 上报
            HomepageTracker.trackItemClick(getContext(), itemTitle, clientString);
        }
    };
}
