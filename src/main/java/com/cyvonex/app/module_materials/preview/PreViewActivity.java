/*
 * Shows one study material: images appear in a zoomable viewer, and other files get a panel for
 * opening them in another app or sharing them. onCreate injects the router fields, builds the
 * views and picks a dark or light theme based on whether the URL is an image. It then loads the
 * material if storage write permission is held, or asks for that permission first. loadMaterial
 * shows a local copy directly or downloads one, asking for confirmation on mobile data; the
 * download callback then shows the preview and reports the download. controlsHidden is shared by
 * single tap and back press to toggle the title bar.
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.module_materials.R;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.filedownload.downloadcore.DownloadCallback;

import download.DownloadInfo;

import statusbar.StatusBarUtils2;
import dialog.DialogHelper;
import ui.ToastUtils;

import network.NetworkUtils;

import app.nav.RouterManager;
import app.material.MaterialDownloader;
import app.material.MaterialFileUtils;
import app.material.track.MaterialTracker;
import app.permission2.PermissionHelper;

import account.AccountManager2;

import java.io.File;
import java.net.URLEncoder;

import me.kareluo.intensify.image.IntensifyImage;
import me.kareluo.intensify.image.IntensifyImageView;

/**
 * @Description 图片预览器，其他格式文件使用第三方app打开或者分享到其他应用
 */
public class PreViewActivity extends Activity implements View.OnClickListener {

    /**
     * Filled by RouterManager.inject in onCreate. When empty, both the download report and the
     * share click tracking are skipped.
     */
    @Autowired
    public String materialId = "";

    /**
     * The remote URL acts as the key for everything: the local-file check, the image-type check,
     * the downloader cancel and the on-disk file name.
     */
    @Autowired
    public String materialUrl = "";

    /**
     * Compared with 10240 before a mobile-data download. The default 0 means no confirmation
     * dialog is shown.
     */
    @Autowired
    public long materialSize = 0;

    /**
     * An empty title falls back to the default text in initViews.
     */
    @Autowired
    public String materialTitle = "";

    /**
     * onCreate checks only the first entry, while requestStoragePermission asks for the whole
     * array.
     */
    public static final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    //控制组件
    public ImageView backButton;
    public ImageView moreButton;
    public TextView openLayoutButton;

    //标题区域
    public RelativeLayout titleLayout;
    public TextView titleView;

    //下载进度区域
    public LinearLayout downloadProgressContainer;

    //预览区域
    public IntensifyImageView imagePreview;
    public LinearLayout notSupportLayout;
    public RelativeLayout previewLayout;

    /**
     * True while the title bar is gone. Single tap flips it, and back press restores the bar
     * before it lets the activity close.
     */
    public boolean controlsHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initViews and applyThemeColors, because both read materialTitle and
        // materialUrl.
        RouterManager.getInstance().inject(this);

        setContentView(R.layout.activity_preview);
        initViews();
        applyThemeColors();

        //获取本地图片, 没有权限提示用户开启
        if (MaterialFileUtils.hasPermission(getApplicationContext(), permissions[0])) {
            // With permission already granted, loading starts at once. Without it, loading waits
            // for onPermissionRequestSuccess.
            loadMaterial();
        } else {
            requestStoragePermission();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is only forwarded to push analytics. It is not set or re-injected, so the
        // fields keep their values from the first launch.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onDestroy() {
        // Stops any running download of this URL so its callbacks do not touch a destroyed screen.
        // Tapping the back button relies on this, because it finishes without cancelling.
        MaterialDownloader.cancel(materialUrl);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initViews() {
        //控件
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        moreButton = (ImageView) findViewById(R.id.open_file);
        moreButton.setOnClickListener(this);

        openLayoutButton = (TextView) findViewById(R.id.open_layout);
        openLayoutButton.setOnClickListener(this);

        titleLayout = (RelativeLayout) findViewById(R.id.material_title_rel);
        titleView = (TextView) findViewById(R.id.material_title);
        // For example, an empty materialTitle shows "学习资料".
        titleView.setText(TextUtils.isEmpty(materialTitle) ? "学习资料" : materialTitle);

        downloadProgressContainer = (LinearLayout) findViewById(R.id.linear_download_progress_container);
        notSupportLayout = (LinearLayout) findViewById(R.id.not_supoort_layout);
        previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);

        //图片预览器
        imagePreview = (IntensifyImageView) findViewById(R.id.image_preview);
        // Caps pinch zoom at twice the fitted size.
        imagePreview.setMaximumScale(2.0f);
        imagePreview.setOnSingleTapListener(new IntensifyImage.OnSingleTapListener() {
            @Override
            public void onSingleTap(boolean success) {
                // Each tap flips the title bar between visible and gone, whether or not the tap
                // succeeded.
                if (controlsHidden) {
                    controlsHidden = false;
                    titleLayout.setVisibility(View.VISIBLE);
                } else {
                    controlsHidden = true;
                    titleLayout.setVisibility(View.GONE);
                }
            }
        });

        imagePreview.setOnLongPressListener(new IntensifyImage.OnLongPressListener() {
            @Override
            public void onLongPress(boolean success) {
                // Saves the image for this URL and returns a status string: "exited" means it was
                // already saved, "successed" means it was newly saved, and anything else,
                // including null, is reported as a failure.
                String status = MaterialFileUtils.saveToGallery(getApplicationContext(), materialUrl);
                if ("exited".equals(status)) {
                    ToastUtils.showToast(getApplicationContext(), "图片已经保存");
                } else if ("successed".equals(status)) {
                    ToastUtils.showToast(getApplicationContext(), "保存成功");
                } else {
                    ToastUtils.showToast(getApplicationContext(), "保存失败");
                }
            }
        });
    }

