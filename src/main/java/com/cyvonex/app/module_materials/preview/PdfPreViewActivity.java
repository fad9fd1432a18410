/*
 * Screen that shows a PDF study material: it makes sure storage permission is held, downloads the
 * file unless a copy is already stored for materialUrl (asking first on mobile data for larger
 * files), then hands the local path to PdfPreView. Route parameters are injected into the
 * @Autowired fields at the start of onCreate, before any setup step reads them. pageType picks the
 * mode: 0 is plain material mode, where a finished download is reported by material id; 1 is
 * homework/exam mode, which parses the action JSON into workData and shows a PdfWorkOperationView
 * whose save callbacks reuse the same progress overlay. The download for materialUrl is cancelled
 * on back press and on destroy.
 */
package com.cyvonex.app.module_materials.preview;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.module_materials.R;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.app.uicomponents.view.pdfview.PdfPreView;
import com.cyvonex.filedownload.downloadcore.DownloadCallback;

import download.DownloadInfo;

import network.NetworkUtils;

import uikit.DensityUtils;
import dialog.DialogHelper;
import statusbar.StatusBarUtils2;
import ui.ToastUtils;

import app.nav.RouterManager;

import app.material.MaterialDownloader;
import app.material.MaterialFileUtils;
import app.material.track.MaterialTracker;

import app.permission2.PermissionHelper;

import account.AccountManager2;

/**
 * Serves as the click listener for both title-bar buttons; onClick tells them apart by view id.
 */
public class PdfPreViewActivity extends Activity implements View.OnClickListener {

    public ImageView backButton;
    public ImageView openFileButton;
    public TextView titleText;
    public LinearLayout downloadProgressContainer;
    public RelativeLayout titleLayout;
    public PdfPreView pdfView;

    /**
     * Filled by RouterManager.inject in onCreate; a field keeps its default when the route
     * supplies no value for it.
     */
    @Autowired
    public String materialId = "";
    /**
     * materialUrl is the key for every file step: path lookup, existence check, download, cancel,
     * delete and sharing all go through it.
     */
    @Autowired
    public String materialUrl = "";
    /**
     * Compared with 10 * 1024 in checkAndLoad to decide whether to ask before downloading on
     * mobile data.
     */
    @Autowired
    public long materialSize = 0L;
    @Autowired
    public String materialTitle = "";
    /**
     * Only 0 and 1 are tested; any other value gets neither the exam bar nor the download report.
     */
    @Autowired
    public int pageType = 0; // 0 资料模式, 1 作业考试模式
    /**
     * Parsed only when pageType is 1; when it is empty, workData stays null.
     */
    @Autowired
    public String action = ""; // 作业考试模式数据(json)

    // 作业考试模式数据
    public WorkOperationData workData;
    /**
     * Looked up only in initOperationView, so it stays null in material mode; onClick reads it
     * only when pageType is 1.
     */
    public PdfWorkOperationView operationView;

    /**
     * permissions[0] is the entry onCreate checks before it decides whether to request.
     */
    public static final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Only completion and error do anything here; start, progress and pause are empty, so the
     * overlay stays up until PDF loading or an error ends it.
     */
    public DownloadCallback downloadCallback = new DownloadCallback() {


        @Override
        public void onStart(DownloadInfo downloadInfo) {

        }

        @Override
        public void onProgress(DownloadInfo downloadInfo) {

        }

        @Override
        public void onPause(DownloadInfo downloadInfo) {

        }

        @Override
        public void onCompleted(DownloadInfo downloadInfo) {
            // 刷新pdf view
            renderPdf(MaterialFileUtils.getFilePath(materialUrl));
            // Reported only in material mode and only when an id was routed in; exam mode sends
            // nothing on completion.
            if (!TextUtils.isEmpty(materialId) && pageType == 0) {
                reportMaterial(materialId);
            }
        }

        @Override
        public void onError(DownloadInfo downloadInfo, int i, String s) {
            ToastUtils.show(getApplicationContext(), "下载失败");
            // Removes whatever is stored for materialUrl, because checkAndLoad renders any file it
            // finds and would otherwise not download again.
            MaterialFileUtils.deleteFile(materialUrl);
            downloadProgressContainer.setVisibility(View.GONE);
            if (pageType == 1) {
                // Reads workData.serialNumber, so this expects parseWorkData to have produced
                // workData.
                MaterialTracker.trackMaterialDownloadFail(PdfPreViewActivity.this, workData.serialNumber);
            }
        }
    };

