/*
 * Builds its content view in code as a full-screen RelativeLayout with a fixed id and adds the
 * history fragment into it on a fresh start only. After a restore, the fragment manager brings
 * back the earlier fragment instead.
 */
package com.cyvonex.app.accompany.controller;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.accompany.R;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;

@Route(path = "/class/accompany/history")
public class AccompanyHistoryActivity extends BaseAppCompatActivity {

    /**
     * Both the layout id and the fragment transaction use this id, so they always match.
     */
    public final int getHistoryContainerId() {
        return R.id.m_accompany_accompany_history_container_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout layout = new RelativeLayout(this);
        layout.setId(getHistoryContainerId());
        setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        if (savedInstanceState == null) {
            Fragment historyFragment = new AccompanyHistoryFragment();
            getSupportFragmentManager().beginTransaction().add(getHistoryContainerId(), historyFragment).commit();
        }
    }
}
