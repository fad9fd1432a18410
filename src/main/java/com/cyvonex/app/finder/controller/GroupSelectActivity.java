/*
 * Fetches the teacher groups for the logged-in user and returns the one the user taps to the
 * calling screen. onCreate inflates the layout, wires the back button and starts the request. On
 * success, the callback shows either the empty text or a list whose adapter is given the current
 * groupId. A tap puts the group's id and description into a result intent, flags whether that
 * group is the current one, and closes the screen. onRetry repeats the request.
 */
package com.cyvonex.app.finder.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.finder.R;
import com.cyvonex.app.finder.net.request.TeacherGroupRequest;
import com.cyvonex.app.finder.net.bean.TeacherGroup;
import com.cyvonex.app.finder.view.TeacherGroupAdapter;
import com.cyvonex.app.framework.activity.BaseActivity3;
import com.cyvonex.app.sensor.event.SensorEventTracker;
import com.cyvonex.app.user.manager.UserManager;

import h.e_2;

import java.util.List;

/**
 * 文件描述：Group选择界面
 */
@Route(path = "/teacher/categoryselected")
public class GroupSelectActivity extends BaseActivity3 {

    private LinearLayout backClickListener;
    private ListView groupListView;
    private TextView emptyText;

    /**
     * Set from the "group_id_show" extra by the generated injector; stays 1 when the extra is
     * absent.
     */
    @Autowired(name = "group_id_show")
    int groupId = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_finder_activity_group_select);

        initViews();

        loadGroupList();
    }

    private void initViews() {
        backClickListener = (LinearLayout) findViewById(R.id.ll_back);
        groupListView = (ListView) findViewById(R.id.mListView);
        emptyText = (TextView) findViewById(R.id.mEmptyText);
        backClickListener.setOnClickListener(backListener);
    }

    private void loadGroupList() {
        requestGroups();
    }

    private void requestGroups() {
        // hideLoading is called only on success; the error and failure paths switch to
        // showNetError or showServerError instead.
        showLoading(false);
        TeacherGroupRequest.TeacherGroupCallback callback = new TeacherGroupRequest.TeacherGroupCallback() {
            @Override
            public void onSuccess(final List<TeacherGroup.DataBean> groups, int id) {
                hideLoading();
                // An empty list swaps the list view for the empty text, and a non-empty one does
                // the reverse, so only one of the two is visible.
                if (groups.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    groupListView.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    groupListView.setVisibility(View.VISIBLE);
                    groupListView.setAdapter(new TeacherGroupAdapter(groups, GroupSelectActivity.this, groupId));
                    groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // groups is the list captured from onSuccess, the same one the adapter
                            // was built from, so the position indexes it directly.
                            TeacherGroup.DataBean group = groups.get(position);
                            // -1 is sent as the id when the entry at that position is null, and
                            // the description is then null too.
                            int groupId = -1;
                            if (group != null) {
                                groupId = group.getGroupId();
                            }
                            Intent intent = new Intent();
                            intent.putExtra("group_id", groupId);
                            intent.putExtra("group_desc", group != null ? group.getGroupDesc() : null);
                            // The local groupId shadows the field, so the starting group is read
                            // through GroupSelectActivity.this. For example, opened with
                            // group_id_show 3, tapping group 3 sets is_current_group, and tapping
                            // group 5 sends the change-group tracking event instead.
                            if (GroupSelectActivity.this.groupId == groupId) {
                                intent.putExtra("is_current_group", true);
                            } else {
                                // 埋点逻辑
                                SensorEventTracker.SensorEvent event = new SensorEventTracker.SensorEvent("parent_app_changeteachergroup");
                                SensorEventTracker.track(GroupSelectActivity.this, event);
                            }
                            // Result code 200 is a plain value, not RESULT_OK (-1), so the caller
                            // has to check for 200.
                            setResult(200, intent);
                            finish();
                        }
                    });
                }
            }


            @Override
            public void onError(e_2 call, Exception e, int id) {
                showNetError();
            }


            @Override
            public void onFailure(int errorCode, String msg, int id) {
                showServerError();
            }
        };

        // The user id goes to the callback setup and the token to execute; both are read from
        // UserManager again on every call, including retries.
        new TeacherGroupRequest(this).withCallback(callback
                , UserManager.getInstance(this).getUserId()).execute(UserManager.getInstance(this).getToken());
    }

    /**
     * A retry reruns the whole request, showing the loading indicator again.
     */
    @Override
    public void onRetry() {
        requestGroups();
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GroupSelectActivity.this.finish();
        }
    };
}
