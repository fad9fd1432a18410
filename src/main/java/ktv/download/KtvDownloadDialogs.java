/*
 * Builds the dialogs of the resource-download flow once, keeps them in a map keyed by
 * KtvDownloadDialogType, and shows at most one of them at a time through showDialog. Each button
 * handler moves the flow by calling showDialog with the next type, and some also forward the
 * choice to IKtvDialogEvent. The downloading dialog owns progressText and progressBar, which
 * updateProgress writes. The constructor creates every dialog, so those two views are set before
 * any other method runs.
 */
package ktv.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.app.ktv.R;
import com.cyvonex.app.ktv.download.IKtvDialogEvent;
import com.cyvonex.app.ktv.entrance.model.KtvDownloadDialogType;
import com.cyvonex.app.uicomponents.view.CustomDialog;

import dialog.DialogHelper;

import java.util.HashMap;
import java.util.Set;

public class KtvDownloadDialogs {

    /**
     * 准备KTV资源时的弹窗Map
     */
    public HashMap<KtvDownloadDialogType, Dialog> dialogs;
    /**
     * 页面上下文
     */
    public Activity activity;
    /**
     * KTV资源下载进度
     */
    public TextView progressText;
    /**
     * Assigned only in createDownloadingDialog, so both point at views inside the downloading
     * dialog.
     */
    public ProgressBar progressBar;

    /**
     * May be null; every handler that calls it checks for null first.
     */
    public IKtvDialogEvent dialogEvent;

    public KtvDownloadDialogs(Activity activity, IKtvDialogEvent dialogEvent) {
        this.activity = activity;
        this.dialogEvent = dialogEvent;
        // The map must exist before createDialogs runs, because each create method reads it first.
        dialogs = new HashMap<>();
        createDialogs();
    }

    public final void createDialogs() {
        createResourceErrorDialog();
        createDownloadingDialog();
        createDownloadFailDialog();
        createCancelDownloadDialog();
        createAskMobileDownloadDialog();
    }

    public final void createResourceErrorDialog() {
        // Skips creation when this type is already built, which makes the method safe to call
        // again from showDialog.
        if (dialogs.get(KtvDownloadDialogType.RESOURCE_ERROR) != null) {
            return;
        }
        CustomDialog errorDialog = DialogHelper.createConfirmDialog(activity, null,
                activity.getString(R.string.m_ktv_text_resource_error),
                activity.getString(R.string.m_ktv_str_i_know),
                (dialogInterface, i) -> {
                    // Passing NONE dismisses every dialog in the map, so confirming the error
                    // closes the flow.
                    showDialog(KtvDownloadDialogType.NONE.dialogType);
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                },
                null, null,
                null);
        dialogs.put(KtvDownloadDialogType.RESOURCE_ERROR, errorDialog);
    }

