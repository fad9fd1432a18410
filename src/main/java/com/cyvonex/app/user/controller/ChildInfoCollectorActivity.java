/*
 * Hosts the child-info collection screen, reached by router path, and ties the release of the
 * collection helper to leaving it: back-key presses are swallowed, and release happens in finish()
 * or, failing that, in onDestroy().
 */
package com.cyvonex.app.user.controller;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.user.R;

import lib.common.module.user.info.child.collect.ChildInfoCollectHelper;

@Route(path = "/user/child/infocollector")
public class ChildInfoCollectorActivity extends BaseAppCompatActivity {

    public boolean finished;//是否已经返回页面

    {
        finished = false;
    }

    @Override
    public void finish() {
        finished = true;
        ChildInfoCollectHelper.getInstance().release();//结束本次信息收集
        super.finish();
        overridePendingTransition(R.anim.m_user_activity_in_without_anim, R.anim.m_user_activity_out_to_left);
    }

    //拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so pressing it never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_user_activity_child_info_collector);
    }

    @Override
    public void onDestroy() {
        // The flag stops release() from running twice when finish() has already called it; release
        // runs here only when the activity is destroyed without finish().
        if (!finished) {
            ChildInfoCollectHelper.getInstance().release();//结束本次信息收集
        }
        super.onDestroy();
    }
}
