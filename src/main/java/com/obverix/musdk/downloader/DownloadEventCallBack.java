package com.obverix.musdk.downloader;

/**
 * Callbacks from a DownloadTask, posted to the main looper.
 */
public interface DownloadEventCallBack {

	/**
	 * 下载成功
	 */
	public void onSuccess();

	/**
	 * 下载失败
	 */
	public void onFailure();

	/**
	 * 开启下载任务启动
	 */
	public void onStart();

	/**
	 * 下载进度
	 * 
	 * @param progress
	 *            下载百分比
	 */
	public void onProgress(int progress);

}
