/*
 * Schedules download tasks onto at most MAX_CHANNEL channels, which share one OkHttpClient and a
 * fixed pool with the same number of worker threads. Tasks wait in a FIFO queue. addTask,
 * resumeTask and doneTask each try to start one waiting task on an idle channel, and channels are
 * created lazily up to the limit. Pausing and stopping remove a task from the queue and cancel its
 * bound channel. Paused tasks are kept in a list so that startAllTask can resume them, and changes
 * to the queue and that list happen under the manager's own monitor.
 */
package com.obverix.musdk.downloader;

import com.obverix.musdk.logger.MuLog;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class DownloadManager {

	public final static String TAG = "DownloadManager";

	/**
	 * This value also sizes the thread pool, so each channel's runnable can have a worker thread
	 * of its own.
	 */
	public final static int MAX_CHANNEL = 2;
	public static final int DOWNLOAD_CONNECT_TIMEOUT = 30 * 1000;
	public static final int DOWNLOAD_READ_TIMEOUT = 120 * 1000;
	public static final int DOWNLOAD_WRITE_TIMEOUT = 120 * 1000;

	public static DownloadManager instance;

	public ArrayList<DownloadChannel> mDownloadChannels;
	public DownloadTaskQueue mWaitTaskQueue;
	public ArrayList<DownloadTask> mPauseTaskList;
	public OkHttpClient mOkHttpClient;

	public ExecutorService threadPool;

	public DownloadManager() {
		mDownloadChannels = new ArrayList<DownloadChannel>();
		ThreadFactory f = new ThreadFactory() {

			private final AtomicInteger mCount = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "Download worker thread #"
						+ mCount.getAndIncrement());
			}
		};
		threadPool = Executors.newFixedThreadPool(MAX_CHANNEL, f);

		mWaitTaskQueue = new DownloadTaskQueue();
		mPauseTaskList = new ArrayList<DownloadTask>();
		mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(DOWNLOAD_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
				.readTimeout(DOWNLOAD_READ_TIMEOUT, TimeUnit.MILLISECONDS)
				.writeTimeout(DOWNLOAD_WRITE_TIMEOUT, TimeUnit.MILLISECONDS).build();
	}

	/**
	 * Returns a channel already marked busy, or null when every existing channel is busy and the
	 * limit is reached. With MAX_CHANNEL at 2, a call made while two busy channels exist returns
	 * null.
	 */
	private DownloadChannel getIdleChannel() {
		if (mDownloadChannels.size() < MAX_CHANNEL) {
			DownloadChannel channel = new DownloadChannel(mOkHttpClient,
					threadPool);
			mDownloadChannels.add(channel);
			channel.use();
			return channel;
		}

		for (DownloadChannel channel : mDownloadChannels) {
			if (channel.isIdle()) {
				channel.use();
				return channel;
			}
		}

		return null;
	}

	public static DownloadManager getInstance() {
		// The outer check skips the lock once the instance exists; the inner check stops two
		// threads that both saw null from each creating a manager.
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Starts at most one task per call, and callers hold the manager lock. If a channel was
	 * claimed but the queue turned out empty, free() returns it so it is not left marked busy.
	 */
	private void notifyExecuteTask() {
		if (mWaitTaskQueue.size() > 0) {
			DownloadChannel channel = getIdleChannel();
			if (channel == null) {
				MuLog.debug(TAG, "当前没有空闲通道！");
				return;
			}

			DownloadTask task = mWaitTaskQueue.poll();
			if (task != null) {
				channel.executeTask(task);
			} else {
				channel.free();
			}
		}
	}

	public void addTask(DownloadTask task) {
		synchronized (this) {
			mWaitTaskQueue.enqueue(task);
			MuLog.debug(TAG, "mWaitTaskQueue size:" + mWaitTaskQueue.size());
			notifyExecuteTask();
		}
	}

	/**
	 * @param task
	 * @param result 是否下载成功
	 */
	public void doneTask(DownloadTask task, boolean result) {
		synchronized (this) {
			// Runs when a channel finishes, whatever the result, so the freed channel can pick up
			// the next waiting task.
			notifyExecuteTask();
		}
	}

	/*
	 * 停止下载任务
	 */
	public void stopTask(DownloadTask task) {
		synchronized (this) {
			// The task may be waiting, paused or running. Removing it from both collections and
			// cancelling any bound channel covers each case, and removing a task that is not
			// present does nothing.
			mWaitTaskQueue.remove(task);
			mPauseTaskList.remove(task);

			if (task.getBindDownloadChannel() != null) {
				task.getBindDownloadChannel().cancel();
			}
		}
	}

	/*
	 * 暂停下载任务
	 */
	public void pauseTask(DownloadTask task) {
		synchronized (this) {
			mWaitTaskQueue.remove(task);

			if (task.getBindDownloadChannel() != null) {
				task.getBindDownloadChannel().cancel();
			}

			// The task is listed as paused even while its channel is still finishing
			// asynchronously after seeing the cancel flag.
			mPauseTaskList.add(task);
		}
	}

	/*
	 * 恢复下载任务
	 */
	public void resumeTask(DownloadTask task) {
		synchronized (this) {
			mPauseTaskList.remove(task);
			mWaitTaskQueue.enqueue(task);
			notifyExecuteTask();
		}

	}

	/**
	 * 开启所有的暂停任务
	 */
	public void startAllTask() {
		MuLog.debug(TAG, "start all 的当前暂停任务数:" + mPauseTaskList.size());
		if (mPauseTaskList.size() > 0) {
			// Loops over a copy because each task.resume() reaches resumeTask, which removes that
			// task from mPauseTaskList while the loop is running.
			ArrayList<DownloadTask> list = new ArrayList<DownloadTask>(
					mPauseTaskList);
			for (DownloadTask task : list) {
				task.resume();
			}
		}
	}
}