    /**
     * Handles three results: on grant it goes on to checkAndLoad, on denial it shows a toast and
     * hides the overlay, and on never-ask-again it offers a dialog that opens this app's settings
     * page.
     */
    public final void requestStoragePermission() {
        PermissionHelper.requestPermissions(this, permissions, new OnRequestPermissionResult() {
            @Override
            public void onPermissionRequestSuccess() {
                // With no URL there is nothing to fetch, and the overlay is left as initViews set
                // it.
                if (TextUtils.isEmpty(materialUrl)) {
                    return;
                }
                checkAndLoad();
            }

            @Override
            public void onPermissionRequestDenied() {
                ToastUtils.show(getApplicationContext(), "获取存储权限失败，无法预览学习资料");
                downloadProgressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {
                downloadProgressContainer.setVisibility(View.GONE);

                DialogHelper.showConfirmDialog(PdfPreViewActivity.this, "开启存储权限",
                        "开启存储权限后才能正常访问", "去开启", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // Targets the system app-details settings page for this package
                                // ("package:" plus the package name), where a permanently denied
                                // permission can still be granted by hand.
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
                                intent.addCategory("android.intent.category.DEFAULT");
                                dialog.dismiss();
                                startActivity(intent);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
            }
        });
    }

    /**
     * Uses Gson to map the action JSON onto WorkOperationData; malformed JSON makes Gson throw
     * from inside onCreate.
     */
    public final void parseWorkData() {
        if (!TextUtils.isEmpty(action)) {
            Gson gson = new Gson();
            workData = gson.fromJson(action, WorkOperationData.class);
        }
    }

    /**
     * Gives a white title bar with dark status-bar icons and dark title text, and sets the back
     * and more icons; it must run after initViews because it uses the views found there.
     */
    public final void applyTheme() {
        StatusBarUtils2.setStatusBarColor(PdfPreViewActivity.this, Color.WHITE);
        StatusBarUtils2.setLightMode(PdfPreViewActivity.this, true);
        titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        backButton.setBackgroundResource(R.mipmap.back_icon);
        titleText.setTextColor(Color.parseColor("#333333"));
        openFileButton.setBackgroundResource(R.mipmap.more);
    }

    /**
     * Every download in checkAndLoad goes through here, so the shared downloadCallback is the
     * listener for each of them.
     */
    public void startDownload() {
        MaterialDownloader.download(this, materialUrl, downloadCallback);
    }

    /**
     * Binds the title bar, PDF view and progress overlay; the overlay starts visible and is hidden
     * later by whichever path ends the load.
     */
    public final void initViews() {
        titleLayout = findViewById(R.id.material_title_rel);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        openFileButton = findViewById(R.id.open_file);
        openFileButton.setOnClickListener(this);
        titleText = findViewById(R.id.material_title);
        // Falls back to a default heading when no title was routed in.
        titleText.setText(TextUtils.isEmpty(materialTitle) ? "学习资料" : materialTitle);

        pdfView = findViewById(R.id.pdfPreView);
        downloadProgressContainer = findViewById(R.id.linear_download_progress_container);
        downloadProgressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every other step, since initViews, the pageType checks and checkAndLoad
        // all read the injected fields.
        RouterManager.getInstance().inject(this);

        setContentView(R.layout.activity_pdf_pre_view);

        initViews();

        applyTheme();

        // workData has to be parsed before initOperationView hands it to the operation bar.
        if (pageType == 1) {
            parseWorkData();
            initOperationView();
            MaterialTracker.trackMaterialPageView(this);
        }

        // When the permission is already held, loading starts at once; otherwise it starts from
        // the permission success callback.
        if (MaterialFileUtils.hasPermission(getApplicationContext(), permissions[0])) {
            checkAndLoad();
        } else {
            requestStoragePermission();
        }

    }

    /**
     * Chooses between rendering a stored copy and downloading. For example, on mobile data with
     * materialSize 20480 a confirm dialog appears, since 20480 > 10240; with 8000, or on a network
     * that is not mobile, the download starts straight away.
     */
    public final void checkAndLoad() {
        if (!MaterialFileUtils.fileExists(materialUrl)) {
            boolean isMobileNetwork = NetworkUtils.isMobileNetwork(getApplicationContext());
            if (isMobileNetwork) {
                // The threshold is 10 * 1024 = 10240; a size of exactly 10240 starts without a
                // prompt.
                if (materialSize > 10 * 1024L) {
                    DialogHelper.showConfirmDialog(this, "确认使用流量下载吗？", "确认", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the mobile-data prompt closes the screen, because there is
                            // no file to show.
                            finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                        }
                    });
                } else {
                    startDownload();
                }
            } else {
                startDownload();
            }
        } else {
            // A local copy exists, so no download runs and onCompleted never fires; reportMaterial
            // is not called on this path.
            renderPdf(MaterialFileUtils.getFilePath(materialUrl));
        }
    }

