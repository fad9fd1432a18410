/*
 * Shows the user's confirmed course schedule records in a list, or an error panel with retry and
 * detect buttons. requestRecords loads the records: a non-null list hides any error panel and
 * replaces the adapter, a null one shows the no-data panel, and business or other failures show
 * the server panel. The error panel is inflated once, then reused and re-added on each failure.
 */
package com.cyvonex.app.home.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.home.R;
import com.cyvonex.app.home.model.TimeTableConfirmRecordInfo;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import app.home.HomeDataRepository;
import app.nav.RouterManager;
import account.AccountManager2;

import java.util.ArrayList;

@Route(path = "/class/course/confirmed/list")
public class CourseConfirmListActivity extends BaseActivity {

    public RecyclerView recyclerView;

    /**
     * These codes pick the error panel's icon and buttons in showErrorView; the network code
     * shares the server icon.
     */
    public static final int ERROR_CODE_NETWORK = -1;

    public static final int ERROR_CODE_SERVER = -2;

    public static final int ERROR_CODE_NO_DATA = -3;

    public CourseConfirmListAdapter adapter;

    /**
     * Replaced wholesale by showRecords on each successful load.
     */
    public ArrayList<TimeTableConfirmRecordInfo> records = new ArrayList<>();

    public LinearLayout backButton;

    public TextView titleText;

    public RelativeLayout container;

    public View errorView;

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_home_acitivity_course_record_list);

        bindViews();
        requestRecords();
    }

    public final void requestRecords() {
        HomeDataRepository.loadConfirmedSchedule(AccountManager2.getInstance(this).getUserId(), new ParentResultProcessor<ArrayList<TimeTableConfirmRecordInfo>>() {
            @Override
            public void onSuccess(ArrayList<TimeTableConfirmRecordInfo> timeTableConfirmRecordInfos) {
                // An empty but non-null list counts as success and shows an empty list, not the
                // no-data panel.
                if (timeTableConfirmRecordInfos != null) {
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }
                    showRecords(timeTableConfirmRecordInfos);
                } else {
                    showErrorView("无确认数据", ERROR_CODE_NO_DATA);
                }
            }

            @Override
            public boolean onBusinessError(int errorCode, com.cyvonex.app.net.api.ParentBusinessException businessException) {
                showErrorView("数据跑路了", ERROR_CODE_SERVER);
                return false;
            }

            @Override
            public boolean onException(int mt3Status, Throwable throwable) {
                showErrorView("数据跑路了", ERROR_CODE_SERVER);
                return false;
            }
        });
    }

    public final void bindViews() {
        backButton = (LinearLayout) findViewById(R.id.ll_back);
        // The back button is made visible here and closes the page through backClickListener.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(backClickListener);
        titleText = (TextView) findViewById(R.id.mTitleText);
        container = (RelativeLayout) findViewById(R.id.rl_container);
        titleText.setText("课表确认记录");

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Each load builds a new adapter instead of updating the old one.
     */
    public final void showRecords(ArrayList<TimeTableConfirmRecordInfo> timeTableConfirmRecordInfos) {
        records = timeTableConfirmRecordInfos;
        adapter = new CourseConfirmListAdapter(this, timeTableConfirmRecordInfos, R.layout.m_home_item_course_confirm);
        recyclerView.setAdapter(adapter);
    }

    public final void showErrorView(String title, int errorCode) {
        if (errorView == null) {
            // Inflating with a null root drops the root's layout params, so match-parent params
            // are set below; the button listeners are attached only on this first inflation.
            errorView = LayoutInflater.from(this).inflate(R.layout.m_home_activity_course_record_list_error, null, false);
            errorView.findViewById(R.id.btn_detect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouterManager.getInstance()
                            .buildPostcard("/app/systemdetected")
                            .navigation(CourseConfirmListActivity.this);
                }
            });
            errorView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry reruns the same request; on success the panel is hidden rather than
                    // removed.
                    requestRecords();
                }
            });

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            errorView.setLayoutParams(layoutParams);
        }

        TextView textView = errorView.findViewById(R.id.txt_error);
        textView.setText(title);
        ImageView imageView = errorView.findViewById(R.id.img_error);

        switch (errorCode) {
            case ERROR_CODE_NETWORK:
            case ERROR_CODE_SERVER:
                imageView.setImageResource(R.drawable.m_home_icon_error_net);
                break;

            case ERROR_CODE_NO_DATA:
                // The no-data case hides both buttons, leaving only the text and the icon.
                errorView.findViewById(R.id.btn_detect).setVisibility(View.GONE);
                errorView.findViewById(R.id.btn_refresh).setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.m_home_icon_error_nodata);
                break;

            default:
                break;
        }

        // Removing first keeps addView from throwing when the panel is still attached from an
        // earlier failure; re-adding also places it above the container's other children.
        container.removeView(errorView);
        container.addView(errorView);
    }
}
