/*
 * Keeps a per-user queue of video downloads, persists it through DownloadDao and runs at most one
 * download at a time through DownloadEngine. Every change to the queue, including the engine's
 * callbacks and connectivity broadcasts, is moved onto a single-thread executor, so those
 * mutations run one after another. Listener callbacks and toasts are posted to the main thread.
 * init must come first, because it creates the executor. startWithUser then binds a user, loads
 * the list and arms the network receiver, and stopAll tears that session down again.
 * tryStartDownload is the one gate that checks permissions, network and free space before
 * startNextTask picks a task.
 */
package com.cyvonex.filedownload;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.account.supervisor.model.LoginResult;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.filedownload.downloadcore.DownloadCallback;
import com.cyvonex.filedownload.listener.VideoDownloadEnvironmentChangeListener;
import com.cyvonex.filedownload.listener.VideoDownloadListener;

import account.AccountManager2;
import download2.DownloadDao;
import app.dialog.DialogHelper;
import download.DownloadEngine;
import download.DownloadInfo;
import app.permission2.PermissionHelper;
import app.permission.PermissionUtils;
import security.Md5Utils;
import app.core.FileUtils;
import network.NetworkUtils;
import file.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.functions.Action1;

/**
 * Most fields are read and written from runnables on the executor thread; callers outside it
 * should go through the public methods that post work there.
 */
public class VideoDownloadManager {

	/** 30天 */
	public static final long EXPIRED_TIME = 30L * 24 * 60 * 60 * 1000;
	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes, which fits in an int before widening; hasEnoughSpace
	 * refuses to start a download below this free space.
	 */
	public static final long MIN_SD_CARD_SIZE = 100 * 1024 * 1024;

	/**
	 * Created lazily by getInstance; appContext, config and executor stay null until init is
	 * called on it.
	 */
	public static VideoDownloadManager instance;

	public Context appContext;
	/**
	 * A single worker thread, so queued runnables run in submission order; prioritizeTask relies
	 * on this to have onPause run after its own runnable.
	 */
	public Executor executor;

	/**
	 * True until startWithUser and again after stopAll; while true, tryStartDownload and
	 * startNextTask do nothing, and the engine callbacks call clearState once the running task
	 * settles.
	 */
	public boolean stopped = true;
	/**
	 * Set once startNextTask has built the engine for the current user; clearState resets it so
	 * the next user gets a fresh download directory.
	 */
	public boolean downloaderInitialized;
	public VideoDownloadConfig config;

	/**
	 * Empty means no session: enqueue drops tasks, and startWithUser will not replace a non-empty
	 * value until clearState nulls it.
	 */
	public String userId = null;
	public DownloadDao database;
	/**
	 * Keyed by task URL, so the "id" and "taskId" parameters of the public methods are URLs; it
	 * mirrors taskList for lookups.
	 */
	public Map<String, VideoDownloadTask> taskMap = new HashMap<>();
	// 状态：1 下载中 2 等待 3 暂停 4 等待WiFi 5 完成 6 出错 7 已删除 8 无网络 9 已取消 10 已过期 11 无存储权限
	public List<VideoDownloadTask> taskList;

	public DownloadEngine downloader;
	/**
	 * Set by prioritizeTask; startNextTask takes it ahead of the list scan and then nulls it.
	 */
	public VideoDownloadTask pendingTask;
	/**
	 * The one task handed to the engine; it is cleared only in onCompleted, onError, onPause and
	 * clearState, and while it is non-null startNextTask starts nothing.
	 */
	public VideoDownloadTask currentTask;

	/**
	 * Starts false and is reset to false by clearState, so each new session begins with WiFi-only
	 * downloads.
	 */
	public boolean allowMobile;
	/**
	 * Limits the low-storage toast to one per run of failures; startNextTask clears it after a
	 * successful start.
	 */
	public boolean storageWarningShown;
	public List<VideoDownloadListener> listeners;
	public BroadcastReceiver networkReceiver;
	public VideoDownloadEnvironmentChangeListener environmentListener;

	/**
	 * Bound to the main looper so listener and toast work runs on the UI thread, not the executor
	 * thread.
	 */
	public Handler mainHandler = new Handler(Looper.getMainLooper());

