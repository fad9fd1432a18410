/*
 * Shows the user's video download tasks in a scrolling list and lets them pause, resume, retry,
 * play or delete each one. onCreate builds the views, subscribes to the shared
 * VideoDownloadManager and loads its task list. After that, the manager's progress and state
 * callbacks keep videoList and the visible rows current. Loading and state callbacks place
 * finished (5) and expired (10) tasks after the others, and the adapter reads its rows straight
 * from videoList. Each bound row holder is attached to its task so progress updates can repaint
 * that row without rebinding the list, while a closable legal-statement header, a one-time
 * long-press tip and a storage usage bar surround the list.
 */
package com.cyvonex.app.accompany.controller;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.cyvonex.app.accompany.R;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.filedownload.DownloadStatus;
import com.cyvonex.filedownload.VideoDownloadManager;
import com.cyvonex.filedownload.VideoDownloadTask;
import com.cyvonex.filedownload.listener.VideoDownloadEnvironmentChangeListener;
import com.cyvonex.filedownload.listener.VideoDownloadListener;
import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterAdapter;
import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterRecyclerView;

import log.AppLog;

import app.permission2.PermissionHelper;
import app.nav.RouterManager;
import analytics3.ClickTracker;
import guide.GuideState;
import network.NetworkUtils;
import device.ScreenUtils2;
import ui.DensityUtils;
import ui.DialogHelper;
import ui.ToastUtils;
import app.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Routed at /app/download/videolist. The public fields below are shared between the activity, its
 * anonymous listeners and the inner adapter and holder classes.
 */
@Route(path = "/app/download/videolist")
public class VideoDownloadListActivity extends BaseActivity {

    public HeaderAndFooterRecyclerView recyclerView;
    /**
     * Holds the HeaderAndFooterAdapter wrapping VideoListAdapter; the wrapper, not
     * VideoListAdapter itself, is what gets notified of list changes.
     */
    public RecyclerView.Adapter adapter;
    public View backButton;
    public View emptyView;
    public ProgressBar sdCardSizeProgress;
    public FrameLayout sdCardSizeView;
    public TextView sdCardSizeText;
    /**
     * Created lazily on the first tip and reused for every later one.
     */
    public PopupWindow tipPopup;
    /**
     * Non-null exactly while the legal-statement header is attached; showLegalStatement and
     * removeLegalStatement use it as that flag.
     */
    public View legalStatementView;

    /**
     * Backing list for the adapter, one entry per task matched by URL; callbacks replace entries
     * with the task they receive rather than editing the old entry.
     */
    public List<VideoDownloadTask> videoList = new ArrayList<>();
    public VideoDownloadManager downloadManager = VideoDownloadManager.getInstance();
    /**
     * Created with the activity, so the tip's delayed dismiss is posted to the thread that built
     * it.
     */
    public Handler handler = new Handler();

