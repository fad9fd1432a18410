/*
 * Shows the card for a class that is booked but not yet attended: a description, the teacher's
 * note, the class time with its title, and an optional list of class items. initViews inflates the
 * layout and sets up a vertical RecyclerView. Its adapter passes item taps to a listener owned by
 * this view. setData fills in the texts and shows the list only when it has entries. Tapping an
 * item that has a non-empty value copies that value to the clipboard and records a tracking event.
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

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.track.HomepageTracker;
import com.cyvonex.app.homepage.net.bean.unpaytrial.BookNotGoStatus;
import com.cyvonex.app.homepage.utils.ClipboardUtils;

/**
 * @desc 课程状态：约课未上
 */
public class Status2BookNotGoView extends FrameLayout {
    private Context mContext;

    private TextView desc;
    private TextView classTime;
    private TextView teacherTalk;
    private TextView classTimeTitle;

    private RecyclerView mRecyclerView;
    private UnpayTrialAdapter unpayTrialAdapter;

    public Status2BookNotGoView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public Status2BookNotGoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.m_homepage_unpay_trial_status2_book_not_go, this);

        desc = findViewById(R.id.desc);
        classTime = findViewById(R.id.classTime);
        teacherTalk = findViewById(R.id.teacherTalk);
        classTimeTitle = findViewById(R.id.classTimeTitle);

        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // With focus in touch mode and nested scrolling turned off, the list is laid out inside
        // the scrolling page. It does not take focus or scroll gestures.
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        unpayTrialAdapter = new UnpayTrialAdapter(mContext);
        // The listener field has an initializer, which runs before the constructor body, so it is
        // already set here.
        unpayTrialAdapter.setOnItemClickListener(mUnpayTrialOnItemClickListener);
        mRecyclerView.setAdapter(unpayTrialAdapter);
    }

    /**
     * A null bean returns without changing anything.
     */
    public void setData(BookNotGoStatus bean) {
        if (null == bean)
            return;

        // 描述
        desc.setText(bean.getDesc());
        // 老师的总结
        teacherTalk.setText(bean.getTeacherTalk());
        // 课程时间
        classTime.setText(bean.getClassTime());
        // 课程时间的标题
        classTimeTitle.setText(bean.getClassTimeTitle());
        // 课程列表
        if (null != bean.getClassList() && bean.getClassList().size() != 0) {
            // A null or empty list hides the RecyclerView with GONE. setItems is not called in
            // that case, so any earlier items stay in the adapter, hidden.
            unpayTrialAdapter.setItems(bean.getClassList());
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * clientString is the item URL passed by UnpayTrialAdapter, and an empty one is ignored. The
     * copy uses the current activity from BaseActivityLifecycle, not this view's context.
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