	private VideoDownloadManager() {
	}

	public static VideoDownloadManager getInstance() {
		if (instance == null) {
			synchronized (VideoDownloadManager.class) {
				if (instance == null) {
					instance = new VideoDownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Must run before any other method; the executor created here is the only thread that mutates
	 * task state.
	 */
	public void init(Context context, VideoDownloadConfig config) {
		this.appContext = context;
		this.config = config;
		this.executor = Executors.newSingleThreadExecutor();
	}

	/**
	 * Without a token it waits for the login result and continues only on success; with a token it
	 * goes straight on, so both paths end in checkPermissionAndEnqueue.
	 */
	public void startAfterLogin(final VideoDownloadTask task) {

		if (TextUtils.isEmpty(AccountManager2.getInstance(appContext).getToken())) {
			AccountController.getInstance(appContext).getLoginResult(appContext).subscribe(new Action1<LoginResult>() {
				@Override
				public void call(LoginResult loginResult) {
					if (loginResult == null || !loginResult.isSucceed()) {
						return;
					}
					checkPermissionAndEnqueue(task);
				}
			});
			return;
		}

		checkPermissionAndEnqueue(task);
	}

	/**
	 * The directory is the configured download dir plus File.separator plus the MD5 of userId, so
	 * userId must be set first; a different user lands in a different subdirectory.
	 */
	public final void createDownloader() {
		downloader = DownloadEngine.getInstance();
		downloader.init(appContext, config.isDebug());
		// 不同用户，分开存储
		downloader.setDownloadDir(config.getDownloadDir() + File.separator + Md5Utils.md5(userId));
		downloader.setCallback(downloadCallback);
	}

	/**
	 * Opens the DAO for the current userId and rebuilds taskList and taskMap from it, repairing
	 * each row on the way.
	 */
	public final void loadTaskList() {
		database = new DownloadDao(appContext, userId);
		taskList = database.queryVideos();
		for (int i = 0; i < taskList.size(); i++) {
			VideoDownloadTask task = taskList.get(i);
			// Rows left in DELETED state have their file, list entry and database row removed
			// here, and they are not put into taskMap.
			if (task.getStatus() == DownloadStatus.DELETED) {// 把已删除的数据清掉
				FileUtils.deleteFile(task.getPath());
				// Decrementing i keeps the scan in place: removing index 2 makes i 1, and the
				// loop's i++ returns to index 2, which now holds the former index 3.
				taskList.remove(i--);
				database.deleteVideo(task);
				continue;
			}

			// A task whose file is gone goes back to WAITING so it downloads again; a COMPLETED
			// task caught here skips the expiry check below.
			if (!TextUtils.isEmpty(task.getPath()) && !new File(task.getPath()).exists()) {// 文件被删了
				task.setStatus(DownloadStatus.WAITING);
				database.updateVideo(task);
			}

			if (task.getStatus() == DownloadStatus.COMPLETED) {
				// 兼容处理数据库版本前后的问题---老数据没有时间记录
				if (task.getUpdateTime() == 0) {
					// Old rows with no timestamp get the current time, so their 30-day expiry
					// counts from this load.
					task.setUpdateTime(System.currentTimeMillis());
					database.updateVideo(task);
				}
				// 超时一个月的处理
				if (System.currentTimeMillis() - task.getUpdateTime() > EXPIRED_TIME) {
					// A task completed 31 days ago gives 31 × 86,400,000 = 2,678,400,000 ms, which
					// exceeds EXPIRED_TIME (2,592,000,000), so it becomes EXPIRED.
					task.setStatus(DownloadStatus.EXPIRED);
					database.updateVideo(task);
				}
			}

			// Expired tasks stay mapped, so hasTask still reports them and enqueue can tell them
			// apart for re-download.
			taskMap.put(task.getUrl(), task);
		}
	}

	public boolean isMobileAllowed() {
		return allowMobile;
	}

	/** 缓存id url作为唯一标识 */
	public boolean hasTask(String url) {
		VideoDownloadTask task = taskMap.get(url);
		return task != null;
	}

	/**
	 * A URL already known is ignored unless it is EXPIRED, in which case the old task is removed
	 * and a new one is inserted. The first status depends on the network at enqueue time, and then
	 * the queue is nudged to start.
	 */
	public final void enqueue(final VideoDownloadTask task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(userId)) {
					return;
				}

				VideoDownloadTask existedTask = taskMap.get(task.getUrl());
				if (existedTask != null) {
					if (existedTask.getStatus() != DownloadStatus.EXPIRED) {
						return;
					}
					// 10：已经过期，允许重新下载
					// 先删除已存在的数据
					removeTaskById(task.getUrl());
				}

				// 网络类型：1 WiFi，2 移动网络
				int networkType = NetworkUtils.getNetworkType(appContext);
				// On mobile data the task waits in PAUSE_WITH_4G unless mobile downloads are
				// allowed; with no usable network it parks as PAUSE_WITH_NO_NET.
				if (networkType == NetworkUtils.TYPE_MOBILE) {
					if (!allowMobile) {
						task.setStatus(DownloadStatus.PAUSE_WITH_4G);
					} else {
						task.setStatus(DownloadStatus.WAITING);
					}
				} else if (networkType == NetworkUtils.TYPE_WIFI) {
					task.setStatus(DownloadStatus.WAITING);
				} else {
					task.setStatus(DownloadStatus.PAUSE_WITH_NO_NET);
				}

				task.setCreateTime(System.currentTimeMillis());
				taskList.add(task);
				taskMap.put(task.getUrl(), task);
				database.insertVideo(task);

				notifyStateChanged(task);
				// It may start this task right away if nothing else is current, or leave it
				// WAITING behind the current one.
				tryStartDownload();
			}
		});
	}