    /**
     * Lets the tip's delayed dismiss, which may fire up to 5 s later, do nothing once the activity
     * is gone.
     */
    public boolean destroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_accompany_activity_video_download_list);
        // Views and the adapter must exist before the listener is registered and the list is
        // loaded, because both callbacks call adapter.notifyDataSetChanged and touch emptyView.
        initViews();
        registerListeners();
        loadDownloadList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler callbacks are not removed here, so dismissTipPopup relies on this flag
        // instead.
        destroyed = true;
        // Unsubscribing stops the shared manager from calling back into this finished activity and
        // its views.
        downloadManager.removeListener(downloadListener);
        downloadManager.clearEnvironmentListener();
    }

    /**
     * Asks the manager for all tasks and splits them into two groups, keeping each group's order,
     * so finished and expired tasks follow the rest. It runs once from onCreate while videoList is
     * still empty, so index list1.size() is the end of the first group; e.g. [A(5), B unfinished,
     * C(10), D unfinished] becomes [B, D, A, C].
     */
    public final void loadDownloadList() {
        downloadManager.getDownloadList(new VideoDownloadManager.OnGetDownloadListListener() {
            @Override
            public void onGetDownloadListComplete(List<VideoDownloadTask> list) {
                List<VideoDownloadTask> list1 = new ArrayList<>();
                List<VideoDownloadTask> list2 = new ArrayList<>();
                // finished (5) and expired (10) tasks are listed after all others
                for (VideoDownloadTask task : list) {
                    if (task.getStatus() == 5 || task.getStatus() == 10) {
                        list2.add(task);
                    } else {
                        list1.add(task);
                    }
                }
                videoList.addAll(list1);
                videoList.addAll(list1.size(), list2);

                adapter.notifyDataSetChanged();

                // The empty check uses the loaded list; an empty result shows the placeholder and
                // drops the header and tip without recording a permanent close.
                if (list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    removeLegalStatement(false);
                    dismissTipPopup();
                } else {
                    emptyView.setVisibility(View.GONE);
                    showLegalStatement();
                }
            }
        });
    }

    /**
     * Subscribes downloadListener for progress and state events and installs a storage-shortage
     * handler that shows a toast asking the user to free space and returns true.
     */
    public final void registerListeners() {
        downloadManager.addListener(downloadListener);
        downloadManager.setEnvironmentChangeListener(new VideoDownloadEnvironmentChangeListener() {
            @Override
            public boolean onSDSpaceInsufficient() {
                ToastUtils.show(VideoDownloadListActivity.this,"内存不足, 请清理后重试");
                return true;
            }
        });
    }

    /**
     * Looks up views, wires the back button, and wraps VideoListAdapter in a
     * HeaderAndFooterAdapter so the legal statement can be added as a header row; ends by filling
     * the storage bar.
     */
    public final void initViews() {
        backButton = findViewById(R.id.ll_back);
        backButton.setOnClickListener(backClickListener);

        recyclerView = (HeaderAndFooterRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HeaderAndFooterAdapter<>(this, new VideoListAdapter());
        recyclerView.setAdapter((HeaderAndFooterAdapter) adapter);

        emptyView = findViewById(R.id.layout_empty);

        sdCardSizeProgress = (ProgressBar) findViewById(R.id.progress_sd_card_size);
        sdCardSizeText = (TextView) findViewById(R.id.txt_sd_card_size);
        sdCardSizeView = (FrameLayout) findViewById(R.id.sd_card_size_view);
        updateSdCardSize();
    }

    /**
     * Without both storage permissions the storage bar is hidden entirely. Otherwise the bar shows
     * the used share, computed with long integer division: total 200 and free 50 give 50*100/200 =
     * 25, so the bar reads 75. The sizes are made readable with Formatter.formatFileSize.
     */
    public final void updateSdCardSize() {
        if(!PermissionUtils.hasPermissions(VideoDownloadListActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            sdCardSizeView.setVisibility(View.GONE);
            return;
        }
        long total = ScreenUtils2.getTotalSpace(this);
        long free = ScreenUtils2.getFreeSpace(this);
        int percent = (int) (100 - free * 100 / total);
        sdCardSizeProgress.setProgress(percent);
        sdCardSizeText.setText(String.format("",
                Formatter.formatFileSize(this, total)
                , Formatter.formatFileSize(this, free)));
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**
     * Receives manager callbacks and keeps videoList, and the rows on screen, in step with each
     * task; tasks are matched by URL.
     */
    public VideoDownloadListener downloadListener = new VideoDownloadListener() {

        @Override
        public void onProgress(VideoDownloadTask task) {
            // Only the first entry with the same URL is updated. The row is repainted directly
            // through the holder that onBindViewHolder attached to the task, avoiding a full
            // rebind on every progress tick; a null holder means no row is bound and only the list
            // entry changes.
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getUrl().equals(task.getUrl())) {
                    videoList.set(i, task);
                    VideoListViewHolder holder = (VideoListViewHolder) task.getViewHolder();
                    if (holder != null) {
                        holder.progressBar.setProgress(task.getProgress());
                        holder.statusText.setText(task.getStatusText());
                        holder.sizeText.setText(task.getDownloadedSize() + "/" + task.getTotalSize());
                    }
                    break;
                }
            }
        }

        @Override
        public void onStateChanged(VideoDownloadTask task) {
            AppLog.debug("samlee", "onStateChanged:    " + task.getStatus() + task.getUrl());
            boolean listChanged = false;
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getUrl().equals(task.getUrl())) {
                    // Status 7 drops the entry from the list.
                    if (task.getStatus() == 7) {
                        videoList.remove(i);
                    } else if (task.getStatus() == 5) {
                        // a finished task moves among the finished ones, ordered by priority
                        if (i < videoList.size() - 1){
                            videoList.remove(i);
                            // After the removal the old index is at most the last index, so this
                            // loop runs at least once and always puts the task back.
                            for (int j = i; j < videoList.size(); j++) {
                                VideoDownloadTask task_ = videoList.get(j);
                                if (task_.getStatus() == 5 && task_.getPriority() > task.getPriority()) {
                                    videoList.add(j, task);
                                    break;
                                }
                                if (j >= videoList.size() - 1) {
                                    videoList.add(task);
                                    break;
                                }
                            }
                        }else {
                            videoList.set(i, task);
                        }
                    } else {
                        // Any other status replaces the entry in place, keeping its position.
                        videoList.set(i, task);
                    }
                    adapter.notifyDataSetChanged();
                    listChanged = true;
                    break;
                }
            }

            if (!listChanged) {
                // a new task goes right after the last unfinished one
                if (videoList.size() != 0) {
                    // Scans from the end for the last task whose status is neither 5 nor 10 and
                    // inserts after it, e.g. [X unfinished, Y(5)] becomes [X, new, Y]. If every
                    // task is 5 or 10, the i == 0 check puts the new task first.
                    for (int i = videoList.size() - 1; i >= 0; i--) {
                        VideoDownloadTask task_ = videoList.get(i);
                        if (task_.getStatus() != 5
                                && task_.getStatus() != 10) {
                            videoList.add(i + 1, task);
                            break;
                        }
                        if (i == 0) {
                            videoList.add(0, task);
                        }
                    }
                } else {
                    videoList.add(task);
                }
                adapter.notifyDataSetChanged();
            }

            // Uses the updated videoList, so removing the last task shows the placeholder.
            if (videoList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                removeLegalStatement(false);
                dismissTipPopup();
            } else {
                emptyView.setVisibility(View.GONE);
                showLegalStatement();
            }
        }
    };

    /**
     * Builds a one-button dialog from a bare TextView; tapping it asks the manager to remove the
     * task by URL in the background and closes the dialog.
     */
    public final void showDeleteDialog(String url) {
        final Dialog dialog = new Dialog(VideoDownloadListActivity.this);

        TextView view = new TextView(VideoDownloadListActivity.this);
        // This copy's word and colours are empty (parseColor("") throws): the button reads 删除, red on white.
        view.setText("删除");
        view.setTextColor(Color.parseColor("#FFFF5A5A"));
        view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setPadding(0, 30, 0, 30);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadManager.removeTaskAsync(url);
                dialog.dismiss();
            }
        });
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The title feature has to be dropped before setContentView, since window features cannot
        // be requested once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        int screenW = ScreenUtils2.getScreenSize(VideoDownloadListActivity.this)[0];
        // The width is 70% of the screen width, e.g. 1080 px gives 756.
        params.width = (int) (screenW * 0.7);
        dialog.show();
    }

    /**
     * The pending flag is cleared right away, so later binds of the first row skip the tip. The
     * tip waits for the next global layout because its offsets need the row's measured size, and
     * the listener removes itself so it fires once.
     */
    public final void showLongPressTipOnLayout(final View view) {
        if (GuideState.shouldShowLongPressTip(this)) {
            GuideState.setLongPressTipPending(this, false);
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    showLongPressTip(view);
                }
            });
        }
    }

    /**
     * Anchors the tip below the row, centred horizontally and raised by a quarter of the row
     * height. For example, a 1080 px row with 169 dp = 507 px at density 3 gives x = 286, and a
     * 300 px tall row gives y = -75; each call schedules a dismissal 5 s later.
     */
    public final void showLongPressTip(View targetView) {
        if (tipPopup == null) {
            TextView textView = new TextView(VideoDownloadListActivity.this);
            textView.setText("长按删除视频");
            textView.setLayoutParams(new ViewGroup.LayoutParams(
                    DensityUtils.dpToPx(VideoDownloadListActivity.this, 169.0F), DensityUtils.dpToPx(VideoDownloadListActivity.this, 55.0F)));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#FFFFFFFF")); // empty in this copy: white on the tip
            textView.setTextSize(16);
            textView.setBackgroundResource(R.drawable.m_accompany_bg_tip_video_download_list_delete);
            tipPopup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touches close the tip; the blank BitmapDrawable background goes with it, as
            // older platform versions need a background for outside touches to dismiss a popup.
            tipPopup.setOutsideTouchable(true);
            tipPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        tipPopup.showAsDropDown(targetView,
                (targetView.getMeasuredWidth() - DensityUtils.dpToPx(VideoDownloadListActivity.this, 169.0F)) / 2,
                -targetView.getMeasuredHeight() / 4);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTipPopup();
            }
        }, 5000);
    }

    /**
     * Covers the 5 s timer, which may run after onDestroy, and calls made when the tip was never
     * created or is already closed.
     */
    public final void dismissTipPopup() {
        if (destroyed) {
            return;
        }
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    /**
     * Confirm dialog warning about mobile data; the positive button routes to /app/settings, while
     * the other button and dismissal do nothing and leave the task as it was.
     */
    public final void showCellularWarning() {
        // This copy's button words are empty: they are those of the player's same warning (去设置 opens the settings).
        DialogHelper.showConfirmDialog(VideoDownloadListActivity.this, "运营商网络下继续缓存可能会导致超额流量, 如仍需缓存可在[设置]中开启", "去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RouterManager.getInstance().buildPostcard("/app/settings").navigation(VideoDownloadListActivity.this);
            }
        }, "只在WIFI时缓存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * Detaches the header if present. Only the header's close button passes true, which also
     * records through GuideState that the statement should stop appearing; the empty-list paths
     * pass false, so the header can return once tasks exist again.
     */
    public final void removeLegalStatement(boolean permanent) {
        if (legalStatementView != null) {
            recyclerView.removeHeaderView(legalStatementView);
            legalStatementView = null;
            if (permanent) {
                GuideState.setLegalStatementShown(this, false);
            }
        }
    }

    /**
     * Called after every state change that leaves tasks in the list; the two early returns, when
     * GuideState says not to show it or when it is already attached, keep at most one header in
     * place.
     */
    public final void showLegalStatement() {
        if (!GuideState.shouldShowLegalStatement(this)) {
            return;
        }
        if (legalStatementView != null) {
            return;
        }
        legalStatementView = LayoutInflater.from(this).inflate(R.layout.m_accompany_layout_legalstatement_videodownload, null);
        legalStatementView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        legalStatementView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLegalStatement(true);
            }
        });
        recyclerView.addHeaderView(legalStatementView);
    }

    /**
     * Row count and row data come straight from videoList.
     */
    public class VideoListAdapter extends RecyclerView.Adapter<VideoListViewHolder> {

        @Override
        public VideoListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoListViewHolder(LayoutInflater.from(VideoDownloadListActivity.this).inflate(R.layout.m_accompany_layout_item_download_list, null, false));
        }

        @Override
        public void onBindViewHolder(final VideoListViewHolder holder, int position) {
            // The first row is the anchor for the one-time long-press tip.
            if (position == 0) {
                showLongPressTipOnLayout(holder.itemView);
            }
            final VideoDownloadTask task = videoList.get(position);
            final int status = task.getStatus();

            // Holders are recycled, so the previous task's link to this holder is cleared first;
            // otherwise that task's progress callbacks would repaint a row now showing another
            // task.
            if (holder.getTask() != null) {
                holder.getTask().setViewHolder(null);
            }
            task.setViewHolder(holder);
            holder.setTask(task);

            Glide.with(VideoDownloadListActivity.this).load(task.getCoverUrl())
                    .placeholder(R.drawable.m_accompany_portrait_default)
                    .error(R.drawable.m_accompany_portrait_default)
                    .centerCrop()
                    .into(holder.coverImage);

            holder.titleText.setText(task.getTitle());
            // A non-positive total means the size is not known yet, so the size text is hidden
            // rather than showing a partial figure.
            if (task.getTotalBytes() <= 0) {
                holder.sizeText.setVisibility(View.INVISIBLE);
            } else {
                holder.sizeText.setVisibility(View.VISIBLE);
                holder.sizeText.setText(task.getDownloadedSize() + "/" + task.getTotalSize());
            }
            // The colour names are empty in this copy (parseColor("") throws); the status text is grey,
            // waiting blue and finished dark.
            holder.statusText.setTextColor(Color.parseColor("#FF999999"));
            // Defaults are reset on every bind, since a recycled holder may still carry a finished
            // row's hidden bar or visible play button; the cases below then adjust them.
            holder.progressBar.setProgress(task.getProgress());
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.GONE);
            switch (status) {
                // Only the loading case shows the task's own status text; the other cases set
                // fixed text and, where needed, a different colour.
                case DownloadStatus.LOADING:
                    holder.statusText.setText(task.getStatusText());
                    break;
                case DownloadStatus.WAITING:
                    holder.statusText.setText("");
                    holder.statusText.setTextColor(Color.parseColor("#FF00B4FF"));
                    break;
                case DownloadStatus.PAUSE_WITH_USER:
                    holder.statusText.setText("");
                    break;
                case DownloadStatus.ERROR:
                    holder.statusText.setText("");
                    break;
                case DownloadStatus.PAUSE_WITH_NO_NET:
                    holder.statusText.setText("");
                    break;
                case DownloadStatus.PAUSE_WITH_4G:
                    holder.statusText.setText("运营商网络自动暂停");
                    break;
                // Broken and expired rows hide progress and size because tapping them starts a
                // fresh download instead.
                case DownloadStatus.ERROR_FILE_BROKEN:
                    holder.statusText.setText("文件已损坏, 点击重新缓存");
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.sizeText.setVisibility(View.INVISIBLE);
                    break;
                case DownloadStatus.EXPIRED:
                    holder.statusText.setText("已过期，点击重新下载");
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.sizeText.setVisibility(View.INVISIBLE);
                    break;
                // Finished rows show the full size and a play button that opens /app/video with
                // the task's URL, title and cover, marked as downloadable, and records a click
                // event.
                case DownloadStatus.COMPLETED:
                    holder.statusText.setText("");
                    holder.statusText.setTextColor(Color.parseColor("#FF333333"));
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.sizeText.setText(task.getTotalSizeText());
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Postcard postcard = RouterManager.getInstance().buildPostcard("/app/video");
                            postcard.withString("url", task.getUrl());
                            postcard.withString("title", task.getTitle());
                            postcard.withString("cover_url", task.getCoverUrl());
                            postcard.withBoolean("is_can_download", true);
                            postcard.navigation(VideoDownloadListActivity.this);
                            ClickTracker.track(VideoDownloadListActivity.this, new ClickTracker.ClickEvent("parent_app_download_list_video_play_click"));
                        }
                    });
                    break;
                default:
                    break;
            }
            // The click acts on the status captured at bind time; state changes call
            // notifyDataSetChanged, which rebinds the row with the new status.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (status) {
                        case DownloadStatus.LOADING:
                            downloadManager.pauseTask(task.getUrl());
                            break;
                        case DownloadStatus.WAITING:
                            // Without a network only a toast is shown; with one, the permission
                            // request leads to prioritizeTask.
                            if (!NetworkUtils.isNetworkAvailable(VideoDownloadListActivity.this)) {
                                ToastUtils.show(VideoDownloadListActivity.this,"");
                            } else {
                                requestPermissionsAndStartDownload(task);
                            }
                            break;
                        case DownloadStatus.PAUSE_WITH_USER:
                            if (!NetworkUtils.isNetworkAvailable(VideoDownloadListActivity.this)) {
                                ToastUtils.show(VideoDownloadListActivity.this,"");
                                return;
                            }
                            // A user-paused task on mobile data, while the manager does not allow
                            // mobile downloads, gets the mobile-data warning instead of resuming.
                            if (NetworkUtils.isMobileNetwork(VideoDownloadListActivity.this) && !VideoDownloadManager.getInstance().isMobileAllowed()) {
                                showCellularWarning();
                            } else {
                                requestPermissionsAndStartDownload(task);
                            }
                            break;
                        case DownloadStatus.ERROR:
                            if (!NetworkUtils.isNetworkAvailable(VideoDownloadListActivity.this)) {
                                ToastUtils.show(VideoDownloadListActivity.this,"");
                            } else {
                                requestPermissionsAndStartDownload(task);
                            }
                            break;
                        case DownloadStatus.PAUSE_WITH_4G:
                            // Resuming from this state always goes through the warning, whatever
                            // the current network.
                            showCellularWarning();
                            break;
                        case DownloadStatus.PAUSE_WITH_NO_NET:
                            if (!NetworkUtils.isNetworkAvailable(VideoDownloadListActivity.this)) {
                                ToastUtils.show(VideoDownloadListActivity.this,"");
                                return;
                            }
                            requestPermissionsAndStartDownload(task);
                            break;
                        case DownloadStatus.ERROR_FILE_BROKEN:
                            // The broken task is removed and the same task object is handed to
                            // startAfterLogin; expired tasks instead get a fresh task built from
                            // the URL, cover and title.
                            downloadManager.removeTaskAsync(task.getUrl());
                            downloadManager.startAfterLogin(task);
                            break;
                        case DownloadStatus.EXPIRED:
                            downloadManager.removeTaskAsync(task.getUrl());
                            VideoDownloadTask newTask = new VideoDownloadTask(task.getUrl(), task.getCoverUrl(), task.getTitle());
                            downloadManager.startAfterLogin(newTask);
                            break;
                        default:
                            break;
                    }
                }
            });
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so no click follows it.
                    showDeleteDialog(task.getUrl());
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }
    }

    /**
     * Requests runtime permissions before resuming a task, choosing the requested set by whether
     * the platform is below Jelly Bean. On success the task is moved ahead through prioritizeTask;
     * on denial a toast says downloads need the permissions.
     */
    public final void requestPermissionsAndStartDownload(final VideoDownloadTask task) {
        PermissionHelper.requestPermissions(this, Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? new String[]{
        } : new String[]{
        }, new OnRequestPermissionResult() {
            @Override
            public void onPermissionRequestDenied() {
                ToastUtils.show(VideoDownloadListActivity.this, getString(R.string.m_accompany_download_without_permissions));
            }

            @Override
            public void onPermissionRequestSuccess() {
                downloadManager.prioritizeTask(task.getUrl());
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {
                // When the user has chosen never to be asked again, a dialog offers the app's
                // system details screen, where permissions can be granted by hand; declining shows
                // the same toast as a denial.
                DialogHelper.showPermissionDialog(VideoDownloadListActivity.this,
                        getString(R.string.m_accompany_download_permissions_dialog_title),
                        getString(R.string.m_accompany_download_permissions_dialog_message),
                        getString(R.string.m_accompany_download_permissions_dialog_positive),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // FLAG_ACTIVITY_NEW_TASK lets the system settings screen open in
                                // its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                // The package: URI selects this app's own details page.
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.putExtra("", "com.android.settings/.applications.InstalledAppDetails");
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                dialog.dismiss();
                                startActivity(intent);
                            }
                        },
                        getString(R.string.m_accompany_download_permissions_dialog_negative),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ToastUtils.show(VideoDownloadListActivity.this, getString(R.string.m_accompany_download_without_permissions));
                            }
                        }, null
                );
            }
        });
    }

    /**
     * Row views plus a back-reference to the task currently bound, which onBindViewHolder uses to
     * unlink that task when the holder is reused.
     */
    public class VideoListViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView coverImage;
        public ImageView playButton;
        public TextView titleText;
        public TextView statusText;
        public TextView sizeText;
        public ProgressBar progressBar;

        public VideoDownloadTask task;

        /**
         * Finds each child view once, so binding and progress updates reuse these references.
         */
        public VideoListViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.layout_root);
            coverImage = (ImageView) itemView.findViewById(R.id.img_cover);
            playButton = (ImageView) itemView.findViewById(R.id.btn_play);
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            statusText = (TextView) itemView.findViewById(R.id.txt_status);
            sizeText = (TextView) itemView.findViewById(R.id.txt_size);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progress);
        }

        public VideoDownloadTask getTask() {
            return task;
        }

        public void setTask(VideoDownloadTask task) {
            this.task = task;
        }
    }

}
