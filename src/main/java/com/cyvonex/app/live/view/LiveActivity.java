/*
 * Full-screen live-class screen that builds the presenter on the root container and the display
 * metrics, passes session details from the launching intent, and joins a room. The presenter
 * object also serves as the lifecycle handler and as LivePresenterImpl, so both casts depend on
 * that one implementation. It receives resume, pause and key events and is detached on destroy.
 */
package com.cyvonex.app.live.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.cyvonex.app.live.R;
import com.cyvonex.app.live.contract.LiveContract;
import com.cyvonex.app.live.presenter.LivePresenterImpl;

public class LiveActivity extends Activity implements LiveContract.LiveView {

  private LiveContract.LivePresenter presenter;
  private LiveContract.LifecycleHandler lifecycleHandler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set before setContentView so the layout is inflated into a window that already hides the
    // status bar.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.live_activity_layout);

    DisplayMetrics displayMetrics = new DisplayMetrics();
    // Fills the metrics with the default display's size and density, which the presenter receives
    // at construction.
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    presenter = new LivePresenterImpl(this,
        findViewById(R.id.live_root_container),
        displayMetrics);
    presenter.attachView(this);
    // The same presenter instance handles lifecycle and key callbacks, so it must implement
    // LifecycleHandler or this cast throws.
    lifecycleHandler = (LiveContract.LifecycleHandler) presenter;

    Intent intent = getIntent();
    String duoBeiRoomId = intent.getStringExtra("duo_bei_room_id");
    String getTeachingMaterialTeachToken = intent.getStringExtra("token");
    String getTeachingMaterialPid = intent.getStringExtra("pid");
    String getTeachingMaterialAppKey = intent.getStringExtra("app_key");
    // Defaults to -1 when the intent carries no role.
    int mode =intent.getIntExtra("role",-1);
    String userId =intent.getStringExtra("user_id");
    String userName =intent.getStringExtra("student_id");
    String userNickName =intent.getStringExtra("student_name");
    String userAvatar =intent.getStringExtra("student_avatar");
    String onlineClassId =intent.getStringExtra("online_class_id");

    String teacherName =intent.getStringExtra("teacher_name");
    String teacherAvatar =intent.getStringExtra("teacher_avatar");
    String className =intent.getStringExtra("class_name");

    LivePresenterImpl presenterImpl = (LivePresenterImpl) presenter;
    // The display names and avatars are set on the implementation before either join call.
    presenterImpl.setStudentName(userNickName);
    presenterImpl.setStudentAvatar(userAvatar);
    presenterImpl.setTeacherName(teacherName);
    presenterImpl.setTeacherAvatar(teacherAvatar);
    presenterImpl.setClassName(className);
    // With no token, joins using pid, app key, user id and role. Otherwise it joins with the
    // token, using the student id as the user name plus the online class id.
    if (TextUtils.isEmpty(getTeachingMaterialTeachToken)) {
      presenter.joinRoomByAppKey(getTeachingMaterialPid, getTeachingMaterialAppKey, duoBeiRoomId, userId, mode, userNickName);
    } else {
      presenter.joinRoomByToken(getTeachingMaterialTeachToken, duoBeiRoomId, userName, userNickName, onlineClassId);
    }


  }

  @Override
  protected void onResume() {
    super.onResume();
    lifecycleHandler.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    lifecycleHandler.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.detachView(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The handler gets the first chance at each key; only keys it does not consume fall back to
    // default handling such as Back finishing the activity.
    if (lifecycleHandler != null && lifecycleHandler.onKeyDown(keyCode, event)) {
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  public void bindLivePresentView(View view) {
    // do nothing
  }

  public void unbindLivePresentView(View view) {
    // do nothing
  }
}
