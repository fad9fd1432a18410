/*
 * Hosts the pre-class screen. onAttach reads classId and studentId from the arguments;
 * onCreateView inflates the layout, adds a VKPreView to its frame, then builds the presenter and
 * service manager, fills request parameters and enters. The host forwards back presses, countdowns
 * and network changes through public methods, which reach the presenter only while it exists.
 * onDetach clears the service manager and drops every held reference. Lifecycle hooks also report
 * to the analytics track helper.
 */
package cn.com.cyvonex.vkpreclass;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import cn.com.cyvonex.vkpreclass.Presenter.VKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Services.VKPreServiceManager;
import cn.com.cyvonex.vkpreclass.View.VKPreView;
import cn.com.cyvonex.vkpreclass.config.ParamsConfig;
import cn.com.cyvonex.vkpreclass.datastatis.DataStatisHelper;
import cn.com.cyvonex.vkpreclass.interfaces.IPreClassCallback;
import cn.com.cyvonex.vkpreclass.net.CommonParamsUtils;
import cn.com.cyvonex.vkpreclass.utils.FlagUtils;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Keep
public class VKPreClassMainFragment extends Fragment {

  private VKPreClassPresenter vkPreClassPresenter;
  public IPreClassCallback callback;
  private Context mContext;
  private VKPreView vkPreView;
  private VKPreServiceManager vkPreServiceManager;
  private String classId;
  private String studentId;
  private FrameLayout frameLayout;
  private boolean isEnterPre;
  private boolean isFirstCome = true;

  //获取参数对象
  private void getData() {
    // This must run after init has created vkPreServiceManager, since it ends with setParams on
    // it. It reads mContext set in onAttach. For example, mod "M1" and ovc "12" give the user
    // agent "mod:M1;ovc:12;android-pad".
    String roomId = classId;
    String userId = studentId;
    ParamsConfig paramsConfig = new ParamsConfig();
    paramsConfig.appName = CommonParamsUtils.getApp();
    paramsConfig.appVersion = CommonParamsUtils.getVersionName(mContext.getApplicationContext());
    paramsConfig.appId = "YOUR_APP_ID";
    paramsConfig.deviceId = CommonParamsUtils.getDeviceId(mContext.getApplicationContext());
    paramsConfig.osVersion = CommonParamsUtils.getOVC();
    paramsConfig.role = 2;
    paramsConfig.roomId = roomId;
    paramsConfig.userAgent =
        "mod:" + CommonParamsUtils.getMod() + ";ovc:" + CommonParamsUtils.getOVC()
            + ";android-pad";
    paramsConfig.userId = userId;
    paramsConfig.token = CommonParamsUtils.getAuthorization();
    vkPreServiceManager.setParams(paramsConfig);
  }

  private void init(VKPreView view) {
    // Any manager left from an earlier view is cleared before it is replaced, because onCreateView
    // can run again on the same fragment.
    if (vkPreServiceManager != null) {
      vkPreServiceManager.clear();
    }
    // The order matters: the presenter comes first because the manager is built with it, and
    // params are set before the presenter gets the manager and enters.
    vkPreClassPresenter = new VKPreClassPresenter(view, this, callback);
    vkPreServiceManager = new VKPreServiceManager(vkPreClassPresenter, classId, studentId);
    getData();
    vkPreClassPresenter.setRoomServiceManager(vkPreServiceManager);
    vkPreClassPresenter.enter();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    mContext = getContext();
    Bundle bundle = getArguments();
    // The arguments must be set before attach; without them getArguments returns null and this
    // line throws.
    classId = bundle.getString("classId");
    studentId = bundle.getString("studentId");
    DataStatisHelper.setCommonData(classId);
  }

  public void onClickBack() {
    DataStatisHelper.trackExitClick();//返回按键
    // There is no null check, so this is valid only between onCreateView and onDetach.
    vkPreClassPresenter.getStatePresenter().verifyExit(FlagUtils.FLAG_DIALOG_EXIT, "");
  }

  public void onCountDownTime(int countdownTime) {
    // A countdown arriving before the view exists or after detach is dropped.
    if (vkPreClassPresenter != null) {
      vkPreClassPresenter.onCountDownTime(countdownTime);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ViewGroup view = (ViewGroup) inflater.inflate(R.layout.vk_pre_fragment, container, false);
    frameLayout = view.findViewById(R.id.vk_pre_view);
    vkPreView = new VKPreView(mContext);
    frameLayout.addView(vkPreView);
    init(vkPreView);
    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  @Override public void onDetach() {
    // The manager is cleared before its reference is nulled. The callback is also nulled, so after
    // a reattach a new presenter receives null unless the host sets callback again.
    super.onDetach();
    if (vkPreServiceManager != null) {
      vkPreServiceManager.clear();
    }
    vkPreClassPresenter = null;
    vkPreServiceManager = null;
    if (vkPreView != null) {
      vkPreView.removeAllViews();
      frameLayout.removeView(vkPreView);
    }
    vkPreView = null;
    callback = null;
    mContext = null;
  }

  public boolean onNetConnected() {
    if (vkPreServiceManager != null) {
      // The flag is refreshed from the manager when one exists. After detach, the last known value
      // is kept and returned.
      isEnterPre = vkPreServiceManager.getIsPreClass();
    }
    if (isEnterPre) {
      if (vkPreClassPresenter != null) {
        vkPreClassPresenter.onNetConnected();
      }
    }
    return isEnterPre;
  }

  public boolean onNetDisconnected() {
    if (vkPreServiceManager != null) {
      isEnterPre = vkPreServiceManager.getIsPreClass();
    }
    if (isEnterPre) {
      if (vkPreClassPresenter != null) {
        vkPreClassPresenter.onNetDisconnected();
      }
    }
    return isEnterPre;
  }

  @Override @SensorsDataInstrumented public void onPause() {
    super.onPause();
    if (vkPreClassPresenter != null) {
      vkPreClassPresenter.onPause();
    }

    FragmentTrackHelper.trackFragmentPause(this);
  }

  @Override @SensorsDataInstrumented public void onResume() {
    super.onResume();

    // The first resume follows the enter call made in onCreateView, so it is skipped. Only later
    // resumes reach the presenter.
    if (isFirstCome) {
      isFirstCome = false;
    } else {
      if (vkPreClassPresenter != null) {
        vkPreClassPresenter.onResume();
      }
    }

    FragmentTrackHelper.trackFragmentResume(this);
  }

  @Override @SensorsDataInstrumented public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override @SensorsDataInstrumented
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override @SensorsDataInstrumented
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }
}
