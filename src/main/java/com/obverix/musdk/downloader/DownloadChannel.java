/*
 * Runs one download at a time on a shared thread pool and reports the outcome to its task and to
 * the manager singleton. The manager marks a channel busy with use(), and then executeTask binds
 * the task, tells it that it is running and queues a DownloadRunnable. The runnable resumes from
 * the existing file length with an HTTP Range request, writes through a RandomAccessFile, reports
 * percent changes and stops early once the canceled flag is set. When a hash was given, it also
 * checks the file's MD5. finished() then unbinds the task, hands it the result, marks the channel
 * idle and asks the manager to start the next waiting task.
 */
package com.obverix.musdk.downloader;

import android.text.TextUtils;

import com.obverix.musdk.base.utils.Md5Util;
import com.obverix.musdk.logger.MuLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadChannel {

	public static final String TAG = "DownloadChannel";

	/** 忙 */
	public static final int STATE_BUSY = 1;
	/** 闲 */
	public static final int STATE_IDLE = 2;

	/**
	 * Set by cancel() from another thread and checked after each buffer write; executeTask resets
	 * it so that a cancel meant for the previous task does not stop the next one.
	 */
	public boolean canceled = false;

	public OkHttpClient mOkHttpClient;
	/**
	 * Holds STATE_BUSY or STATE_IDLE; only use() sets it busy, and free() or finished() set it
	 * back to idle.
	 */
	public int state;

	public DownloadTask mDownloadTask;

	public ExecutorService threadPool;

	public DownloadChannel(OkHttpClient okHttpClient, ExecutorService pool) {
		mOkHttpClient = okHttpClient;
		state = STATE_IDLE;
		threadPool = pool;
	}

	/**
	 * The link goes both ways so that the manager can reach this channel through the task to
	 * cancel it.
	 */
	private void bindTask(DownloadTask task) {
		mDownloadTask = task;
		mDownloadTask.setBindDownloadChannel(this);
	}

	/**
	 * The task is kept in a local because unBindTask nulls the field. The channel is marked idle
	 * before doneTask so the manager's search for an idle channel can reuse this same channel for
	 * the next queued task.
	 */
	private void finished(boolean result) {
		DownloadTask task = mDownloadTask;
		unBindTask();
		task.onFinish(result);
		state = STATE_IDLE;
		DownloadManager.getInstance().doneTask(task, result);
	}

	private void progress(int percent) {
		mDownloadTask.onProgress(percent);
	}

	private void unBindTask() {
		mDownloadTask.clearBindDownloadChannel();
		mDownloadTask = null;
	}

	public void cancel() {
		canceled = true;
	}

	/**
	 * Expects the manager to have already marked the channel busy; the runnable receives the
	 * task's file name, URL and hash as constructor arguments.
	 */
	public void executeTask(DownloadTask task) {
		// 重置取消标示
		canceled = false;
		bindTask(task);
		task.onExecute();
		MuLog.debug(TAG, "start download:" + task.downloadUrl);
		// 执行下载任务
		threadPool.execute(new DownloadRunnable(mDownloadTask.fileName,
				mDownloadTask.downloadUrl, mDownloadTask.hashCode));
	}

	public void free() {
		state = STATE_IDLE;
	}

	public boolean isIdle() {
		return state == DownloadChannel.STATE_IDLE;
	}

	public void use() {
		state = DownloadChannel.STATE_BUSY;
	}

	private class DownloadRunnable implements Runnable {

		public String fileName;
		public String url = null;
		public String hashCode = null;

		public DownloadRunnable(String fileName, String downloadUrl,
				String hash) {
			this.fileName = fileName;
			this.url = downloadUrl;
			hashCode = hash;
		}

		/**
		 * Returns true when the stream ends or is canceled without an IOException and, if a hash
		 * was given, the file's MD5 matches it. Returns false on a directory creation failure, a
		 * non-416 HTTP error, a failed retry after a 416, an IOException or a hash mismatch.
		 */
		private boolean download() {
			int downloadedBytes = 0; // 已下载的字节数
			Response response = null;
			RandomAccessFile stream = null;

			File f = new File(fileName);
			// 文件已经存在,得到文件大小(即已经完成下载的大小)
			if (f.exists()) {
				// An existing file counts as a partial download, and its length becomes the resume
				// offset; for example, a 5000-byte file leads to a request for bytes=5000-.
				downloadedBytes = (int) f.length();
			} else {
				// 创建文件所属目录
				File dirFile = f.getParentFile();
				// A null parent means a bare file name, which has no directory to create.
				if (dirFile != null && !dirFile.exists()) {
					if (!dirFile.mkdirs()) {
						MuLog.debug(
								TAG,
								dirFile.getAbsolutePath()
										+ " 文件目录创建失败!");
						return false;
					}
				}
			}

			// 已下载的文件大小为0: 下载文件从头开始下载
			// 已下载的文件大小>0: 从已下载的文件处继续下载(断点续传的实现原理和实现方式)
			Request request = new Request.Builder()
					.url(url)
					.addHeader("Range", "bytes=" + downloadedBytes + "-").tag(this)
					.build();
			try {
				response = mOkHttpClient.newCall(request).execute();
				// 服务器返回：200 ok, 206 Partial(部分) Content(返回实体)
				if (response.isSuccessful()) {
					// 状态码206部分内容
					if (response.code() != 206) {
						if (f.exists()) {
							f.delete();
						}
						downloadedBytes = 0;
					}
				} else {
					// A 416 reply means the requested offset cannot be served, for example when
					// the local file is already as long as the resource, so the request is
					// repeated without a Range header and the download starts from scratch.
					if (response.code() == 416) {
						response = mOkHttpClient.newCall(
								new Request.Builder().url(url).tag(this)
										.build()).execute();
						if (f.exists()) {
							f.delete();
						}
						downloadedBytes = 0;
						if (!response.isSuccessful()) {
							MuLog.debug(
									TAG, url
											+ " 请求失败!");
							return false;
						}
					} else {
						MuLog.debug(TAG, url + " 请求失败!");
						return false;
					}
				}
				// The body length covers only the remaining bytes, so the offset is added to get
				// the full size: 5000 bytes on disk plus a 3000-byte body gives 8000.
				int totalBytes = (int) response.body().contentLength()
						+ downloadedBytes;
				int part = 0;
				stream = new RandomAccessFile(f, "rw");
				// Seeking to the offset makes writing continue after the bytes already on disk;
				// after a restart the offset is 0 and the old file has been deleted.
				stream.seek(downloadedBytes);

				InputStream in = response.body().byteStream();
				BufferedInputStream buf = new BufferedInputStream(in);
				byte[] buffer = new byte[2048];
				int length = -1;
				while ((length = buf.read(buffer)) != -1) {
					downloadedBytes += length;
					stream.write(buffer, 0, length);

					// The long cast keeps downloadedBytes * 100 from overflowing an int; for
					// example, 6000 of 8000 bytes gives 75. The callback fires only when the whole
					// percent changes, not on every 2048-byte read.
					int progress = (int) ((long) downloadedBytes * 100 / totalBytes);
					if (progress != part) {
						part = progress;
						progress(part);
					}
					// 用户执行了取消下载操作
					if (canceled) {
						// Leaving the loop keeps the bytes written so far, so a later run can
						// resume from them.
						break;
					}
				}
			} catch (IOException ex) {
				MuLog.debug(TAG,
						"fileName:" + fileName + " download failed!", ex);
				return false;
			} finally {
				// Runs on every path, including the early returns inside the try, so the file and
				// the response body are both closed.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException ex) {
						MuLog.debug(TAG, ex.getMessage());
					}
				}
				if (response != null && response.body() != null) {
					try {
						response.body().close();
					} catch (Exception e) {
						MuLog.error(TAG, e.getMessage());
					}
				}
			}

			// The check runs after the file has been closed, so the digest covers every written
			// byte; the comparison ignores case, so upper- and lower-case hex both match.
			if (!TextUtils.isEmpty(hashCode)) {
				String calculatedMD5 = Md5Util.getFileMd5(fileName);
				if (!hashCode.equalsIgnoreCase(calculatedMD5)) {
					MuLog.error(TAG,
							"input params' hashcode is " + hashCode
									+ " , but calculate file's md5 is "
									+ calculatedMD5);
					return false;
				}
			}

			return true;
		}

		@Override
		public void run() {
			boolean flag = false;
			// Catching RuntimeException ensures finished() still runs, so the channel is freed and
			// the queue advances even when download throws.
			try {
				flag = download();
			} catch (RuntimeException e) {
				MuLog.error(TAG, e.getMessage());
			}

			finished(flag);
		}
	}
}
