/*
 * Shows one home-page task as an image and title and opens its detail page when tapped. setData
 * hides the view for null data or for users whose payment status is not "paid", and sends a show
 * event only when the view is made visible. A tap with a non-empty detail URL adds the task key to
 * stored preferences, navigates, hides the view and sends a click event.
 */
package com.cyvonex.app.homepage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.i;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.net.model.TaskInfo;
import com.cyvonex.app.homepage.preferences.HomeBabyPreference;
import com.cyvonex.app.sensor.tracker.EventTracker;
import com.cyvonex.app.sensor.tracker.SensorTracker;
import com.cyvonex.app.user.account.UserManager;

import java.util.HashSet;
import java.util.Set;

public class TaskView extends LinearLayout {

    private View mView;
    private Context mContext;
    private ImageView mTaskImageView;
    private TextView mTaskTextView;

    public TaskView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout and returns this view, so mView is
        // the TaskView itself and hiding it hides the whole task.
        mView = LayoutInflater.from(mContext).inflate(R.layout.m_homepage_layout_home_task, this);
        mTaskImageView = mView.findViewById(R.id.img_home_task);
        mTaskTextView = mView.findViewById(R.id.txv_home_task);
    }

    public void setData(final TaskInfo taskInfo) {
        if (taskInfo == null) {
            mView.setVisibility(GONE);
            return;
        }
        String userId = UserManager.getInstance(mContext).getUserId();
        String userStatus = UserManager.getInstance(mContext).getPaymentStatus(userId);//获取payment status,根据付费状态判断是否展示任务
        if (userStatus.equals("paid")) {
            mView.setVisibility(VISIBLE);
            EventTracker.INSTANCE.event("parent_app_trigger_APP_home_APP_home_task_show")
                    .put("$url", taskInfo.getDetailUrl())
                    .put("$title", taskInfo.getTitle())
                    .build()
                    .send(mContext);
        } else {
            mView.setVisibility(GONE);
        }
        // Title, image and click listener are bound even when the payment check above has hidden
        // the view.
        mTaskTextView.setText(taskInfo.getTitle());
        i.b(mContext).a(taskInfo.getImageUrl()).j().a(R.color.lib_framework_background).b(R.color.lib_framework_background)
                .a(mTaskImageView);
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(taskInfo.getDetailUrl())) {
                    // The stored set is copied into a new HashSet before the key is added, and a
                    // missing set starts empty; a key already present leaves the set unchanged.
                    Set<String> strings = HomeBabyPreference.getTaskKeys(mContext);
                    if (strings == null) {
                        strings = new HashSet<>();
                    } else {
                        strings = new HashSet<>(strings);
                    }
                    strings.add(taskInfo.getTaskKey());

                    HomeBabyPreference.saveTaskKeys(mContext, strings);
                    Router.getInstance().build(taskInfo.getDetailUrl())
                            .navigation();
                    // The view is hidden right after navigation; a later setData call can show it
                    // again.
                    mView.setVisibility(View.GONE);

                    //加入相应埋点
                    SensorTracker.INSTANCE.event("parent_app_click_APP_transition_APP_home_task_button").put("$url", taskInfo.getDetailUrl()).put("$title", taskInfo.getTitle()).build().send(mContext);
                }
            }
        });
    }

}
