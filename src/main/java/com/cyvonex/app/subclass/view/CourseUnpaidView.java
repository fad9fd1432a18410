/*
 * Shows the card for a course the user has not paid for, switching between a detail panel and an
 * error page. Each constructor stores the context and calls initView, which inflates the layout
 * and caches its child views. initData must come after that, and it chooses the panel from the
 * bean it is given. A null bean goes to initEmpty, which hides the details and sets up the error
 * view, whose retry button reports back through OnNetClickLintener. A non-null bean fills in the
 * title, identity background, rounded banner and tag, and makes the banner open the course's
 * route.
 */
package com.cyvonex.app.subclass.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.net.bean.TrailCourseBean;
import com.cyvonex.app.subclass.utils.CourseTagHelper;
import network.NetworkUtils;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import app.nav.RouterManager;

import app.datetime.RoundedCornersTransform;

import account.AccountManager2;

/**
 * 类概述: 未付费课程的view
 */
public class CourseUnpaidView extends FrameLayout {

    private Context mContext;
    private LinearLayoutCompat mLinearDetail;
    private CommonErrorView mCommonErrorView;
    private TextView mTvTitle;
    private ImageView mImgIdentity;
    private ImageView mImgBannerIcon;
    private TextView mTvBannerTitle;
    private ImageView mImgBannerHint;
    private TextView mTvBannerHint;
    private TextView mTvEmpty;
    private TextView mTvChoose;

    public CourseUnpaidView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initView();
    }


    public CourseUnpaidView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public CourseUnpaidView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }


    /**无数据时显示错误页
     */
    private void initEmpty() {
        // The detail panel and the error view are switched as a pair here and in initData, so
        // exactly one of them is visible after either call.
        mLinearDetail.setVisibility(GONE);
        mCommonErrorView.setVisibility(VISIBLE);
        // The error type reflects connectivity at the moment the page is shown: 0 when a network
        // is available, 2 when it is not.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            mCommonErrorView.setCommonType(0);
        } else {
            mCommonErrorView.setCommonType(2);
        }
        mCommonErrorView.builder()
                .setRightClickListener(view -> {
                    if (onNetClickLintener != null) {
                        onNetClickLintener.netClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }).build();

    }

    @SuppressLint("CutPasteId")
    private void initView() {
        // Inflating with this view as root attaches the layout's views to this FrameLayout, and
        // every findViewById below depends on that.
        LayoutInflater.from(mContext).inflate(R.layout.m_sub_course_unpaid, this);
        mLinearDetail = findViewById(R.id.course_unpaid_tv_Linear_detail);
        mCommonErrorView = findViewById(R.id.course_unpaid_empty);
        mTvTitle = findViewById(R.id.course_unpaid_tv_title);
        mImgIdentity = findViewById(R.id.course_unpaid_img_identity);
        mImgBannerIcon = findViewById(R.id.course_unpaid_img_banner_icon);
        mTvEmpty = findViewById(R.id.course_unpaid_tv_empty);
        mTvChoose = findViewById(R.id.course_unpaid_tv_choose);
    }

    public void initData(TrailCourseBean course) {
        if (course == null) {
            initEmpty();
            return;
        }
        mLinearDetail.setVisibility(VISIBLE);
        mCommonErrorView.setVisibility(GONE);
        // The identity background follows the account that is logged in at bind time, not any
        // field of the course bean.
        String userId = AccountManager2.getInstance(mContext).getUserId();
        //判断是否是成年陪读
        if (AccountManager2.getInstance(mContext).getUserInfo(userId).isAdult()) {
            mImgIdentity.setBackgroundResource(R.drawable.m_sub_course_unpaid_img_identity_family_bg);
        } else {
            mImgIdentity.setBackgroundResource(R.drawable.m_sub_course_unpaid_img_identity_child_bg);
        }
        //头部tv的title
        mTvTitle.setText(course.trailTitle);
        //banner图
        Glide.with(mContext)
                .load(course.trailImg)
                .transform(new RoundedCornersTransform(getContext(), 16))
                .into(mImgBannerIcon);

        mTvEmpty.setText(course.text);
        CourseTagHelper.bindTag(mTvChoose, course.action, course.actionName, course.actionColor);
        // The click listener is replaced on each bind and captures this call's course, so a click
        // always routes to the trailAction of the most recently bound course.
        mImgBannerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                RouterManager.getInstance().buildPostcard(course.trailAction).navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Stays null until setOnNetClickLintener is called; the error page's retry click checks for
     * null before forwarding.
     */
    private OnNetClickLintener onNetClickLintener;

    public void setOnNetClickLintener(OnNetClickLintener onNetClickLintener) {
        this.onNetClickLintener = onNetClickLintener;
    }

    public interface OnNetClickLintener {
        void netClick();
    }

}
