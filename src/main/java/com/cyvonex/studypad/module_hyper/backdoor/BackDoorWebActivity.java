/*
 * Abstract activity whose business step decodes the url field, hands it to an external viewer
 * through ACTION_VIEW and then closes itself, so subclasses must set url before calling business.
 * Most lifecycle and view callbacks pass through or do nothing, so the activity shows no content
 * of its own. isAppExist decides whether the stock browser component is targeted, and
 * hasPreferredApplication checks whether an intent resolves to a default handler rather than the
 * system chooser.
 */
package com.cyvonex.studypad.module_hyper.backdoor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.util.DecodeUtil;

import studycommon.sensors.SensorsTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

abstract public class BackDoorWebActivity extends BaseActivity implements IView {
    /**
     * Raw URL set by subclasses before business runs; it is replaced in place by its decoded form.
     */
    public String url;
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void releaseWebViews() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void noNetwork() {

    }

    @Override
    public void error() {
    }

    @Override
    public void handleView() {
    }

    @NotNull
    @Override
    public ArrayList<View> returnOnClickView(@NotNull ArrayList<View> require) {
        return require;
    }

    @NotNull
    @Override
    public IView getIView() {
        return this;
    }

    @Override
    public void business() {
        // Decoding happens here, so url must still hold the encoded value when business is called;
        // a null result shows an error toast instead.
        url= DecodeUtil.decode(url);
        if(url != null) {
            try {
                Vklogger.e( isAppExist("com.android.browser") + "  软朋友：是否存在");
                Intent ubiquitousBoys = new Intent();
                ubiquitousBoys.setAction(Intent.ACTION_VIEW);
                ubiquitousBoys.setData(Uri.parse(url));
                // The viewer gets its own task, apart from this activity, which finishes right
                // after launching it.
                ubiquitousBoys.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When the stock browser package is installed the intent is pinned to its
                // BrowserActivity; if that start throws for any reason, the catch retries with a
                // plain implicit intent.
                if(isAppExist("com.android.browser")){
                    ubiquitousBoys.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                }
                startActivity(ubiquitousBoys);
            } catch (Exception e) {
                Intent ubiquitousBoys = new Intent();
                ubiquitousBoys.setAction(Intent.ACTION_VIEW);
                ubiquitousBoys.setData(Uri.parse(url));
                ubiquitousBoys.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If nothing can handle the URL the failure is only printed, and the activity
                // still finishes.
                try {
                    startActivity(ubiquitousBoys);
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
        }else {
            showToastView("打开出错啦");
        }
        // Runs whether the URL opened, failed or was null, so this screen never stays open.
        finish();
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    public boolean dialogIsOutsideHide() {
        return false;
    }

    @Override
    public boolean dialogIsCloseKeydown() {
        return true;
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    /**
     * 判断所要跳转的uri是否存在首选项（默认解析结果不是系统应用选择器），
     * 此方法传入intent需要是隐试意图
     */
    public boolean hasPreferredApplication(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Vklogger.e("ruanpe"+ri.activityInfo.packageName);

        // Resolution to the "android" package means the system chooser would appear, so the result
        // is false in that case.
        return !("android".equals(ri.activityInfo.packageName));
    }

    private void sensorData(String eventName, String description, HashMap<String, String> map){
        try {
            // Tracking failures are caught and printed, never passed to the caller.
            SensorsTracker.track(eventName, description, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断某个应用程序是否安装
     */
    public boolean isAppExist(String packagename) {
        boolean isexit = false;
        ApplicationInfo info = null;
        try {
            // A missing package throws NameNotFoundException, leaving info null, so the result is
            // false rather than an exception.
            info = getPackageManager().getApplicationInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        isexit = info != null;
        return isexit;
    }
}
