/*
 * Checks for app upgrades and builds or shows upgrade dialogs for a BaseActivity. Requests go
 * through ApiClient on the io scheduler, report on the main thread, and end with the activity's
 * lifecycle. They are skipped when the student has no token. Results go to CheckVersionSubscriber
 * or UpgradeInfoSubscriber, which receive this instance. createDialog stores a message's sign in a
 * preference set when the no-remind box is ticked, and later non-forced messages with that sign
 * get no dialog.
 */
package cn.com.cyvonex.widget.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.com.cyvonex.widget.http.ApiClient;
import cn.com.cyvonex.widget.http.bean.UpgradeBean;

import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.user.info.StudentInfoManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpgradeUtils {
    /**
     * Starts false, so checkUpgradeIfEnabled does nothing until setAutoCheckEnabled(true) is
     * called.
     */
    public boolean autoCheckEnabled;
    public BaseActivity activity;
    public DialogInterface.OnDismissListener dismissListener;
    public static final String UPGRADE_VERSION = "upgradeVersion";

    public UpgradeUtils(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * These static methods give code holding an instance access to the private showDialog and to
     * activity.
     */
    public static void showUpgradeDialog(UpgradeUtils utils, UpgradeBean upgradeBean) {
        utils.showDialog(upgradeBean);
    }

    public static BaseActivity getActivity(UpgradeUtils utils) {
        return utils.activity;
    }

    public void setAutoCheckEnabled(boolean autoCheckEnabled) {
        this.autoCheckEnabled = autoCheckEnabled;
    }

    public void checkUpgradeIfEnabled() {
        if (autoCheckEnabled) {
            checkVersion2();
        }
    }


    private void checkVersion2() {
        HashMap<String, Object> map = new HashMap<>();
        // Without a token the method returns before any request, so no subscriber runs.
        if (TextUtils.isEmpty(StudentInfoManager.getInstance(activity).getToken())) {
            return;
        }
        map.put("studentId", StudentInfoManager.getInstance(activity).getStudentId());
        ApiClient.getInstance().checkVersion(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new CheckVersionSubscriber(this));
    }

    /**
     * Changes the caller's bean in place, so the object keeps both flags after the dialog is
     * shown.
     */
    private void showDialog(UpgradeBean upgradeBean) {
        UpgradeDialogHelper dialogHelper = new UpgradeDialogHelper();
        upgradeBean.messageNoRemind = false;//沒有不在提醒
        upgradeBean.messageBoxClose = true; //非强制更新
        dialogHelper.show(activity, upgradeBean);
    }

    public DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public void fetchUpgradeInfo(CommonInfoListener commonInfoListener) {
        HashMap<String, Object> map = new HashMap<>();
        // Same token rule as checkVersion2: when it is empty there is no request and the listener
        // is never called.
        if (TextUtils.isEmpty(StudentInfoManager.getInstance(activity).getToken())) {
            return;
        }
        map.put("studentId", StudentInfoManager.getInstance(activity).getStudentId());
        map.put("messageId", "home");
        ApiClient.getInstance().getUpgradeInfo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new UpgradeInfoSubscriber(this,commonInfoListener));
    }

    public interface CommonInfoListener {
        void onInfoResult(UpgradeBean upgradeBean);
    }

    public Dialog createDialog(final UpgradeBean upgrade){
        // Only non-forced messages are suppressed; when messageBoxClose is false the stored signs
        // are not read. For example, a stored set holding s1 and a non-forced message with sign s1
        // make this method return null, so callers must check for null.
        if (upgrade.messageBoxClose) {
            //不是强制更新
            Set<String> upgradeVersion = SpHelper.getStringSet(activity, UPGRADE_VERSION, null);
            if (upgradeVersion != null && !TextUtils.isEmpty(upgrade.messageSign) && upgradeVersion.contains(upgrade.messageSign)) {
                //不再提示
                return null;
            }
        }
        UpgradeDialogHelper dialogHelper = new UpgradeDialogHelper();
        Dialog dialog = dialogHelper.create(activity, upgrade,false);
        // Kept in the field, so getDismissListener returns the listener of the most recently
        // created dialog. The sign is recorded only when the message offers no-remind and the box
        // is checked when the dialog is dismissed.
        dismissListener = dialog1 -> {
            if (upgrade.messageNoRemind && dialogHelper.isChecked()) {
                Set<String> upgradeVersion = SpHelper.getStringSet(activity, UPGRADE_VERSION, null);
                if(upgradeVersion == null){
                    upgradeVersion = new HashSet<>();
                }
                upgradeVersion.add(upgrade.messageSign);
                SpHelper.putStringSet(activity, UPGRADE_VERSION, upgradeVersion);
            }
        };
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }
}
