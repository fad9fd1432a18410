/*
 * Shows a lesson's KTV resource as a list header above a paged list of the student's KTV works,
 * and drives the flow for making a new one. A load first fetches the resource, then the works for
 * the requested page; the shared loading, page, hasMore and works fields keep refreshes and
 * load-more calls in step, and finishLoading releases the loading flag. The make button checks for
 * ready local files or downloads them through downloadPresenter, with dialogPresenter showing
 * progress and choices. It then opens the photo screen, whose result opens the recording screen,
 * whose success reloads the page from page 1.
 */
package com.cyvonex.app.ktv.entrance.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.activity.SuperActivity;
import com.cyvonex.app.framework.view.BaseNavBar;
import com.cyvonex.app.framework.view.SuperSwipeRefreshLayout;
import com.cyvonex.app.ktv.R;
import com.cyvonex.app.ktv.download.IDownLoadKTV;
import com.cyvonex.app.ktv.download.IKtvDialogEvent;
import com.cyvonex.app.ktv.entrance.model.KtvDownloadDialogType;
import com.cyvonex.app.ktv.entrance.view.KTVWorkAdapter;
import com.cyvonex.app.ktv.net.bean.KTVWorks;
import com.cyvonex.app.ktv.net.model.KTVResource;
import com.cyvonex.app.ktv.record.KtvInfoOriginal;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import app.analytics2.ParentAppTracker;
import app.ktv2.KtvApi;
import avatar.AvatarDirs;
import ktv.download.KtvDownloadDialogs;
import ktv.download.KtvResourcePresenter;
import app.log.VipLog;
import network.NetworkUtils;
import permission.PermissionSettings;
import app.refresh.PullLoadingView;
import app.refresh.RefreshFootView;
import app.nav.RouterManager;
import device.ScreenUtils2;
import file.util.StorageUtils;
import ui.DensityUtils;
import dialog.DialogHelper;
import ui.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe：KTV入口页面
 */
@Route(path = "/class/homework/wintercamp")
public class WinterCampActivity extends SuperActivity {
    public static final String LESSON_ID = "lessonId";
    public static final String ONLINE_CLASS_ID = "onlineClassId";
    public static final String STUDENT_ID = "studentId";
    public static final String TITLE = "title";

    public final String logTag = "WinterCampActivity";

    /**
     * Download URLs under the keys "demoVideoUrl" and "recordVideoUrl"; rebuilt by
     * fillVideoParams, handed to downloadPresenter, and the same keys later look up the local
     * files in navigateToKtvRecord.
     */
    public HashMap<String, String> ktvParams;

    /**
     * 页数
     */
    public int page = 1;
    /**
     * 作品集合
     */
    public List<KTVWorks.ListBean> works = new ArrayList<>();
    /**
     * 是否正在加载中
     */
    public boolean loading = false;
    /**
     * 是否有更多作品
     */
    public boolean hasMore = true;

    /**
     * 导航栏标题
     */
    @Autowired(name = TITLE)
    public String titleText = "";
    /**
     * 课程ID
     */
    @Autowired(name = LESSON_ID)
    public String lessonId;
    /**
     * 用户ID
     */
    @Autowired(name = STUDENT_ID)
    public String studentId;
    /**
     * 在线课程ID
     */
    @Autowired(name = ONLINE_CLASS_ID)
    public String onlineClassId;
    /**
     * 进入冬令营KTV入口页的路径
     */
    @Autowired(name = "_comeFrom_")
    public String comeFrom = "other";
    /**
     * 进入拍照页面请求码
     */
    public final int takePhotoRequestCode = 11;
    /**
     * 进入专属KTV制作界面请求码
     */
    public final int ktvRequestCode = 12;
    /**
     * 冬令营头像存放目录
     */
    public final String avatarDirName = "ktv_avatar";
    /**
     * KTV资源展示页面
     */
    public View headerView;
    /**
     * KTV资源看点标签对应TextView
     */
    public TextView lessonText;
    /**
     * KTV资源预览图
     */
    public ImageView previewImage;
    /**
     * 预览图宽
     */
    public int previewWidth;
    /**
     * 预览图高
     */
    public int previewHeight;
    /**
     * 预览图上的视频播放键
     */
    public ImageView videoPlayView;
    /**
     * 制作KTV入口
     */
    public TextView makeKtvText;
    /**
     * 分隔线
     */
    public View dividerView;
    /**
     * 无专属KTV作品布局
     */
    public View noWorkView;
    /**
     * 下载进度
     */
    public int progress = 0;
    /**
     * 是否可点击制作KTV资源
     */
    public boolean clickable = true;
    /**
     * KTV资源
     */
    public KTVResource ktvResource;
    /**
     * 限制文案：点击不可点击制作KTV时候使用
     */
    public String limitText = "";
    /**
     * 列表adapter
     */
    public KTVWorkAdapter workAdapter;
    /**
     * 展示列表
     */
    public ListView listView;
    /**
     * 可刷新列表布局
     */
    public SuperSwipeRefreshLayout refreshLayout;
    /**
     * 头部刷新控制类
     */
    public PullLoadingView headerPresenter;
    /**
     * 底部加载更多控制类
     */
    public RefreshFootView footerPresenter;
    /**
     * 资源下载控制类
     */
    public KtvResourcePresenter downloadPresenter;
    /**
     * 下载Dialog控制类及提示框
     */
    public KtvDownloadDialogs dialogPresenter;
    /**
     * 最小存储sdk的内存空间
     */
    public static final long MIN_SD_CARD_SIZE = 100 * 1024 * 1024;
    /**
     * 是否启动
     */
    public boolean started;

