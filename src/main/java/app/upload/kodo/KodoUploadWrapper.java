/*
 * Uploads a batch of local files through the Qiniu UploadManager and reports aggregate progress
 * and the final result to an IUploadCallback. upload() validates the token, seeds a progress entry
 * per key and hands the paths to a ThreadSchedule, which reports the batch size and calls back
 * into doUpload for each file. Each file's completion either asks the schedule for the next file
 * or records failure, and the shared failed flag doubles as the cancellation signal. setCallback
 * should be called before upload so that progress and failures are delivered.
 */
package app.upload.kodo;

import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.NetReadyHandler;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import log.DebugLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.oss.IUploadKit;
import cyvonex.app.uploadsdk.upload.ThreadSchedule;

public class KodoUploadWrapper implements IUploadKit {
	public IUploadCallback callback;
	public String            uploadToken;
	public ThreadSchedule    schedule;
	public HashMap<String, Integer> progressMap;
	public List<String>      keys;
	public UploadManager     uploadManager;
	/**
	 * Set on any error and read by cancelSignal, so one failure makes the SDK cancel uploads that
	 * are still running.
	 */
	public boolean           failed;
	public int               finishedCount;
	/**
	 * Filled in by the schedule through uploadTotalSize; completion is detected by comparing
	 * finishedCount against it.
	 */
	public int               totalCount;
	public final String tag = "KodoUploadWrapper";
	public ThreadSchedule.UploadListener uploadListener = new ThreadSchedule.UploadListener() {

		@Override
		public void uploadTotalSize(int totalSize) {
			DebugLog.debug(tag, "七牛共上传" + totalSize + "个文件");
			totalCount = totalSize;
		}

		@Override
		public void doUpload(String localPath, String key) {
			DebugLog.debug(tag, "七牛上传文件名字为：" + key);
			DebugLog.debug(tag, "七牛上传路径为：" + localPath);
			// Every file shares the same progress, cancellation and network-ready handlers, so all
			// per-file events pass through this wrapper's shared state.
			UploadOptions options = new UploadOptions(null, null, false, progressHandler, cancelSignal, netReadyHandler);
			uploadManager.put(localPath, key, uploadToken, completionHandler, options);
		}

		@Override
		public void cancelUpload() {
			// 数据出错，通知上传失败
			notifyFailure(-1, "所传数据错误");
		}
	};

	/**
	 * 上传取消控制
	 */
	public UpCancellationSignal cancelSignal = new UpCancellationSignal() {
		@Override
		public boolean isCancelled() {
			return failed; // 当触发某些严重错误时，设置为 true，可以取消上传
		}
	};

	/**
	 * 上传结果通知调用
	 */
	public UpCompletionHandler completionHandler = new UpCompletionHandler() {
		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			if (callback == null || info == null) {
				failed = true;
				notifyFailure(-1, "上传结果的回调complete：mCallBack或info为null");
				return;
			}
			if (info.isOK()) {
				// The count is raised before uploadNext, so when the last file finishes the
				// equality check below sees the full total and fires onSuccess once.
				finishedCount++;
				failed = false;
				DebugLog.debug( tag, "七牛上传进度为：" + finishedCount + "/" + totalCount);
				schedule.uploadNext();
				if (finishedCount == totalCount) {
					callback.onSuccess(totalCount);
				}
			} else {
				DebugLog.debug(tag, "七牛上传错误，状态码为：" + info.statusCode +"错误信息为"+info.error);
				failed = true;
				notifyFailure(info.statusCode, info.error);
			}
		}
	};

	/**
	 * 断网重连通知器
	 */
	public NetReadyHandler netReadyHandler = new NetReadyHandler() {

		@Override
		public void waitReady() {
		}

	};
	/**
	 * 上传进度通知调用
	 */
	public UpProgressHandler progressHandler = new UpProgressHandler() {

		/**
		 * @param key
		 *            當前文件對應地址
		 * @param percent
		 *            百分比
		 */
		@Override
		public void progress(String key, double percent) {
			// Progress for a key that upload() did not register is treated as a fatal error.
			if (progressMap == null || !progressMap.containsKey(key)) {
				notifyFailure(-1, "上传进度的回调progress方法key不对");
				failed = true;
				return;
			}
			// The SDK's fraction is stored as a whole percent; for example, 0.427 becomes 42.
			progressMap.put(key, (int) (percent * 100));
			dispatchProgress();
		}
	};

	/**
	 * progressMap is created here, so upload() and dispatchProgress can rely on it being non-null
	 * until release.
	 */
	public KodoUploadWrapper(Configuration config) {
		this.progressMap = new HashMap<>();
		uploadManager = new UploadManager(config);
	}
	public KodoUploadWrapper(){
		this(new Configuration.Builder().build());
	}

	/**
	 * 通知上传失败
	 */
	public final void notifyFailure(int errorCode, String msg){
		if(callback != null) {
			callback.onFail(errorCode, msg);
		}
	}

	@Override
	public void release() {
		// Dropping uploadManager means this instance cannot upload again after release.
		progressMap.clear();

		if(keys != null) {
			keys.clear();
		}
		callback = null;
		uploadManager = null;
		schedule = null;
		failed = false;
	}

	/**
	 * 汇总各文件的上传进度并通知回调
	 */
	public final void dispatchProgress() {
		// An empty key list or map is reported as a failure rather than as zero progress.
		if (progressMap != null && keys != null && progressMap.size() > 0 && keys.size() > 0) {
			int progress = 0;
			for (String key : keys) {
				if (progressMap.containsKey(key)) {
					progress += progressMap.get(key);
				}
			}
			if (callback != null) {
				// The overall figure is the average of the per-key percents. For keys a=100 and
				// b=50, the sum is 150 and 150/2 gives 75.
				int mProgress = progress / progressMap.size();
				DebugLog.debug(tag, "KTV资源下载进度：" + mProgress);
				callback.updataProgress(mProgress);
			}
		} else {
			DebugLog.debug(tag, "progressHashMap无法获取其中存储的url");
			notifyFailure(-1, "progressHashMap无法获取其中存储的url");
		}
	}

	/**
	 * 添加上传结果的回调方法
	 */
	@Override
	public void setCallback(IUploadCallback callabck){
		this.callback = callabck;
	}

	/**
	 * 资源上传方法
	 */
	@Override
	public void upload(AccessTokenModel accessToken, List<String> localPaths, List<String> names) {
		if(accessToken==null){
			notifyFailure(-1, "解析accessToken错误");
			return;
		}
		uploadToken = accessToken.getToken();
		if (TextUtils.isEmpty(uploadToken)) {
			DebugLog.debug(tag, "七牛uploadToken为空，取消上传");
			notifyFailure(-1, "uploadToken为空");
			return;
		}
		// Keys double as the progress map entries, and each starts at 0 so that the average counts
		// files that have not yet begun.
		keys = names;
		finishedCount = 0;
		for (String name : names) {
			progressMap.put(name, 0);
		}
		// The schedule drives the doUpload calls through uploadListener, so keys and progressMap
		// must be set before startUploads.
		schedule = new ThreadSchedule(localPaths, names, uploadListener);
		schedule.startUploads();
	}
}