	/**
	 * Runs on the caller's thread and allows duplicates, so a listener added twice is notified
	 * twice.
	 */
	public void addListener(VideoDownloadListener listener) {
		if (listener == null) {
			return;
		}

		if (listeners == null) {
			listeners = new ArrayList<>();
		}

		listeners.add(listener);
	}

	public void removeTaskAsync(final String id) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				removeTaskById(id);
			}
		});
	}

	public VideoDownloadTask getTask(String url) {
		VideoDownloadTask task = taskMap.get(url);
		return task;
	}

	public int getTaskState(String url) {
		VideoDownloadTask task = taskMap.get(url);
		return task == null ? -1 : task.getStatus();
	}

	/**
	 * Loads the list on first use when a user is bound; the listener gets a copy on the main
	 * thread, and the copy is empty when no user is set.
	 */
	public void getDownloadList(final OnGetDownloadListListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (taskList == null && !TextUtils.isEmpty(userId)) {
					loadTaskList();
				}
				
				if(listener != null) {
					final List<VideoDownloadTask> tasks = new ArrayList<>();
					if (taskList != null) {
						tasks.addAll(taskList);
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onGetDownloadListComplete(tasks);
						}
					});
					
				}
				
			}
		});
	}

	/**
	 * An unchanged value is a no-op; otherwise tryStartDownload re-runs handleNetworkType, so on
	 * mobile, enabling resumes parked tasks and disabling suspends the running one.
	 */
	public void setMobileDownloadAllowed(final boolean allowed) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (allowMobile == allowed) {
					return;
				}

				allowMobile = allowed;
				tryStartDownload();
			}
		});
	}

	public void setEnvironmentChangeListener(VideoDownloadEnvironmentChangeListener l) {
		environmentListener = l;
	}

	public void clearEnvironmentListener() {
		environmentListener = null;
	}

	public void removeListener(VideoDownloadListener listener) {
		if (listener == null) {
			return;
		}
		if (listeners == null) {
			return;
		}
		listeners.remove(listener);
	}

	/**
	 * Keeps the task in the list and database but marks it ERROR_FILE_BROKEN with no path. When it
	 * was loading, onPause later clears currentTask and moves on to the next task.
	 */
	public void cancelTask(final String taskId) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				VideoDownloadTask task = taskMap.get(taskId);
				if (task == null) {
					return;
				}

				if (currentTask != null && currentTask.getUrl().equals(taskId)
						&& currentTask.getStatus() == DownloadStatus.LOADING) {
					downloader.pause(currentTask.getUrl());
				}

				FileUtils.deleteFile(task.getPath());

				task.setStatus(DownloadStatus.ERROR_FILE_BROKEN);
				task.setPath(null);
				database.updateVideo(task);
				notifyStateChanged(task);
			}
		});
	}

	/**
	 * For the loading task the status is set before pausing, so onPause keeps PAUSE_WITH_USER and
	 * then starts the next task.
	 */
	public void pauseTask(final String taskId) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				VideoDownloadTask task = taskMap.get(taskId);
				if (task == null) {
					return;
				}

				if (currentTask != null && currentTask.getUrl().equals(taskId)
						&& currentTask.getStatus() == DownloadStatus.LOADING) {
					task.setStatus(DownloadStatus.PAUSE_WITH_USER);
					database.updateVideo(task);

					downloader.pause(currentTask.getUrl());
					return;
				}

				// 以下状态不允许 手动点击暂停
				int state = task.getStatus();
				// The network-driven status loops never include PAUSE_WITH_USER, so a user pause
				// survives connectivity changes.
				if (state == DownloadStatus.PAUSE_WITH_USER || state == DownloadStatus.COMPLETED || state == DownloadStatus.ERROR || state == DownloadStatus.DELETED) {
					return;
				}

				task.setStatus(DownloadStatus.PAUSE_WITH_USER);
				database.updateVideo(task);
				notifyStateChanged(task);
			}
		});
	}

	/** 结束下载 */
	public void stopAll() {
		// When a download is running, the pause lets onPause see stopped and call clearState;
		// otherwise the state is cleared here at once.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				stopped = true;
				if(!downloaderInitialized) {
					clearState();
				} else if (currentTask != null && currentTask.getStatus() == DownloadStatus.LOADING) {
					// 暂停回调里会在stopped时清理状态
					downloader.pause(currentTask.getUrl());
				} else {
					clearState();
				}
			}
		});
	}

	/**
	 * A second call while a user is bound is ignored, so switching users needs stopAll first.
	 * userId is set before loadTaskList because the DAO is opened for it.
	 */
	public void startWithUser(final String userId) {

		executor.execute(new Runnable() {
			@Override
			public void run() {

				if (TextUtils.isEmpty(userId)) {
					// 没有登陆情况下
					return;
				}

				if (!TextUtils.isEmpty(VideoDownloadManager.this.userId)) {
					return;
				}

				VideoDownloadManager.this.userId = userId;

				stopped = false;

				registerNetworkReceiver();

				if (taskList == null) {
					loadTaskList();
				}

				tryStartDownload();

			}
		});
	}

	/**
	 * Idempotent, because startWithUser can run again after a stop and must not register a second
	 * receiver.
	 */
	public final void registerNetworkReceiver() {
		if (networkReceiver != null) {
			return;
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new NetworkChangedReceiver();
		appContext.registerReceiver(networkReceiver, filter);
	}

	/**
	 * Drops the in-memory session, closes the DAO and releases the engine reference, so the next
	 * startWithUser rebuilds everything for that user.
	 */
	public final void clearState() {
		taskList = null;		
		taskMap.clear();
		currentTask = null;
		allowMobile = false;
		userId = null;
		
		closeDatabase();

		unregisterNetworkReceiver();

		if (downloaderInitialized) {
			downloader = null;
			downloaderInitialized = false;
		}
		
	}

	/**
	 * startNextTask calls this whenever it starts nothing; the field is kept, so the same DAO
	 * object serves later updates.
	 */
	public final void closeDatabase() {
		if(database != null) {
			database.closeDatabase();
		}
	}

	public final void unregisterNetworkReceiver() {
		if (networkReceiver != null) {
			appContext.unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}

	}

	/**
	 * Acts only when the network is usable and the task is not loading, completed or deleted. The
	 * running task is put back to WAITING and paused. Its onPause, queued after this runnable,
	 * then clears currentTask and lets startNextTask pick pendingTask.
	 */
	public void prioritizeTask(final String taskId) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				VideoDownloadTask task = taskMap.get(taskId);
				if (task == null) {
					return;
				}

				int networkType = NetworkUtils.getNetworkType(appContext);
				if (!(networkType == NetworkUtils.TYPE_WIFI || (networkType == NetworkUtils.TYPE_MOBILE
						&& allowMobile))) {
					return;
				}

				// 以下状态不允许操作
				if (task.getStatus() == DownloadStatus.LOADING
						|| task.getStatus() == DownloadStatus.COMPLETED
						|| task.getStatus() == DownloadStatus.DELETED) {
					return;
				}

				if (currentTask != null && currentTask.getStatus() == DownloadStatus.LOADING) {
					currentTask.setStatus(DownloadStatus.WAITING);
					downloader.pause(currentTask.getUrl());
				}

				pendingTask = task;
				// With a download still running, currentTask is still set here, so this call
				// starts nothing and the switch happens in onPause.
				tryStartDownload();
			}
		});
	}

	/**
	 * Posts to the main thread, so listeners see the task object as it is when the runnable runs,
	 * which may be after further updates.
	 */
	public final void notifyProgress(final VideoDownloadTask task) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners != null) {
					for (VideoDownloadListener downloadListener : listeners) {
						downloadListener.onProgress(task);
					}
				}
			}
		});

	}

	public final void notifyStateChanged(final VideoDownloadTask task) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners != null) {
					for (VideoDownloadListener downloadListener : listeners) {
						downloadListener.onStateChanged(task);
					}
				}
			}
		});

	}

	public final void showMobileDataToast() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (StorageUtils.isAppInForeground(appContext)) {
					Toast.makeText(appContext, "您正在使用移动网络流量缓存视频", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Reached only from notifySpaceInsufficient's main-thread runnable.
	 */
	public final void showLowStorageToast() {
		if (!storageWarningShown) {
			storageWarningShown = true;
			Toast.makeText(appContext, "内存不足, 请清理后重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only when the app is in the foreground; an environment listener returning true takes over,
	 * and otherwise the one-shot toast is shown.
	 */
	public final void notifySpaceInsufficient() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (StorageUtils.isAppInForeground(appContext)) {
					if (environmentListener != null && environmentListener.onSDSpaceInsufficient()) {
						return;
					}

					showLowStorageToast();
				}
			}
		});

	}

	/**
	 * Hands each connectivity broadcast to the executor, where tryStartDownload re-evaluates
	 * network, permission and space for the whole list.
	 */
	public class NetworkChangedReceiver extends BroadcastReceiver {
		private NetworkChangedReceiver() {
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
			executor.execute(new Runnable() {
				@Override
				public void run() {
					if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						tryStartDownload();
					}
				}
			});
		}

	}

	/**
	 * Returns whether downloading may go on; besides the decision, it rewrites the parked statuses
	 * of the whole list to match the current network.
	 */
	public final boolean handleNetworkType(int networkType) {

		if (networkType == NetworkUtils.TYPE_WIFI) {
			resumeTasksOnNetwork();
			return true;
		} else if (networkType == NetworkUtils.TYPE_MOBILE) {
			if (allowMobile) {
				resumeTasksOnWifi();
				return true;
			} else {
				suspendTasks();
				return false;
			}
		} else {
			markTasksNetworkError();
			return false;
		}
	}

	/**
	 * Network-parked, waiting and loading tasks become PAUSE_WITH_NO_PERMISSION. These statuses
	 * are only notified, not written to the database.
	 */
	public final void markTasksStorageDenied() {
		if (currentTask != null) {
			downloader.pause(currentTask.getUrl());
		}

		for (VideoDownloadTask task : taskList) {
			int state = task.getStatus();
			if ((state == DownloadStatus.ERROR && task.getErrorCode() == DownloadEngine.ERROR_NET) || state == DownloadStatus.LOADING
					|| state == DownloadStatus.PAUSE_WITH_4G
					|| state == DownloadStatus.PAUSE_WITH_NO_NET || state == DownloadStatus.WAITING) {
				task.setStatus(DownloadStatus.PAUSE_WITH_NO_PERMISSION);
				notifyStateChanged(task);
			}
		}

	}

	/**
	 * Unlike the permission and mobile cases, the running download is not paused here, and
	 * currentTask stays set.
	 */
	public final void markTasksNetworkError() {
		for (VideoDownloadTask task : taskList) {
			int state = task.getStatus();
			if ((state == DownloadStatus.ERROR && task.getErrorCode() == DownloadEngine.ERROR_NET) || state == DownloadStatus.LOADING
					|| state == DownloadStatus.PAUSE_WITH_NO_PERMISSION
					|| state == DownloadStatus.PAUSE_WITH_4G || state == DownloadStatus.WAITING) {
				task.setStatus(DownloadStatus.PAUSE_WITH_NO_NET);
				notifyStateChanged(task);
			}
		}

	}

	/**
	 * Only returns parked tasks to WAITING; the actual start happens later in startNextTask.
	 */
	public final void resumeTasksOnNetwork() {
		for (VideoDownloadTask task : taskList) {
			int state = task.getStatus();
			if ((state == DownloadStatus.ERROR && task.getErrorCode() == DownloadEngine.ERROR_NET) || state == DownloadStatus.PAUSE_WITH_NO_PERMISSION
					|| state == DownloadStatus.PAUSE_WITH_NO_NET
					|| state == DownloadStatus.PAUSE_WITH_4G) {
				task.setStatus(DownloadStatus.WAITING);
				notifyStateChanged(task);
			}
		}

	}

	/**
	 * A running task is only marked DELETED and paused; onPause then sees that status and calls
	 * deleteTask.
	 */
	public final void removeTaskById(String id) {
		VideoDownloadTask task = taskMap.get(id);
		if (task == null) {
			return;
		}

		// 如果是正在下载，先暂停，
		// 然后回调里面把数据库的数据删除
		if (currentTask != null && currentTask.getUrl().equals(id)
				&& currentTask.getStatus() == DownloadStatus.LOADING) {
			task.setStatus(DownloadStatus.DELETED);
			downloader.pause(currentTask.getUrl());
		} else {
			deleteTask(task);
		}
	}

	/**
	 * Removes the task from disk, the database, the list and the map. Later engine callbacks for
	 * this URL therefore find no task and are ignored.
	 */
	public final void deleteTask(VideoDownloadTask task) {
		FileUtils.deleteFile(task.getPath());

		task.setStatus(DownloadStatus.DELETED);
		database.deleteVideo(task);
		taskList.remove(task);
		taskMap.remove(task.getUrl());
		notifyStateChanged(task);

		tryStartDownload();
	}

	/**
	 * Used for mobile data once it is allowed, and it applies the same status rules as
	 * resumeTasksOnNetwork.
	 */
	public final void resumeTasksOnWifi() {
		for (VideoDownloadTask task : taskList) {
			int state = task.getStatus();
			if ((state == DownloadStatus.ERROR && task.getErrorCode() == DownloadEngine.ERROR_NET) || state == DownloadStatus.PAUSE_WITH_NO_PERMISSION
					|| state == DownloadStatus.PAUSE_WITH_NO_NET
					|| state == DownloadStatus.PAUSE_WITH_4G) {
				task.setStatus(DownloadStatus.WAITING);
				notifyStateChanged(task);
			}
		}
	}

	/**
	 * The loading task is re-marked PAUSE_WITH_4G before onPause runs, so onPause keeps it parked
	 * instead of deleting it.
	 */
	public final void suspendTasks() {
		if (currentTask != null) {
			downloader.pause(currentTask.getUrl());
		}

		for (VideoDownloadTask task : taskList) {
			int state = task.getStatus();
			if ((state == DownloadStatus.ERROR && task.getErrorCode() == DownloadEngine.ERROR_NET) || state == DownloadStatus.LOADING
					|| state == DownloadStatus.PAUSE_WITH_NO_PERMISSION
					|| state == DownloadStatus.PAUSE_WITH_NO_NET || state == DownloadStatus.WAITING) {
				task.setStatus(DownloadStatus.PAUSE_WITH_4G);
				notifyStateChanged(task);
			}
		}
	}

	public final boolean hasEnoughSpace() {
		return (StorageUtils.getAvailableStorage(appContext) >= MIN_SD_CARD_SIZE);
	}

	/**
	 * The gates run in order: stopped, storage permission, network, free space. Any failing gate
	 * returns before startNextTask, and the network gate also updates the list's statuses.
	 */
	public final void tryStartDownload() {
		if (stopped) {
			return;
		}

		if (!PermissionUtils.hasPermissions(appContext, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			markTasksStorageDenied();
			return;
		}

		int networkType = NetworkUtils.getNetworkType(appContext);
		if (!handleNetworkType(networkType)) {
			return;
		}

		if (!hasEnoughSpace()) {
			notifySpaceInsufficient();
			return;
		}

		if (networkType == NetworkUtils.TYPE_MOBILE) {
			showMobileDataToast();
		}

		startNextTask();
	}

	/**
	 * With no pending task, a LOADING task wins, otherwise the first WAITING one. For [WAITING A,
	 * WAITING B, LOADING C], A is picked and then C replaces it at the break. For [WAITING A,
	 * WAITING B], A stays, because currentTask is no longer null when B is seen.
	 */
	public final void startNextTask() {

		if (currentTask != null) {
			closeDatabase();
			return;
		}

		if (stopped) {
			closeDatabase();
			return;
		}

		if (!downloaderInitialized) {
			createDownloader();
			downloaderInitialized = true;
		}

		if (pendingTask == null) {
			for (VideoDownloadTask task : taskList) {
				if (task.getStatus() == DownloadStatus.LOADING) {
					currentTask = task;
					break;
				} else if (task.getStatus() == DownloadStatus.WAITING && currentTask == null) {
					currentTask = task;
				}
			}
		} else {
			currentTask = pendingTask;
			pendingTask = null;
		}

		// The status is persisted before the engine starts, so an immediate engine callback finds
		// the task already LOADING.
		if (currentTask != null) {
			currentTask.setStatus(DownloadStatus.LOADING);
			database.updateVideo(currentTask);
			downloader.start(currentTask.getUrl());

			currentTask.setSpeed(0);
			notifyStateChanged(currentTask);// 刷新状态，更新为正在下载
			storageWarningShown = false;
		} else {
			closeDatabase();
		}

	}

	/**
	 * Each engine callback re-posts its work to the executor, so task state changes only on that
	 * thread. Tasks are found by URL, and unknown URLs are dropped.
	 */
	public DownloadCallback downloadCallback = new DownloadCallback() {
		@Override
		public void onStart(final DownloadInfo info) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					VideoDownloadTask task = taskMap.get(info.getUrl());
					if (task == null) {
						return;
					}

					task.setPath(info.getPath());
					task.setStatus(DownloadStatus.LOADING);
					task.setTotalBytes(info.getTotalBytes());

					notifyStateChanged(task);
					database.updateVideo(task);
				}
			});
		}

		@Override
		public void onCompleted(final DownloadInfo info) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					VideoDownloadTask task = taskMap.get(info.getUrl());
					if (task == null) {
						return;
					}

					task.setStatus(DownloadStatus.COMPLETED);
					// This timestamp is what loadTaskList compares with EXPIRED_TIME to expire
					// completed downloads.
					task.setUpdateTime(System.currentTimeMillis());// 设置下载完成时间
					task.setPath(info.getPath());
					notifyStateChanged(task);
					// 更新数据库
					database.updateVideo(task);
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							if (StorageUtils.isAppInForeground(appContext)) {
								Toast.makeText(appContext, "视频缓存成功", Toast.LENGTH_SHORT).show();
							}
						}
					});

					// currentTask must be null before tryStartDownload, or startNextTask would
					// refuse to start the next task.
					currentTask = null;
					tryStartDownload();

					// tryStartDownload does nothing while stopped, so after stopAll the session is
					// torn down here instead.
					if (stopped) {
						clearState();
					}
				}
			});

		}

		@Override
		public void onError(final DownloadInfo info, final int state, String msg) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					VideoDownloadTask task = taskMap.get(info.getUrl());
					if (task == null) {
						return;
					}

					task.setDownloadedBytes(info.getDownloadedBytes());
					task.setErrorCode(state);

					currentTask = null;
					// Other errors mark the task ERROR and move on. A network error parks it as
					// PAUSE_WITH_NO_NET without restarting, and the next connectivity broadcast or
					// resume loop returns it to WAITING.
					if (state != DownloadEngine.ERROR_NET) {
						task.setStatus(DownloadStatus.ERROR);
						tryStartDownload();
					} else {
						task.setStatus(DownloadStatus.PAUSE_WITH_NO_NET);
					}

					// When a next task was started above, its LOADING notice is posted before this
					// task's error notice.
					notifyStateChanged(task);
					database.updateVideo(task);

					if (stopped) {
						clearState();
					}
				}
			});
		}

		@Override
		public void onProgress(final DownloadInfo info) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					VideoDownloadTask task = taskMap.get(info.getUrl());
					if (task == null) {
						return;
					}

					task.setDownloadedBytes(info.getDownloadedBytes());
					task.setTotalBytes(info.getTotalBytes());
					task.setSpeed(info.getSpeed());
					notifyProgress(task);
					// Each progress report is written to the database as it arrives.
					database.updateVideo(task);
				}
			});
		}

		@Override
		public void onPause(final DownloadInfo info) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					VideoDownloadTask task = taskMap.get(info.getUrl());
					if (task == null) {
						return;
					}

					task.setDownloadedBytes(info.getDownloadedBytes());
					task.setTotalBytes(info.getTotalBytes());
					database.updateVideo(task);

					currentTask = null;
					// DELETED is set only by removeTaskById before pausing. Any other status set
					// before the pause, such as PAUSE_WITH_USER, WAITING or PAUSE_WITH_4G, is
					// kept, and the queue moves on.
					if (task.getStatus() == DownloadStatus.DELETED) {
						deleteTask(task);
					} else {
						notifyStateChanged(task);
						tryStartDownload();
					}

					if (stopped) {
						clearState();
					}
				}
			});

		}
	};

	/**
	 * All three permission outcomes end in enqueue; without the permission, tryStartDownload later
	 * parks the task as PAUSE_WITH_NO_PERMISSION.
	 */
	public final void checkPermissionAndEnqueue(final VideoDownloadTask task) {

		String[] permissions;
		// Below JELLY_BEAN only the write permission is requested, because READ_EXTERNAL_STORAGE
		// was added in that API level.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		} else {
			permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE };
		}

		PermissionHelper.requestPermissions(appContext, permissions, new OnRequestPermissionResult() {
			@Override
			public void onPermissionRequestSuccess() {
				enqueue(task);
			}

			@Override
			public void onPermissionRequestDenied() {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(appContext, "缓存视频前请先开启外部存储读写权限", Toast.LENGTH_SHORT).show();
					}
				});
				enqueue(task);
			}

			@Override
			public void onPermissionRequestNeverAskAgain() {
				// 弹窗提示权限
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The dialog needs a visible activity; with none, it is skipped, but the
						// task is still enqueued below.
						final Activity activity = BaseActivityLifecycle.getTopActivity();
						if (activity == null) {
							return;
						}

						DialogHelper.showDialog(activity, "提示", "缓存视频需要开启外部存储读写权限！赶快去开启吧~", "去设置",
								new DialogInterface.OnClickListener() {
									@SensorsDataInstrumented
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Opens the system app-details settings screen for this
										// package so the user can grant storage access.
										Intent intent = new Intent();
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
										intent.setData(Uri.parse("package:" + activity.getPackageName()));
										intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										dialog.dismiss();
										activity.startActivity(intent);
										SensorsDataAutoTrackHelper.trackDialog(dialog, which);
									}
								}, "取消", new DialogInterface.OnClickListener() {
									@SensorsDataInstrumented
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										SensorsDataAutoTrackHelper.trackDialog(dialog, which);
									}
								}, null);

					}
				});
				enqueue(task);
			}
		});

	}

	/**
	 * Called on the main thread with a copy of the task list taken on the executor thread.
	 */
	public interface OnGetDownloadListListener {
		void onGetDownloadListComplete(List<VideoDownloadTask> list);
	}

}
