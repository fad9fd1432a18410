/*
 * Shows a vertical list of the current student's parent-center info under a gray nav bar with a
 * back button, drawing behind a transparent, light status bar. onCreate sizes a placeholder view
 * to the status bar height, wires the back button to finish, then fills the adapter once from the
 * repository's cached data for the account's student id. No network request is made here.
 */
package com.cyvonex.app.study.controler;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.framework.view.BaseNavBar;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.StudingAdapter;

import statusbar.StatusBarUtils2;
import app.parentcenter.ParentCenterRepository;
import account.AccountManager;

@Route(path = "/app/study/detialpage")
public class CytaLiaActivity extends BaseAppCompatActivity {

    public BaseNavBar navBar;
    public View statusBarView;

    public StudingAdapter studyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_study_activity_study_center);
        statusBarView= findViewById(R.id.rl_statusbar);
        // The placeholder takes the status bar's height so the nav bar below it is not drawn under
        // the translucent status bar.
        statusBarView.getLayoutParams().height= StatusBarUtils2.getStatusBarHeight();
        StatusBarUtils2.setLightStatusBar(this,true);
        StatusBarUtils2.setStatusBarColor(this,0);
        StatusBarUtils2.setStatusBarTranslucent(this,true);

        navBar = findViewById(R.id.base_bar);
        navBar.setBarContainerGray();
        navBar.setTitle(getResources().getString(R.string.m_study_parent_info_title_text));
        navBar.setBackVisibility(View.VISIBLE);
        navBar.setOnBackClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        RecyclerView recyclerView= findViewById(R.id.study_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));

        studyAdapter=new StudingAdapter(this);
        recyclerView.setAdapter(studyAdapter);

        // This is a one-shot read of cached data keyed by the logged-in account's student id, and
        // it requires an account to be available when the screen is created.
        studyAdapter.updateData(ParentCenterRepository.getInstance().readCachedInfo(this, AccountManager.getAccount(this).getStudentId()));
    }
}