    /**
     * 点击制作KTV资源
     */
    public View.OnClickListener makeKtvClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // clickable and limitText are set from the last successful resource load, so a blocked
            // user sees the server's limit message instead of starting a download.
            if (!clickable) {
                ToastUtils.showToast(WinterCampActivity.this, limitText);
                // Click tracking runs before the early return, so blocked taps are recorded too.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (!PermissionSettings.hasStoragePermission(WinterCampActivity.this) &&
                    !PermissionSettings.hasAudioPermission(WinterCampActivity.this) &&
                    !PermissionSettings.hasCameraPermission(WinterCampActivity.this)) {
                checkAndDownload();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * KTV资源下载
     */
    public IDownLoadKTV downloadListener = new IDownLoadKTV() {
        // Progress never moves backwards on screen: with 40 already stored, a callback of 35 is
        // shown as 40%.
        @Override
        public void updateDownLoadProgress(int progressValue) {
            if (progressValue < progress) {
                progressValue = progress;
            }
            dialogPresenter.updateProgress(progressValue, progressValue + "%");
            progress = progressValue;
        }

        @Override
        public void downLoadSuccess() {
            // Resetting to 0 lets the next startDownload show 0% again instead of a stale value.
            progress = 0;
            dialogPresenter.updateProgress(100, "100%");

            // started is true only between onStart and onStop, so the photo screen opens only
            // while this activity is visible; otherwise the dialog is just set to the NONE type.
            if (started) {
                dialogPresenter.showDialog(KtvDownloadDialogType.NONE.dialogType);
                navigateToTakePhoto();
            } else {
                dialogPresenter.showDialog(KtvDownloadDialogType.NONE.dialogType);
            }
        }

        @Override
        public void downLoadError(String errorInfo) {
            progress = 0;
            // The DOWNLOAD_FAIL dialog's retry button leads back into downloadErrorDialogofRetry.
            dialogPresenter.showDialog(KtvDownloadDialogType.DOWNLOAD_FAIL.dialogType);
        }
    };

    /**
     * KTV资源对应Dialog点击
     */
    public IKtvDialogEvent dialogEvent = new IKtvDialogEvent() {
        @Override
        public void cancelDownloadDialogofCancel() {
            // Clearing progress keeps the next start from resuming the clamp at an old percentage.
            progress = 0;
            downloadPresenter.cancelDownload();
        }

        @Override
        public void downloadErrorDialogofRetry() {
            // Retry reuses the URLs from the last fillVideoParams call and skips the free-space
            // check and cache cleanup that startDownload does.
            downloadPresenter.setDownloadUrls(ktvParams);
            downloadPresenter.startDownload();
        }

        @Override
        public void askMobileDownloadDialogofDownload() {
            // Confirming download on mobile data goes through startDownload, so the storage check
            // still applies.
            startDownload();
        }
    };

    /**
     * 填充KTV资源
     */
    public final boolean fillVideoParams() {
        // The map is reused and cleared, so URLs from an earlier resource never survive. The
        // method returns true only when the detail has both a record and a demo URL and a
        // non-empty records list; otherwise it returns false with the map empty.
        if (ktvParams == null) {
            ktvParams = new HashMap<>();
        } else {
            ktvParams.clear();
        }

        if (ktvResource != null) {
            KTVResource.DetailBean detailBean = ktvResource.getDetail();
            if (detailBean != null && !TextUtils.isEmpty(detailBean.getRecordVideoUrl()) && !TextUtils.isEmpty(detailBean.getDemoVideoUrl())
                    && detailBean.getRecords() != null && detailBean.getRecords().size() > 0) {
                ktvParams.put("demoVideoUrl", detailBean.getDemoVideoUrl());
                ktvParams.put("recordVideoUrl", detailBean.getRecordVideoUrl());
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * 获取头像存储目录
     */
    public final String getAvatarPath() {
        // Joins the avatar directory with the ktv_avatar folder name, e.g. "<avatar
        // dir>/ktv_avatar".
        return AvatarDirs.getAvatarDir(this).getAbsolutePath() + File.separator + avatarDirName;
    }


    /**
     * 加载KTV资源
     */
    public final void loadResource(final int page) {
        // Guards against overlapping loads; the flag stays set through the chained works request
        // and is cleared only in finishLoading.
        if (loading)
            return;

        loading = true;
        // The works list is requested only after the resource arrives, so a failed resource call
        // leaves the list unchanged.
        KtvApi.fetchKtvResources(studentId, lessonId, new ParentResultProcessor<KTVResource>() {
            @Override
            public void onSuccess(KTVResource resource) {
                // With nothing on screen yet, a full-page error replaces the list; otherwise a
                // toast keeps the existing works visible.
                if (resource == null) {
                    if (WinterCampActivity.this.works.size() == 0) {
                        showServerError();
                    } else {
                        ToastUtils.showToast(WinterCampActivity.this, WinterCampActivity.this.getResources().getString(R.string.lib_framework_server_error_toast));
                    }

                    // This path passes the current page field, not the requested page.
                    finishLoading(WinterCampActivity.this.page);
                    return;
                }

                ktvResource = resource;
                // Works are requested before the header is filled in; their callback later clears
                // the loading flag.
                loadWorks(page);

                // The server's hasMore flag decides whether making another KTV is allowed, and
                // limitText explains why not.
                clickable = resource.isHasMore();
                limitText = TextUtils.isEmpty(resource.getLimitText()) ? "" : resource.getLimitText();

                String lessonName = TextUtils.isEmpty(resource.getShowName()) ? "" : resource.getShowName();
                lessonText.setText(lessonName);

                // Sizing the image before Glide loads it gives the header its final aspect ratio
                // at once.
                ViewGroup.LayoutParams params = previewImage.getLayoutParams();
                params.width = previewWidth;
                params.height = previewHeight;
                previewImage.setLayoutParams(params);

                Glide.with(WinterCampActivity.this)
                        .load(resource.getPreviewImageUrl())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(previewImage);

                // The listener is replaced on every successful load, so it always plays the latest
                // resource's URL.
                videoPlayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(resource.getUrl())) {
                            RouterManager.getInstance().buildPostcard("/app/video")
                                    .withString("url", resource.getUrl())
                                    .withString("title", resource.getSerialNumber())
                                    .navigation();

                        } else {
                            ToastUtils.showToast(WinterCampActivity.this, getString(R.string.m_ktv_text_url_empty));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // The header is added only once, so repeated refreshes don't stack copies of it.
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(headerView);
                }
            }

            @Override
            public boolean onBusinessError(int businessCode, ParentBusinessException exception) {

                if (WinterCampActivity.this.works.size() == 0) {
                    showServerError();
                } else {
                    ToastUtils.showToast(WinterCampActivity.this, WinterCampActivity.this.getResources().getString(R.string.lib_framework_server_error_toast));
                }

                finishLoading(page);
                return false;
            }

            @Override
            public boolean onException(int statusCode, Throwable throwable) {
                if (WinterCampActivity.this.works.size() == 0) {
                    showNetworkError();
                } else {
                    ToastUtils.showToast(WinterCampActivity.this, WinterCampActivity.this.getResources().getString(R.string.lib_framework_net_error_toast));
                }

                finishLoading(page);
                return false;
            }
        });
    }

    /**
     * 加载KTV作品
     */
    public final void loadWorks(final int page) {
        // On success the content view and the make button are shown, even when the response is
        // null.
        KtvApi.fetchKtvWorks(studentId, lessonId, page, new ParentResultProcessor<KTVWorks>() {
            @Override
            public void onSuccess(KTVWorks works) {
                showContent();
                makeKtvText.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);

                // A null response leaves hasMore as it was.
                if (works != null) {
                    hasMore = works.isHasMore();
                }

                // Page 1 replaces the list and later pages append to it, so a pull-to-refresh
                // drops works loaded before.
                if (page == 1) {
                    applyWorks(works, true);
                } else {
                    applyWorks(works, false);
                }
                // The page field advances only on success, so a failed load-more asks for the same
                // next page again.
                WinterCampActivity.this.page = page;

                finishLoading(page);
            }

            @Override
            public boolean onBusinessError(int businessCode, ParentBusinessException exception) {

                if (WinterCampActivity.this.works.size() == 0) {
                    showServerError();
                } else {
                    ToastUtils.showToast(WinterCampActivity.this, WinterCampActivity.this.getResources().getString(R.string.lib_framework_server_error_toast));
                }

                finishLoading(page);
                return false;
            }

            @Override
            public boolean onException(int statusCode, Throwable throwable) {

                if (WinterCampActivity.this.works.size() == 0) {
                    showNetworkError();
                } else {
                    ToastUtils.showToast(WinterCampActivity.this, WinterCampActivity.this.getResources().getString(R.string.lib_framework_net_error_toast));
                }

                finishLoading(page);
                return false;
            }
        });
    }

    /**
     * 初始化下载处理类
     */
    public final void initPresenters() {
        // Without a lesson id both presenters stay null; checkAndDownload tests for this before
        // using them.
        if (!TextUtils.isEmpty(lessonId)) {
            dialogPresenter = new KtvDownloadDialogs(this, dialogEvent);
            downloadPresenter = new KtvResourcePresenter(this, lessonId, studentId, downloadListener);
        } else {
            VipLog.debug(logTag, "mLessonId为空，无法初始化下载的Presenter");
        }
    }


    /**
     * 初始化导航栏
     */
    public final void initNavBar() {
        BaseNavBar navbar = findViewById(R.id.navbar);
        navbar.setBackVisibility(View.VISIBLE);
        navbar.setTitle(titleText);
        navbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                WinterCampActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 初始化展示组件
     */
    public final void initPreviewViews() {
        // Inflated with listView as parent but not attached, so it gets list-compatible layout
        // params; it is added as a header only after the first resource load. listView must
        // already be found when this runs.
        headerView = getLayoutInflater().inflate(R.layout.m_ktv_layout_video_resource, listView, false);
        lessonText = headerView.findViewById(R.id.lessonText);
        previewImage = headerView.findViewById(R.id.previewImg);
        videoPlayView = headerView.findViewById(R.id.videoPlay);

        // Example: a 1080px-wide screen at density 3 gives 1080 - 90 = 990px width and 990 * 194 /
        // 354 = 542px height. Multiplying before dividing keeps integer precision.
        previewWidth = ScreenUtils2.getScreenSize(this)[0] - DensityUtils.dp2px(this, 30);
        previewHeight = previewWidth * 194 / 354;
    }

    /**
     * 检测并下载资源
     */
    public final void checkAndDownload() {
        if (downloadPresenter == null || dialogPresenter == null) {
            VipLog.debug(logTag, "未成功初始化KTV资源下载时需要的Presenter");
            ToastUtils.showToast(this, "无法下载文件，请退出重试");
            return;
        }

        // Missing URLs or records show the RESOURCE_ERROR dialog instead of downloading.
        if (fillVideoParams()) {
            // Files already on disk skip the download, but the URLs are still set on the presenter
            // before moving on.
            if (downloadPresenter.isResourceReady()) {
                dialogPresenter.showDialog(KtvDownloadDialogType.NONE.dialogType);
                downloadPresenter.setDownloadUrls(ktvParams);
                navigateToTakePhoto();
            } else {
                // Any incomplete resource folder is removed before a fresh download.
                downloadPresenter.deleteResourceDir();

                if (NetworkUtils.isNetworkConnected(this)) {
                    // On mobile data the user is asked first (ASK_MOBILE_DOWNLOAD); on Wi-Fi the
                    // download starts directly; with no network only a toast appears.
                    if (!NetworkUtils.isWifiConnected(this)) {
                        dialogPresenter.showDialog(KtvDownloadDialogType.ASK_MOBILE_DOWNLOAD.dialogType);
                    } else {
                        startDownload();
                    }
                } else {
                    ToastUtils.showToast(this, getString(R.string.lib_framework_net_error_toast));
                }
            }
        } else {
            dialogPresenter.showDialog(KtvDownloadDialogType.RESOURCE_ERROR.dialogType);
        }
    }

    /**
     * 开始下载资源
     */
    public final void startDownload() {
        // Progress is reset on screen only when no earlier download has left a value behind.
        if (progress == 0) {
            dialogPresenter.updateProgress(0, "0%");
        }

        // The old cache is cleared before free space is measured, so the space it frees is
        // counted.
        downloadPresenter.cleanOldCache();
        long sdCardSize = StorageUtils.getAvailableStorage(this);

        // MIN_SD_CARD_SIZE is 100 * 1024 * 1024 = 104,857,600 bytes; with less free space only a
        // toast is shown and nothing downloads.
        if (sdCardSize >= MIN_SD_CARD_SIZE) {
            dialogPresenter.showDialog(KtvDownloadDialogType.DOWNLOAD_ING.dialogType);
            downloadPresenter.setDownloadUrls(ktvParams);
            downloadPresenter.startDownload();
        } else {
            ToastUtils.showToast(this, getString(R.string.m_ktv_text_sdcard_insufficient_capacity));
        }
    }

    /**
     * 结束加载更多或者下拉刷新
     */
    public final void finishLoading(int page) {
        // Every load path ends here, which clears the loading guard and stops the pull-down
        // spinner.
        loading = false;
        refreshLayout.setRefreshing(false);
        // For pages after the first, load-more ends and the list scrolls by 100dp in pixels (300px
        // at density 3) to show the appended rows.
        if (page != 1) {
            refreshLayout.setLoadMore(false);
            int value = (int) (getResources().getDisplayMetrics().density * 100.0F);
            listView.smoothScrollBy(value, 0);
            workAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 替换list数据
     */
    public final void replaceWorks(KTVWorks works, List<KTVWorks.ListBean> worksList) {
        // Clearing first means a null or empty response empties the list, which brings up the
        // no-work footer.
        worksList.clear();
        if (works == null || works.getList() == null || works.getList().size() == 0) {
            return;
        } else {
            List<KTVWorks.ListBean> list = works.getList();
            worksList.addAll(list);
        }
    }

    /**
     * 分页添加数据
     */
    public final void appendWorks(KTVWorks works, List<KTVWorks.ListBean> workList) {
        if (works == null || works.getList() == null || works.getList().size() == 0) {
            return;
        } else {
            List<KTVWorks.ListBean> list = works.getList();
            for (int i = 0; i < list.size(); i++) {
                KTVWorks.ListBean listBean = list.get(i);
                // Null entries and entries already in the list, by ListBean equality, are skipped,
                // so overlapping pages don't duplicate rows.
                if (listBean != null && !workList.contains(listBean)) {
                    workList.add(listBean);
                }
            }
        }
    }

    /**
     * 展示列表
     */
    public final void showWorks(List<KTVWorks.ListBean> worklist) {
        // The adapter is created on the first call with the preview size; later calls only swap
        // its data.
        if (workAdapter == null) {
            workAdapter = new KTVWorkAdapter(worklist, this, studentId, lessonId, onlineClassId, previewWidth, previewHeight);
            listView.setAdapter(workAdapter);
        } else {
            workAdapter.setData(worklist);
            workAdapter.notifyDataSetChanged();
        }

        // The no-work footer is shown only while the list is empty, and added or removed at most
        // once.
        if (worklist.size() == 0) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(noWorkView);
            }
        } else {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(noWorkView);
            }
        }
    }

    /**
     * 应用作品
     */
    public final void applyWorks(KTVWorks works, boolean replace) {
        if (replace) {
            replaceWorks(works, WinterCampActivity.this.works);
        } else {
            appendWorks(works, WinterCampActivity.this.works);
        }

        showWorks(WinterCampActivity.this.works);
    }

    /**
     * 提示权限
     */
    public final void showPermissionDialog(String message) {
        // From Android 6.0, with runtime permissions, the dialog offers a jump to the app's
        // settings; older systems only show an acknowledgement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    PermissionSettings.openAppSettings(WinterCampActivity.this);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            };

            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            };

            DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            };

            DialogHelper.showConfirmDialog(this, message, getResources().getString(R.string.m_ktv_text_go_setting), listener,
                    getResources().getString(R.string.m_ktv_button_cancel), negativeListener, dismissListener);
        } else {
            DialogHelper.showMessageDialog(this, message, getString(R.string.m_ktv_str_i_know));
        }
    }

    /**
     * 跳转到界面KTV拍照界面
     */
    public final void navigateToTakePhoto() {
        //埋点：流程埋点
        JSONObject propertyJsonObject = new JSONObject();
        // A JSONException is ignored, and the event is still sent with whatever properties were
        // set.
        try {
            propertyJsonObject.put("process_id", "wintercamp_main_process");
            propertyJsonObject.put("app_lesson_id", lessonId);
            propertyJsonObject.put("studentId", studentId);
            propertyJsonObject.put("process_node", "takephoto");
        } catch (JSONException e) {

        }
        ParentAppTracker.trackSensorEvent(this, "parent_app_process_track", propertyJsonObject);

        // The photo screen returns under takePhotoRequestCode, which onActivityResult handles by
        // reading photo_save_path.
        RouterManager.getInstance().buildPostcard("/class/homework/wintercamp/takephoto")
                .withString("photo_save_path", getAvatarPath())
                .navigation(this, takePhotoRequestCode);
    }

    /**
     * 跳转到专属KTV制作界面
     */
    public final void navigateToKtvRecord(String headPhotoPath) {
        // Without a resource detail there is nothing to record against, so only a log line is
        // written.
        if (ktvResource == null || ktvResource.getDetail() == null) {
            VipLog.debug(logTag, "无法跳转到KTV录制界面，请退出重试");

            return;
        }

        KTVResource.DetailBean detailBean = ktvResource.getDetail();
        KtvInfoOriginal ktvInfoBean = new KtvInfoOriginal();
        ktvInfoBean.setLessonId(lessonId);
        ktvInfoBean.setStudentId(studentId);
        ktvInfoBean.setRecords(detailBean.getRecords());
        ktvInfoBean.setRecordVideoDuration(detailBean.getRecordVideoDuration());
        ktvInfoBean.setHeadPhotoPath(headPhotoPath);
        ktvInfoBean.setOnlineClassId(onlineClassId);
        ktvInfoBean.setMaterialId(ktvResource.getMaterialId());
        // Local files are found by the same keys that fillVideoParams used for their URLs.
        ktvInfoBean.setDemoPath(downloadPresenter.getLocalPath("demoVideoUrl"));
        ktvInfoBean.setBackPath(downloadPresenter.getLocalPath("recordVideoUrl"));

        // A successful recording returns under ktvRequestCode and triggers a reload in
        // onActivityResult.
        RouterManager.getInstance().buildPostcard("/class/homework/wintercamp/ktv")
                .withObject("ktvInfo", ktvInfoBean)
                .navigation(this, ktvRequestCode);
    }

    /**
     * 移除作品
     */
    public void removeWorkById(int homeWorkId) {
        // Only the first matching work is removed; the break keeps the loop from continuing over a
        // changed list, which would throw ConcurrentModificationException.
        for (KTVWorks.ListBean work : works) {
            if (work.getId() == homeWorkId) {
                works.remove(work);
                break;
            }
        }

        // Removing the last work reloads from page 1, so the page and footer reflect the server's
        // current state.
        if (works.size() == 0) {
            loadResource(1);
        } else {
            showWorks(works);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VipLog.debug(logTag, "resultCode为：" + resultCode);

        // A photo with no save path is rejected with a toast instead of opening the recorder.
        if (takePhotoRequestCode == requestCode) {
            if (resultCode == RESULT_OK) {
                String savePath = data.getStringExtra("photo_save_path");

                if (TextUtils.isEmpty(savePath)) {
                    ToastUtils.showToast(this, "头像存储有误，请重新制作");
                } else {
                    navigateToKtvRecord(savePath);
                }
            }
        } else if (ktvRequestCode == requestCode) {
            // After a new recording the whole page reloads from page 1 so the new work appears.
            if (resultCode == RESULT_OK) {
                VipLog.debug(logTag, "专属KTV制作成功，刷新界面");
                showLoading(true);
                loadResource(1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before initPreviewViews and loadResource, since both use listView
        // and the callbacks touch these views.
        setContentView(R.layout.m_ktv_layout_ktv_resource);

        initNavBar();
        refreshLayout = findViewById(R.id.mRefreshLayout);
        listView = findViewById(R.id.mListView);
        makeKtvText = findViewById(R.id.makeKtvTxt);
        dividerView = findViewById(R.id.mDivideLine);
        makeKtvText.setOnClickListener(makeKtvClickListener);

        initPreviewViews();
        noWorkView = getLayoutInflater().inflate(R.layout.m_ktv_layout_no_ktvwork, listView, false);

        //刷新相关组件初始化
        headerPresenter = new PullLoadingView();
        footerPresenter = new RefreshFootView();

        refreshLayout.setHeaderView(headerPresenter.createView(this, refreshLayout));
        refreshLayout.setFooterView(footerPresenter.createView(this, refreshLayout));

        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                loadResource(1);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {
                // The header view follows the pull state: it starts its refresh animation when
                // enabled and resets otherwise.
                if (enable) {
                    headerPresenter.onRefresh();
                }

                if (!enable) {
                    headerPresenter.onReset();
                }
            }
        });

        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no more pages, load-more is closed at once and no request is sent.
                if (!hasMore) {
                    ToastUtils.showToast(WinterCampActivity.this, WinterCampActivity.this.getResources().getString(R.string.m_ktv_text_no_more_data));
                    refreshLayout.setLoadMore(false);
                    return;
                }

                // The next page is one past the last page that loaded successfully.
                loadWorks(page + 1);
            }

            @Override
            public void onPushDistance(int distance) {
                // The footer animates while pushed and resets when the push distance returns to 0.
                if (distance > 0) {
                    footerPresenter.onRefresh();
                }

                if (distance == 0) {
                    footerPresenter.onReset();
                }
            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });

        showLoading(true);
        // page is 1 here, so the first load replaces the list.
        loadResource(page);
        // Presenters are needed only once the make button is tapped, so creating them after the
        // request starts is enough.
        initPresenters();

        JSONObject propertyJsonObject = new JSONObject();
        try {
            propertyJsonObject.put("process_id", "wintercamp_main_process");
            propertyJsonObject.put("process_node", "enter");
            propertyJsonObject.put("studentId", studentId);
            propertyJsonObject.put("app_lesson_id", lessonId);
            propertyJsonObject.put("comeFrom", comeFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //埋点：流程埋点
        ParentAppTracker.trackSensorEvent(this, "parent_app_process_track", propertyJsonObject);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an active download and sets the dialog to NONE so neither outlives the activity.
        if (downloadPresenter != null) {
            downloadPresenter.cancelDownload();
        }

        if (dialogPresenter != null) {
            dialogPresenter.showDialog(KtvDownloadDialogType.NONE.dialogType);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestStr, int[] results) {
        super.onRequestPermissionsResult(requestCode, requestStr, results);
        // Request codes 3, 1 and 2 pair with the audio, camera and storage permission messages;
        // only results[0] is checked.
        if (requestCode == 3) {
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                if (!PermissionSettings.hasAudioPermission(this) && !PermissionSettings.hasCameraPermission(this)) {
                    checkAndDownload();
                }
            } else {
                showPermissionDialog(getString(R.string.m_ktv_text_permission_audio));
            }
        } else if (requestCode == 1) {
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                if (!PermissionSettings.hasCameraPermission(this)) {
                    checkAndDownload();
                }
            } else {
                showPermissionDialog(getString(R.string.m_ktv_text_permission_camera));
            }
        } else if (requestCode == 2) {
            // A granted storage permission goes straight to checkAndDownload.
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                checkAndDownload();
            } else {
                showPermissionDialog(getString(R.string.m_ktv_text_permission_external_storage));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read by downLoadSuccess to decide whether to open the photo screen.
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void onRetry() {
        showLoading(true);
        // Retries with the current page field, which stays 1 until a later page loads
        // successfully.
        loadResource(page);
    }
}
