package com.cyvonex.app.accompany.controller;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.accompany.R;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;

/**
 * 陪读课
 */
@Route(path = "/class/accompany")
public class AccompanyActivity extends BaseAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_accompany_activity_accompany);

        AccompanyFragment fragment = new AccompanyFragment();
        // The fragment is added only on a fresh onCreate, not after a restore, like the history
        // screen, which checks savedInstanceState first.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_ll, fragment).commit();
        }
    }
}
