/*
 * Lists the video downloads held by the DownloadManager singleton and lets the user start, pause,
 * retry, play or delete them. onCreate builds the views, registers a DownloadListener and a
 * storage callback, then loads the tasks. The shared downloadItems list keeps unfinished tasks
 * ahead of finished ones (status 5). The listener moves tasks between the two groups as updates
 * arrive, and it updates progress in place through the holder each task is bound to. The adapter
 * reads downloadItems directly. onDestroy removes the listener and releases the manager.
 */
package com.cyvonex.app.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.bumptech.glide.Glide;
import com.cyvonex.analytics.event.EventTracker;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.R;
import com.cyvonex.app.base.BaseActivity;
import com.cyvonex.app.config.AppConfig;
import com.cyvonex.app.utils.AppUtils;
import com.cyvonex.app.utils.ToastUtils;
import com.cyvonex.app.utils.dialog.DialogUtils;
import com.cyvonex.app.utils.network.NetworkUtils;
import com.cyvonex.app.utils.sp.GuideSpUtils;
import com.cyvonex.download.DownloadManager;
import com.cyvonex.download.DownloadTask;
import com.cyvonex.download.callback.DownloadListener;
import com.cyvonex.download.callback.DownloadStorageCallback;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadListActivity extends BaseActivity implements View.OnClickListener {

  private View backButton;
  private ProgressBar sdCardProgress;
  private TextView sdCardText;
  private RecyclerView recyclerView;
  private View emptyView;
  private View deleteTipView;

  private RecyclerView.Adapter adapter;

  /**
   * Holds unfinished tasks first, then finished ones. The adapter, the loader and the listener all
   * read and reorder this list.
   */
  private List<DownloadTask> downloadItems = new ArrayList<DownloadTask>();

  private DownloadManager downloadManager = DownloadManager.getInstance();
  /**
   * Used only to hide the one-time delete tip after a delay.
   */
  private Handler handler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_download_list);

    initViews();
    registerListeners();
    loadDownloads();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The listener is removed before release so no update reaches this activity's views after
    // destruction.
    downloadManager.removeListener(downloadListener);
    downloadManager.release();
  }

  private void initViews() {

    backButton = findViewById(R.id.ll_back);
    backButton.setOnClickListener(this);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new DownloadListAdapter();
    recyclerView.setAdapter(adapter);
    emptyView = findViewById(R.id.layout_empty);
    sdCardProgress = (ProgressBar) findViewById(R.id.progress_sd_card_size);
    sdCardText = (TextView) findViewById(R.id.txt_sd_card_size);
    deleteTipView = findViewById(R.id.btn_tip_delete_video);
    // Storage info is computed once, while the views are set up. It is not refreshed as downloads
    // progress.
    updateStorageInfo();
  }

  private void loadDownloads() {

    downloadManager.loadDownloads(new DownloadManager.DownloadsLoadedCallback() {
      @Override
      public void onLoaded(List<DownloadTask> downloads) {
        List<DownloadTask> notFinishList = new ArrayList<DownloadTask>();
        List<DownloadTask> finishList = new ArrayList<DownloadTask>();

        // The split keeps the manager's order within each group. Finished tasks are not sorted by
        // finish time here.
        for (DownloadTask item : downloads) {
          if (item.getStatus() == 5) {
            finishList.add(item);
          } else {
            notFinishList.add(item);
          }
        }

        downloadItems.addAll(notFinishList);
        // Inserting at notFinishList.size() places the finished group right after the unfinished
        // group.
        downloadItems.addAll(notFinishList.size(), finishList);

        adapter.notifyDataSetChanged();

        // The empty state depends on the loaded list. The delete tip shows at most once per guide
        // key, because the flag is saved before the tip appears.
        if (downloads.size() == 0) {
          emptyView.setVisibility(View.VISIBLE);
        } else {
          emptyView.setVisibility(View.GONE);
          if (!GuideSpUtils.isGuideShown(AppConfig.getInstance(VideoDownloadListActivity.this).videoDownloadGuideKey)) {
            GuideSpUtils.setGuideShown(AppConfig.getInstance(VideoDownloadListActivity.this).videoDownloadGuideKey, true);
            deleteTipView.setVisibility(View.VISIBLE);

            // The tip hides itself after 5000 ms.
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                deleteTipView.setVisibility(View.GONE);
              }
            }, 5000);
          }
        }
      }
    });
  }

  private void updateStorageInfo() {
    long total = AppUtils.getTotalSize(this);
    long available = AppUtils.getAvailableSize(this);
    // The used share is shown as a percentage. With total 100 GB and available 25 GB, the result
    // is 100 - 25*100/100 = 75. The math is integer, so fractions are dropped.
    sdCardProgress.setProgress((int) (100 - available * 100 / total));
    sdCardText.setText(String.format("总空间%1$s/剩余%2$s", Formatter.formatFileSize(this, total),
        Formatter.formatFileSize(this, available)));
  }

  private void registerListeners() {

    downloadManager.addListener(downloadListener);
    downloadManager.setStorageCallback(new DownloadStorageCallback() {
      @Override
      public boolean onInsufficient() {
        ToastUtils.show(VideoDownloadListActivity.this, "内存不足, 请清理后重试");
        return true;
      }
    });
  }

  /**
   * Keeps downloadItems and the rows in step with manager events. Tasks are matched by URL, so the
   * URL identifies a row.
   */
  private DownloadListener downloadListener = new DownloadListener() {

    @Override
    public void onTaskUpdated(DownloadTask downloadTask) {
      boolean found = false;
      for (int i = 0; i < downloadItems.size(); i++) {
        if (downloadItems.get(i).getUrl().equals(downloadTask.getUrl())) {
          found = true;

          // Status 7 drops the row. Status 5 moves the task into the finished group. Any other
          // status replaces the entry in place.
          if (downloadTask.getStatus() == 7) {
            downloadItems.remove(i);
          } else if (downloadTask.getStatus() == 5) {
            //移到已完成的任务中, 按完成时间排序
            if (i < downloadItems.size() - 1) {
              downloadItems.remove(i);
              for (int j = i; j < downloadItems.size(); j++) {

                DownloadTask downloadItem = downloadItems.get(j);
                if (downloadItem.getStatus() == 5
                    && downloadItem.getFinishTime() > downloadTask.getFinishTime()) {
                  downloadItems.add(j, downloadTask);
                  break;
                } else if (j >= downloadItems.size() - 1) {
                  downloadItems.add(downloadTask);
                  break;
                }
              }
            } else {
              downloadItems.set(i, downloadTask);
            }
          } else {
            downloadItems.set(i, downloadTask);
          }

          adapter.notifyDataSetChanged();
          break;
        }
      }

      if (!found) {
        if (downloadItems.size() == 0) {
          downloadItems.add(downloadTask);
        } else {
          // A new task goes right after the last unfinished task, which keeps it ahead of the
          // finished group. For [X(1), Y(5)] the result is [X, new, Y]. If every task is finished,
          // the loop reaches i == 0 and inserts at the front.
          for (int i = downloadItems.size() - 1; i >= 0; i--) {
            if (downloadItems.get(i).getStatus() != 5) {
              downloadItems.add(i + 1, downloadTask);
              break;
            } else if (i == 0) {
              downloadItems.add(0, downloadTask);
            }
          }
        }

        adapter.notifyDataSetChanged();
      }

      // This is checked after every update, because a removal or an insert can empty or fill the
      // list.
      if (downloadItems.size() == 0) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
      }
    }

    @Override
    public void onProgress(DownloadTask downloadTask) {
      for (int i = 0; i < downloadItems.size(); i++) {
        if (downloadItems.get(i).getUrl().equals(downloadTask.getUrl())) {

          downloadItems.set(i, downloadTask);

          // bindItemHolder keeps this link. A recycled holder is detached from its previous task,
          // so ticks from that task can't overwrite a row now showing a different task.
          DownloadItemHolder itemViewHolder = (DownloadItemHolder) downloadTask.getHolder();
          if (itemViewHolder != null) {
            itemViewHolder.progressBar.setProgress(downloadTask.getProgress());
            itemViewHolder.statusText.setText(downloadTask.getProgressText());
          }
          break;
        }
      }
    }
  };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_back:
        finish();
        break;
      default:
        break;
    }
  }

  /**
   * Shows a single "删除" option. Tapping it asks the manager to remove the task by URL and closes
   * the dialog.
   */
  private void showDeleteDialog(final String url) {

    final Dialog dialog = new Dialog(this);
    TextView textView = new TextView(this);
    textView.setText("删除");
    textView.setTextColor(Color.parseColor("#000000"));
    textView.setBackgroundColor(Color.parseColor("#ffffff"));
    textView.setGravity(Gravity.CENTER_HORIZONTAL);
    textView.setPadding(0, 30, 0, 30);
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        downloadManager.removeTask(url);
        dialog.dismiss();
      }
    });
    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    //设置显示的无标题样式
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    //设置添加到dialog的View
    dialog.setContentView(textView);
    //获取dialog的window
    Window window = dialog.getWindow();
    // 获取dialog的属性
    android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
    //dialog宽度为屏幕宽度的70%
    int[] screenSize = AppUtils.getScreenSize(this);
    // The width is 70% of the screen width. A 1080 px wide screen gives 756 px.
    layoutParams.width = (int) (screenSize[0] * 0.7);
    dialog.show();
  }

  private void showNetworkTip() {
    // Shown when downloading on a mobile network is not allowed. "去设置" routes to "/app/settings".
    // Cancel and dismiss do nothing.
    DialogUtils.showConfirmDialog(VideoDownloadListActivity.this,
        "运营商网络下继续缓存可能会导致超额流量, 如仍需缓存可在[设置]中开启", "去设置",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Router.getInstance().build("/app/settings").navigation(VideoDownloadListActivity.this);
          }
        }, "取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        }, new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
          }
        });
  }

  public class DownloadListAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItemHolder((DownloadItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
      return downloadItems.size();
    }

    public DownloadItemHolder createItemHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(VideoDownloadListActivity.this)
          .inflate(R.layout.layout_item_download_list, null, false);
      DownloadItemHolder itemHolder = new DownloadItemHolder(itemView);
      return itemHolder;
    }

    public void bindItemHolder(DownloadItemHolder holder, int position) {

      final DownloadTask downloadTask = downloadItems.get(position);
      final int downloadStatus = downloadTask.getStatus();

      // Holders are recycled, so the old task's link to this holder is cleared before the new task
      // takes it. onProgress relies on this link.
      if (holder.getItem() != null) {
        holder.getItem().setHolder(null);
      }
      downloadTask.setHolder(holder);
      holder.setItem(downloadTask);

      Glide.with(VideoDownloadListActivity.this).load(downloadTask.getCoverUrl())
          .a(R.drawable.portrait_default)
          .b(R.drawable.portrait_default)
          .a()
          .into(holder.coverImage);

      holder.titleText.setText(downloadTask.getTitle());

      if (downloadTask.getTotalSize() <= 0) {
        holder.sizeText.setVisibility(View.INVISIBLE);
      } else {
        holder.sizeText.setVisibility(View.VISIBLE);
        holder.sizeText.setText(downloadTask.getDownloadedSizeText() + "/" + downloadTask.getTotalSizeText());
      }

      // Color, progress bar and play button are reset on every bind, because a recycled holder may
      // still carry settings from another status. The switch below overrides them per status.
      holder.statusText.setTextColor(Color.parseColor("#f85415"));
      holder.progressBar.setProgress(downloadTask.getProgress());
      holder.progressBar.setVisibility(View.VISIBLE);
      holder.playButton.setVisibility(View.GONE);

      switch (downloadStatus) {
        case 1:
          holder.statusText.setText(downloadTask.getProgressText());
          break;
        case 2:
          holder.statusText.setText("等待中...");
          holder.statusText.setTextColor(Color.parseColor("#8f8e94"));
          break;
        case 3:
          holder.statusText.setText("已暂停");
          break;
        case 6:
          holder.statusText.setText("下载失败");
          break;
        // Finished rows hide the progress bar, show only the total size and enable the play
        // button. The button routes to "/app/video" with the extras VideoActivity reads, with
        // downloading allowed.
        case 5:
          holder.statusText.setText("已完成");
          holder.statusText.setTextColor(Color.parseColor("#8f8e94"));
          holder.progressBar.setVisibility(View.INVISIBLE);
          holder.sizeText.setText(downloadTask.getTotalSizeText());
          holder.playButton.setVisibility(View.VISIBLE);
          holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Postcard postcard = Router.getInstance().build("/app/video");
              postcard.withString("url", downloadTask.getUrl());
              postcard.withString("title", downloadTask.getTitle());
              postcard.withString("cover_url", downloadTask.getCoverUrl());
              postcard.withBoolean("is_can_download", true);
              postcard.navigation(VideoDownloadListActivity.this);

              EventTracker.track(VideoDownloadListActivity.this,
                  new EventTracker.AnalyticsEvent("parent_app_download_list_video_play_click"));
            }
          });
          break;
        case 8:
          holder.statusText.setText("网络异常");
          break;
        case 4:
          holder.statusText.setText("运营商网络自动暂停");
          break;
        case 9:
          holder.statusText.setText("文件已损坏, 点击重新缓存");
          holder.progressBar.setVisibility(View.INVISIBLE);
          holder.sizeText.setVisibility(View.INVISIBLE);
          break;
        default:
          break;
      }

      // The listener captures downloadStatus from bind time. A click therefore acts on the status
      // of the last rebind, which onTaskUpdated triggers through notifyDataSetChanged.
      holder.rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          switch (downloadStatus) {
            // Statuses 2 and 6 start the task only when a network is available. Status 3 also
            // shows the mobile-network tip if downloading on mobile data is not allowed.
            case 2:
              if (!NetworkUtils.isNetworkAvailable(VideoDownloadListActivity.this)) {
                ToastUtils.show(VideoDownloadListActivity.this, "网络异常, 请检测网络");
                return;
              }

              downloadManager.startTask(downloadTask.getUrl());
              break;
            case 3: {
              if (!NetworkUtils.isNetworkAvailable(VideoDownloadListActivity.this)) {
                ToastUtils.show(VideoDownloadListActivity.this, "网络异常, 请检测网络");
                return;
              }

              if (NetworkUtils.isMobileNetwork(VideoDownloadListActivity.this)
                  && !DownloadManager.getInstance().isMobileDownloadAllowed()) {
                showNetworkTip();
                return;
              }

              downloadManager.startTask(downloadTask.getUrl());
            }
            break;
            case 1:
              // Clicking a running task (status 1) pauses it.
              downloadManager.pauseTask(downloadTask.getUrl());
              break;
            case 4:
              showNetworkTip();
              break;
            case 6:
              if (!NetworkUtils.isNetworkAvailable(VideoDownloadListActivity.this)) {
                ToastUtils.show(VideoDownloadListActivity.this, "网络异常, 请检测网络");
                return;
              }

              downloadManager.startTask(downloadTask.getUrl());
              break;
            case 8:
              ToastUtils.show(VideoDownloadListActivity.this, "网络异常, 请检测网络");
              break;
            case 9:
              // For status 9 the task is removed and added again, so it downloads from scratch.
              downloadManager.removeTask(downloadTask.getUrl());
              downloadManager.addTask(downloadTask);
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
          showDeleteDialog(downloadTask.getUrl());
          return true;
        }
      });
    }
  }

  /**
   * Caches the row's views and the task currently bound to it. onProgress uses this holder to
   * update the row without a rebind.
   */
  public class DownloadItemHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public ImageView coverImage;
    public ImageView playButton;
    public TextView titleText;
    public TextView statusText;
    public TextView sizeText;
    public ProgressBar progressBar;

    private DownloadTask item;

    public DownloadItemHolder(View itemView) {
      super(itemView);
      rootView = itemView.findViewById(R.id.layout_root);
      coverImage = (ImageView) itemView.findViewById(R.id.img_cover);
      playButton = (ImageView) itemView.findViewById(R.id.btn_play);
      titleText = (TextView) itemView.findViewById(R.id.txt_title);
      statusText = (TextView) itemView.findViewById(R.id.txt_status);
      sizeText = (TextView) itemView.findViewById(R.id.txt_size);
      progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progress);
    }

    public void setItem(DownloadTask item) {
      this.item = item;
    }

    public DownloadTask getItem() {
      return item;
    }
  }
}
