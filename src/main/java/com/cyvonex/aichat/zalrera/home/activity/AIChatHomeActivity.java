/*
 * Host activity, registered at route /app/aitalking, that embeds the fragment registered at
 * /app/aichat (AIChatFragment) in its single frame. initView makes the status bar translucent and
 * clears the frame padding, so the embedded fragment handles the status-bar offset itself.
 * initData adds the fragment only when the frame is empty, so a recreated activity whose fragment
 * manager restored the fragment does not get a second copy.
 */
package com.cyvonex.aichat.zalrera.home.activity;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.aichat.zalrera.base.DKBaseThemeActivity;
import com.cyvonex.zalrera.aichat.R;

import base.BasePresenter;

import app.nav.RouterManager;

import com.melderio.cyvonex.engine.utils.ScreenUtils;

/**
 * description:陪聊首页activity
 */
@Route(path = "/app/aitalking")
public class AIChatHomeActivity extends DKBaseThemeActivity {

  public FrameLayout frameContainer;

  @Override
  public int getLayoutId() {
    return R.layout.ai_parent_activity_aichathome;
  }

  @Override
  public BasePresenter createPresenter() {
    // This screen has no presenter of its own; all loading is done by the embedded fragment.
    return null;
  }

  @Override
  public void initView() {
    frameContainer = (FrameLayout) findViewById(R.id.ai_parent_activity_frame);
    ScreenUtils.setStatusBarTranslucent(getWindow());
    frameContainer.setPadding(0,0,0,0);

  }

  @Override
  public void initData() {
    if (getSupportFragmentManager().findFragmentById(R.id.ai_parent_activity_frame) != null) {
      return;
    }
    //获取fragment实例
    Fragment fragment = (Fragment) RouterManager.getInstance()
            .buildPostcard("/app/aichat")
            .navigation();
    FragmentManager fmgr = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fmgr.beginTransaction();
    fragmentTransaction.add(R.id.ai_parent_activity_frame, fragment);
    fragmentTransaction.show(fragment);
    // Commits synchronously, so the fragment is in the frame before initData returns, and does not
    // throw if the activity state has already been saved.
    fragmentTransaction.commitNowAllowingStateLoss();
  }
}
