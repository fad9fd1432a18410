/*
 * Holds one download request (URL, target file path, optional MD5 hash and callback) together with
 * its lifecycle state, and forwards user actions to the manager singleton. start() queues the task
 * from the created, stopped or finished state. pause() and stop() move a running task into a
 * pausing or stopping state, which onFinish resolves when the channel's worker ends; a waiting
 * task changes state at once. Callbacks are posted to a Handler on the main looper, so they run on
 * the main thread whichever thread the channel reports from.
 */
package com.obverix.musdk.downloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obverix.musdk.logger.MuLog;

import java.io.File;

public class DownloadTask {

	public static final String TAG = "DownloadTask";

	public String downloadUrl = null;
	public String fileName = null;
	public String hashCode = null;
	public DownloadEventCallBack callback = null;

	/**
	 * Set by the channel while it runs this task and cleared when it finishes; a non-null value
	 * means there is a download that pause or stop can cancel.
	 */
	public DownloadChannel bindDownloadChannel = null;

	/**
	 * Holds one of the STATE_ constants, and every method that changes it does so under this
	 * task's monitor.
	 */
	public int state = STATE_CREATE;

	/** 创建 */
	public static final int STATE_CREATE = 0;

	/** 等待中 */
	public static final int STATE_WAITING = 1;

	/** 下载中 */
	public static final int STATE_RUNNING = 2;

	/** 已暂停 */
	public static final int STATE_PAUSED = 3;

	/** stopped(停止状态) 下载暂停，但任务取消，没有断点续传 ,文件删除 */
	public static final int STATE_STOP = 4;

	/** pausing(正在暂停) */
	public static final int STATE_PAUSING = 5;

	/** stoping(正在停止) */
	public static final int STATE_STOPPING = 6;

	/** finished to be done(下载完成) */
	public static final int STATE_FINISHED = 7;

	public Handler mHandler;

	public DownloadTask(String downloadUrl, String fileName,
			DownloadEventCallBack cb) {
		this(downloadUrl, fileName, null, cb);
	}

	public DownloadTask(String downloadUrl, String fileName, String hashCode) {
		this(downloadUrl, fileName, hashCode, null);
	}

	public DownloadTask(String downloadUrl, String fileName, String hashCode,
			DownloadEventCallBack cb) {
		// Only the URL and the file name are required: a null hash skips the MD5 check, and a null
		// callback silences all notifications.
		if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(fileName)) {
			throw new IllegalArgumentException(
					"Download url or fileName must be not empty!");
		}
		this.downloadUrl = downloadUrl;
		this.fileName = fileName;
		this.hashCode = hashCode;
		this.callback = cb;
		this.state = STATE_CREATE;

		// Bound to the main looper, so callbacks run on the main thread even when the task is
		// built on a worker thread.
		mHandler = new Handler(Looper.getMainLooper());
	}

	public void clearBindDownloadChannel() {
		bindDownloadChannel = null;
	}

	public DownloadChannel getBindDownloadChannel() {
		return bindDownloadChannel;
	}

	public int getState() {
		return state;
	}

	public boolean isWaiting() {
		return state == STATE_WAITING;
	}

	public void onExecute() {
		synchronized (this) {
			state = STATE_RUNNING;
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (DownloadTask.this.callback != null) {
						MuLog.debug(
								TAG, "onStart");
						DownloadTask.this.callback.onStart();
					}
				}
			});
		}
	}

	/**
	 * Called on the channel's worker thread, and the state before the call decides the outcome.
	 * Pausing becomes paused, and stopping becomes stopped with the partial file deleted, so
	 * neither reports success or failure. Only a task that is still running becomes finished and
	 * receives onSuccess or onFailure according to result.
	 */
	public void onFinish(boolean result) {
		synchronized (this) {
			if (this.state == STATE_PAUSING) {
				this.state = STATE_PAUSED;
			} else if (this.state == STATE_STOPPING) {
				this.state = STATE_STOP;
			} else if (this.state == STATE_RUNNING) {
				this.state = STATE_FINISHED;
			}
		}
		if (state == STATE_STOP) {
			File file = new File(fileName);
			if (file.exists()) {
				// Deleting the file here makes a stopped task restart from byte 0 when started
				// again, whereas a paused task keeps its partial file.
				file.delete();
			}
		} else if (state == STATE_FINISHED) {
			if (result) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (DownloadTask.this.callback != null) {
							MuLog.debug(
									TAG, "onSuccess");
							DownloadTask.this.callback.onSuccess();
						}
					}
				});
			} else {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (DownloadTask.this.callback != null) {
							MuLog.debug(
									TAG, "onFailure");
							DownloadTask.this.callback.onFailure();
						}
					}
				});
			}
		}
	}

	/**
	 * The value is posted unchanged; the channel calls this only when the whole percentage
	 * changes.
	 */
	public void onProgress(final int progress) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (DownloadTask.this.callback != null) {
					MuLog.debug(
							TAG, "progress:" + progress);
					DownloadTask.this.callback.onProgress(progress);
				}
			}
		});
	}

	public void pause() {
		// The manager's lock is taken before the task's, in the order the manager takes them when it
		// starts a task (onExecute), so a pause and a start of the same task cannot deadlock.
		synchronized (DownloadManager.getInstance()) {
			synchronized (this) {
				if (state == STATE_RUNNING || state == STATE_WAITING) {
					// A waiting task is only taken out of the queue, so it becomes paused at once.
					// A running task stays in the pausing state until its channel sees the cancel
					// and calls onFinish.
					int lastState = state;
					state = STATE_PAUSING;
					DownloadManager.getInstance().pauseTask(this);

					if (lastState == STATE_WAITING) {
						state = STATE_PAUSED;
					}
				}
			}
		}
	}

	public void resume() {
		synchronized (this) {
			// Only a paused task resumes. A pausing task is still winding down on its channel, so
			// calling resume right after pausing a running task does nothing until onFinish has
			// run.
			if (this.state == STATE_PAUSED) {
				state = STATE_WAITING;
				DownloadManager.getInstance().resumeTask(this);
			}
		}
	}

	public void setBindDownloadChannel(DownloadChannel bindDownloadChannel) {
		this.bindDownloadChannel = bindDownloadChannel;
	}

	public void start() {
		synchronized (this) {
			// Finished and stopped tasks can be started again and go back into the waiting queue.
			if (this.state == STATE_CREATE || this.state == STATE_STOP
					|| this.state == STATE_FINISHED) {
				state = STATE_WAITING;
				DownloadManager.getInstance().addTask(this);
			}
		}
	}

	public void stop() {
		// Manager's lock first, as in pause(): the manager takes it before the task's in onExecute.
		synchronized (DownloadManager.getInstance()) {
			synchronized (this) {
				if (state == STATE_RUNNING || state == STATE_WAITING
						|| state == STATE_PAUSING || state == STATE_PAUSED) {
					// A pausing task is included here, so stopping one whose channel has not
					// finished yet turns the pending pause into a stop, and onFinish then deletes
					// the file.
					int oldState = state;
					// 任务state stopping状态
					state = STATE_STOPPING;

					// 从队列移除并取消正在执行的下载
					DownloadManager.getInstance().stopTask(this);
					// 未在下载中的任务直接进入停止状态
					if (oldState == STATE_WAITING || oldState == STATE_PAUSED) {
						state = STATE_STOP;
					}
				}
			}
		}
	}
}
