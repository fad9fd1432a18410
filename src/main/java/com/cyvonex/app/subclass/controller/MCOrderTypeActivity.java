/*
 * Builds the list in code. onCreate binds an empty LinearLayout and wires the back button, then
 * loadOrderTypes asks SubClassService for the current student's modes. On success, showOrderTypes
 * fills the layout with one plain TextView per mode. Nothing is cached, so every creation of the
 * activity asks again. Both error callbacks return false and draw nothing, so on failure the list
 * stays empty.
 */
package com.cyvonex.app.subclass.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.subclass.net.bean.MCOrderTypeBean;
import com.cyvonex.app.subclass.net.bean.MCOrderTypeListBean;
import com.cyvonex.app.subclass.net.services.SubClassService;

import account.AccountManager;
import app.common2.DisplayUtils2;
import app.nav.RouterManager;

/**
 * Main-course booking mode picker ("/class/mc/booktype"): lists the booking modes the server
 * offers the current student (button text, recommendation tag) and opens a mode's link on tap.
 */
@Route(path = "/class/mc/booktype")
public class MCOrderTypeActivity extends BaseAppCompatActivity {

    /**
     * Container the rows are added to; it is set in onCreate, so showOrderTypes relies on onCreate
     * having run first.
     */
    public LinearLayout listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cyvonex.app.subclass.R.layout.m_sub_activity_mc_order_type);
        listView = findViewById(com.cyvonex.app.subclass.R.id.mc_order_type_list);
        findViewById(com.cyvonex.app.subclass.R.id.mc_order_type_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs last so listView is already bound when the answer reaches showOrderTypes.
        loadOrderTypes();
    }

    public void loadOrderTypes() {
        // The modes are per student, so the id is read fresh on each load.
        String studentId = AccountManager.getInstance(this).getStudentId();
        NetClientFactory.getClient().create(SubClassService.class)
                .getMainClassOderTypeList(studentId)
                .subscribe(new ParentResultProcessor<MCOrderTypeListBean>() {
                    @Override
                    public void onSuccess(MCOrderTypeListBean bean) {
                        // Drops the answer if the screen is closing or no mode list came, so
                        // showOrderTypes can loop over a non-null list.
                        if (isFinishing() || bean == null || bean.getBookClassMode() == null) {
                            return;
                        }
                        showOrderTypes(bean);
                    }

                    @Override
                    public boolean onBusinessError(int errorCode, ParentBusinessException businessException) {
                        // Returning false marks the error as not handled here; the list is left as
                        // it was.
                        return false;
                    }

                    @Override
                    public boolean onException(int exceptionType, Throwable e) {
                        return false;
                    }
                });
    }

    public void showOrderTypes(MCOrderTypeListBean bean) {
        // Clearing first keeps rows from doubling if a second answer arrives.
        listView.removeAllViews();
        // 16 dp on every side, converted for the screen density; for example 48 px at density 3.
        int padding = DisplayUtils2.dp2px(this, 16.0F);
        for (final MCOrderTypeBean item : bean.getBookClassMode()) {
            // Null entries in the server's list are skipped rather than crashing the loop.
            if (item == null) {
                continue;
            }
            TextView view = new TextView(this);
            // levelShow wins when set, else name. For example, levelShow "L2", recommend "1" and
            // tip "T" give "L2  T", while recommend "0" or an empty tip gives just "L2".
            String text = TextUtils.isEmpty(item.getLevelShow()) ? item.getName() : item.getLevelShow();
            // recommend: 0 not recommended, 1 recommended (shows the tip, e.g. 推荐)
            if ("1".equals(item.getRecommend()) && !TextUtils.isEmpty(item.getTip())) {
                text = text + "  " + item.getTip();
            }
            view.setText(text);
            view.setTextColor(Color.parseColor("#333333"));
            view.setTextSize(16);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A mode without a link still gets a row but does nothing on tap.
                    if (!TextUtils.isEmpty(item.getLink())) {
                        RouterManager.getInstance().buildPostcard(item.getLink()).navigation(v.getContext());
                    }
                }
            });
            // Full width, so the whole row is the tap target.
            listView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