    /**
     * 应用主题色
     */
    public void applyThemeColors() {
        // Image files get a black status bar, background and title with white icons and text.
        // Every other file type gets the white scheme with dark icons and #333333 text.
        if (MaterialFileUtils.isImageFile(materialUrl)) {
            StatusBarUtils2.setStatusBarColor(PreViewActivity.this, Color.BLACK);
            StatusBarUtils2.setStatusBarLightMode(PreViewActivity.this, false);
            previewLayout.setBackgroundColor(Color.parseColor("#000000"));
            titleLayout.setBackgroundColor(Color.parseColor("#000000"));
            backButton.setBackgroundResource(R.mipmap.back_white);
            titleView.setTextColor(Color.parseColor("#FFFFFF"));
            moreButton.setBackgroundResource(R.mipmap.more_white);
        } else {
            StatusBarUtils2.setStatusBarColor(PreViewActivity.this, Color.WHITE);
            StatusBarUtils2.setStatusBarLightMode(PreViewActivity.this, true);
            previewLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            backButton.setBackgroundResource(R.mipmap.back_icon);
            titleView.setTextColor(Color.parseColor("#333333"));
            moreButton.setBackgroundResource(R.mipmap.more);
        }
    }

    /**
     * 加载资料
     */
    public void loadMaterial() {
        //先看本地有没有，有的话，直接显示
        if (MaterialFileUtils.fileExists(materialUrl)) {
            // A file already on disk is shown without any network access or download report.
            showPreview();
        } else {
            // On mobile data, sizes above 1024 × 10 ask first. A 20480 size shows the dialog,
            // while 8000 or the default 0 downloads at once. On other networks, any size downloads
            // straight away.
            if (NetworkUtils.isMobileNetwork(getApplicationContext())) {
                //如果是流量情况，需要用户确认
                if (materialSize > 1024 * 10) {
                    //10k
                    DialogHelper.showConfirmDialog(PreViewActivity.this, "确认使用流量下载吗？", "确认", new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming starts the same download the other branches start
                            // directly.
                            startDownload();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling closes the screen without downloading anything.
                            finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                } else {
                    startDownload();
                }
            } else {
                startDownload();
            }
        }
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // The progress container stays visible until onCompleted or onError hides it. The progress
        // callbacks do nothing to it.
        downloadProgressContainer.setVisibility(View.VISIBLE);
        // The downloader reports back through downloadCallback, keyed by the same URL that
        // onDestroy cancels.
        MaterialDownloader.download(this, materialUrl, downloadCallback);
    }

    //下载的回调接口
    public DownloadCallback downloadCallback = new DownloadCallback() {
        // Start, progress and pause events are ignored, so the screen shows only the static
        // progress container.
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
            downloadProgressContainer.setVisibility(View.GONE);
            // The file now exists locally, so showPreview can pick the image viewer or the
            // open-with panel.
            showPreview();
            if (!TextUtils.isEmpty(materialId)) {
                // Only successful downloads with a known material id are reported. Local hits in
                // loadMaterial never are.
                reportDownloadStatus(materialId);
            }
        }

        @Override
        public void onError(DownloadInfo downloadInfo, int state, String message) {
            // After a failure, the screen keeps only the title bar and a toast, and there is no
            // retry path here.
            downloadProgressContainer.setVisibility(View.GONE);
            ToastUtils.showToast(getApplicationContext(), "下载失败");
        }
    };

