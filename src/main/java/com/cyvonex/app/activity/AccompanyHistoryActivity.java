/*
 * Hosts AccompanyHistoryFragment in a full-screen RelativeLayout created in code, whose id comes
 * from a resource so the fragment can be placed by that id.
 */
package com.cyvonex.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.cyvonex.app.R;
import com.cyvonex.app.fragment.AccompanyHistoryFragment;

public class AccompanyHistoryActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout container = new RelativeLayout(this);
        container.setId(getContainerId());
        setContentView(container, new RelativeLayout.LayoutParams(-1, -1));

        // The chain that passes a new fragment and the container id runs only on a fresh start;
        // after recreation the saved state is non-null and the fragment manager restores its
        // fragments itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().a().a(getContainerId(), new AccompanyHistoryFragment()).b();
        }
    }

    private int getContainerId() {
        return R.id.accompany_history_container_id;
    }
}