    @SuppressLint("InflateParams")
    public final void createDownloadingDialog() {
        if (dialogs.get(KtvDownloadDialogType.DOWNLOAD_ING) != null) {
            return;
        }
        View downloadingView = LayoutInflater.from(activity)
                .inflate(R.layout.m_ktv_layout_ktv_download_resource_progress_dialog, null);
        // Kept as fields so that updateProgress can change the progress views while this dialog is
        // showing.
        progressText = downloadingView.findViewById(R.id.download_progress_tv);
        progressBar = downloadingView.findViewById(R.id.download_progress_pb);
        TextView cancelDownload = downloadingView.findViewById(R.id.download_cancel_tv);
        cancelDownload.setOnClickListener(view -> {
            // Swaps the downloading dialog for the cancel confirmation; showDialog dismisses the
            // downloading dialog because its type does not match. The listener is not told
            // anything until the user confirms.
            showDialog(KtvDownloadDialogType.CANCEL_DOWNLOAD.dialogType);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        CustomDialog downloadingDialog = DialogHelper.createViewDialog(activity, downloadingView,
                R.style.lib_framework_transparent_dialog);
        dialogs.put(KtvDownloadDialogType.DOWNLOAD_ING, downloadingDialog);
    }

    public final void createDownloadFailDialog() {
        if (dialogs.get(KtvDownloadDialogType.DOWNLOAD_FAIL) != null) {
            return;
        }
        //下载错误的弹窗
        CustomDialog errorDialog = DialogHelper.createConfirmDialog(activity, null,
                activity.getString(R.string.m_ktv_text_download_error),
                activity.getString(R.string.m_ktv_text_retry),
                (dialogInterface, i) -> {
                    if (dialogEvent != null) {
                        dialogEvent.downloadErrorDialogofRetry();
                    }
                    // Resets the views to 0 and "0%" before the downloading dialog reappears, so a
                    // retry does not briefly show the percentage reached by the failed attempt.
                    updateProgress(0, "0%");
                    showDialog(KtvDownloadDialogType.DOWNLOAD_ING.dialogType);
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                },
                activity.getString(R.string.m_ktv_cancel),
                (dialogInterface, i) -> {
                    showDialog(KtvDownloadDialogType.NONE.dialogType);
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                },
                null);
        dialogs.put(KtvDownloadDialogType.DOWNLOAD_FAIL, errorDialog);
    }

    public final void createCancelDownloadDialog() {
        if (dialogs.get(KtvDownloadDialogType.CANCEL_DOWNLOAD) != null) {
            return;
        }
        //取消下载的弹窗
        CustomDialog cancelDownloadDialog = DialogHelper.createConfirmDialog(activity, null,
                activity.getString(R.string.m_ktv_text_ask_whether_cancel_download),
                activity.getString(R.string.m_ktv_text_continue_download),
                (dialogInterface, i) -> {
                    // "Continue" returns to the downloading dialog and leaves the progress views
                    // as they were.
                    showDialog(KtvDownloadDialogType.DOWNLOAD_ING.dialogType);
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                },
                activity.getString(R.string.m_ktv_text_cancel_download),
                (dialogInterface, i) -> {
                    if (dialogEvent != null) {
                        // Only this button tells the listener that the download is cancelled; the
                        // other choice just returns to the progress dialog.
                        dialogEvent.cancelDownloadDialogofCancel();
                    }
                    showDialog(KtvDownloadDialogType.NONE.dialogType);
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                },
                null);
        dialogs.put(KtvDownloadDialogType.CANCEL_DOWNLOAD, cancelDownloadDialog);
    }

    public final void createAskMobileDownloadDialog() {
        if (dialogs.get(KtvDownloadDialogType.ASK_MOBILE_DOWNLOAD) != null) {
            return;
        }
        CustomDialog askMobileDownloadDialog = DialogHelper.createConfirmDialog(activity, null,
                activity.getString(R.string.m_ktv_text_ask_whether_need_download_resource),
                activity.getString(R.string.m_ktv_text_download),
                (dialogInterface, i) -> {
                    // This button does not call showDialog, so the dialog stays open until the
                    // listener's handling calls showDialog with another type.
                    if (dialogEvent != null) {
                        dialogEvent.askMobileDownloadDialogofDownload();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                },
                activity.getString(R.string.m_ktv_cancel),
                (dialogInterface, i) -> {
                    showDialog(KtvDownloadDialogType.NONE.dialogType);
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                },
                null);
        dialogs.put(KtvDownloadDialogType.ASK_MOBILE_DOWNLOAD, askMobileDownloadDialog);
    }

    /**
     * progress goes to the bar and progressDesc to the label as given; for example (0, "0%")
     * clears both.
     */
    public void updateProgress(int progress, String progressDesc) {
        progressText.setText(progressDesc);
        progressBar.setProgress(progress);
    }

    /**
     * Takes the int dialogType of a KtvDownloadDialogType and compares it with each key's
     * dialogType. For example, showDialog(DOWNLOAD_ING.dialogType) shows the downloading dialog
     * and dismisses the other four. NONE matches no key and dismisses all of them. Nothing happens
     * once the activity is null or finishing, so no window is shown for a closing page.
     */
    public void showDialog(int suitableToShowDialogType) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Rebuilds any missing entry before the loop, so every type can be shown. Types that
        // already exist are left as they are.
        createDialogs();
        Set<KtvDownloadDialogType> typeSet = dialogs.keySet();
        for (KtvDownloadDialogType type : typeSet) {
            Dialog dialog = dialogs.get(type);
            if (suitableToShowDialogType == KtvDownloadDialogType.NONE.dialogType) {
                dialog.dismiss();
            } else if (type.dialogType == suitableToShowDialogType) {
                dialog.show();
            } else {
                dialog.dismiss();
            }
        }
    }

}