    /**
     * Passes the current title-bar height and the file path to PdfPreView, then hides the overlay
     * when loading finishes or fails.
     */
    public final void renderPdf(String filePath) {
        pdfView.setTabBarHeight(titleLayout.getHeight());
        pdfView.setFilePath(filePath);
        pdfView.setPdfLoadingListener(new PdfPreView.PdfLoadingListener() {
            @Override
            public void onPdfLoadingFinish() {
                downloadProgressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onPdfLoadingError() {
                downloadProgressContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shares the stored file for materialUrl, choosing image or text sharing by
     * MaterialFileUtils.isImageFile; the click is tracked only when a material id is known.
     */
    public final void openFile() {
        if (MaterialFileUtils.isImageFile(materialUrl)) {
            MaterialFileUtils.shareImage(getBaseContext(), materialUrl);
        } else {
            MaterialFileUtils.shareText(getBaseContext(), materialUrl);
        }
        if (!TextUtils.isEmpty(materialId)) {
            MaterialTracker.trackLearnMaterialFileOperationClick(getApplicationContext(), materialId);
        }
    }

    /**
     * Shows the exam bar and gives the PDF view a 56dp bottom margin so that the bar does not
     * cover it.
     */
    public final void initOperationView() {
        operationView = findViewById(R.id.pdfOperationView);
        operationView.setData(workData, materialUrl);
        operationView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pdfView.getLayoutParams();
        lp.setMargins(0, 0, 0, DensityUtils.dp2px(this, 56.0f));

        // A status save reuses the download overlay as its busy indicator.
        operationView.setSaveStatusListener(new PdfWorkOperationView.SaveStatusListener() {
            @Override
            public void startSaveStatus() {
                downloadProgressContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void endSaveStatus() {
                downloadProgressContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops any download for materialUrl as the screen goes away.
        MaterialDownloader.cancel(materialUrl);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Cancelled here before finishing as well; onDestroy makes the same call again.
        MaterialDownloader.cancel(materialUrl);
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.open_file) {
            openFile();
            if (pageType == 1) {
                // In exam mode the more button also saves status 2 with jump false, so once a save
                // has started and not failed, further presses send nothing.
                operationView.saveExamStatus(2, false, null);
                MaterialTracker.trackMaterialMoreClick(this);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reports the material for the current student; the three result callbacks do nothing except
     * return false, so the user sees no outcome.
     */
    public final void reportMaterial(String materialId) {
        AccountManager2 manager = AccountManager2.getInstance(getApplicationContext());
        MaterialStatusReporter.reportDownloadStatus(manager.getStudentId(), materialId, new ParentResultProcessor<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public boolean onBusinessError(int i, ParentBusinessException e) {
                return false;
            }

            @Override
            public boolean onException(int i, Throwable throwable) {
                return false;
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the push tracking hook; the route fields are not injected
        // again, so the screen keeps the material it was opened with.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

}