    /**
     * 预览
     */
    public void showPreview() {
        //本地图片文件直接显示
        if (MaterialFileUtils.isImageFile(materialUrl)) {
            //显示图片
            notSupportLayout.setVisibility(View.GONE);
            imagePreview.setVisibility(View.VISIBLE);
            // The image is read from the downloader's directory using the URL-encoded URL as its
            // file name. It only appears if the download was saved under that same name.
            imagePreview.setImage(MaterialDownloader.DIR_APK_DOWNLOAD + File.separator + URLEncoder.encode(materialUrl));
        } else {
            //任何其他类型的文件都提供分享
            notSupportLayout.setVisibility(View.VISIBLE);
            // Non-image files keep the viewer hidden and show the panel whose open_layout button
            // hands the file to another app.
            imagePreview.setVisibility(View.GONE);
        }
    }

    /**
     * 授权申请
     */
    public void requestStoragePermission() {
        // The three callbacks cover denial, a permanent denial and a grant. Only a grant leads to
        // loading.
        PermissionHelper.requestPermissions(PreViewActivity.this, permissions, new OnRequestPermissionResult() {
            @Override
            public void onPermissionRequestDenied() {
                // A plain denial leaves the screen empty apart from the toast.
                ToastUtils.showToast(getApplicationContext(), "获取存储权限失败，无法预览学习资料");
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {
                // After "never ask again" the system prompt cannot appear, so the only route is
                // the app's settings page.
                DialogHelper.showConfirmDialog(PreViewActivity.this, "开启存储权限", "开启存储权限后才能正常访问", "去开启", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Builds an intent for this package's application-details settings screen.
                        // The "cmp" extra names the settings component as well.
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        dialog.dismiss();
                        // Returning from settings does not reload, because onResume only calls
                        // super. The material stays unloaded until the screen is opened again.
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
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

            @Override
            public void onPermissionRequestSuccess() {
                // Without a URL there is nothing to check or download, so the grant is ignored.
                if (TextUtils.isEmpty(materialUrl)) {
                    return;
                }
                loadMaterial();
            }
        });
    }

    /**
     * 上报下载成功的接口
     */
    public void reportDownloadStatus(String materialFileId) {
        // The student id comes from the signed-in account, not from the route arguments.
        String studentId = AccountManager2.getInstance(getApplicationContext()).getStudentId();
        // Fire-and-forget: success is ignored and both error handlers return false without showing
        // anything, so a failed report is invisible to the user.
        MaterialStatusReporter.reportDownloadStatus(studentId, materialFileId, new ParentResultProcessor<String>() {
            @Override
            public void onSuccess(String content) {

            }

            @Override
            public boolean onBusinessError(int errorCode, ParentBusinessException exception) {
                return false;
            }

            @Override
            public boolean onException(int errorCode, Throwable exception) {
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the title bar is hidden, the first back press only shows it again. The next press
        // cancels the download and leaves.
        if (controlsHidden) {
            controlsHidden = false;
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            //退出的时候自动取消下载
            MaterialDownloader.cancel(materialUrl);
            super.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // The back button finishes without cancelling, so onDestroy's cancel is what stops the
        // download.
        if (id == R.id.back) {
            //返回按钮
            finish();
        } else if (id == R.id.open_file) {
            //更多
            if (MaterialFileUtils.isImageFile(materialUrl)) {
                // Images are shared as images, and any other type is shared as text built from
                // materialUrl.
                MaterialFileUtils.shareImage(getBaseContext(), materialUrl);
            } else {
                MaterialFileUtils.shareText(getBaseContext(), materialUrl);
            }
            //埋点
            if (!TextUtils.isEmpty(materialId)) {
                // The click is tracked only when a material id was passed in.
                MaterialTracker.trackLearnMaterialFileOperationClick(getApplicationContext(), materialId);
            }
        } else if (id == R.id.open_layout) {
            //使用其他软件打开
            MaterialFileUtils.openFile(getBaseContext(), MaterialFileUtils.getFilePath(materialUrl));
        }
        // Runs for every click, including the open_layout branch above, which opens the local file
        // path in another app.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
