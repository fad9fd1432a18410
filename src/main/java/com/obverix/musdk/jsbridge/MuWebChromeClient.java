/*
 * Routes page events into native code for a MuWebView. Prompt calls whose default value starts
 * with MuPlugin: are run by the view's PluginManager, and the returned string is handed back as
 * the prompt's result. File-chooser requests launch an Activity whose result comes back through a
 * one-shot onActivityResult listener registered on the view's IApp. Both chooser paths use request
 * code 1, and an accept type containing mu-mp4 switches them to camera video capture after a
 * permission request.
 */
package com.obverix.musdk.jsbridge;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obverix.musdk.base.permission.AbsPermissionResultCallBack;
import com.obverix.musdk.base.permission.PermissionHelper;
import com.obverix.musdk.logger.MuLog;

public class MuWebChromeClient extends WebChromeClient {

	public static final String TAG = "MuWebChromeClient";

	public static final String MU_PLUGIN_SCHEME = "MuPlugin:";

	public MuWebView mWebView;

	public static final String MU_VIDEO = "mu-mp4";

	public MuWebChromeClient(MuWebView pMuWebview) {
		mWebView = pMuWebview;
	}

	/**
	 * Returning true consumes the prompt so no dialog is shown, while false leaves other prompts
	 * to default handling. Any failure in the plugin call is answered with the UNKNOWN_ERROR
	 * status object instead of propagating.
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
							  String defaultValue, JsPromptResult result) {
		// The calling frame (url) must share the top page's origin or be on the white list itself.
		if (defaultValue != null && defaultValue.startsWith(MU_PLUGIN_SCHEME) && mWebView.isEnableExecuted()
				&& (isSameOrigin(url, view.getUrl()) || (url != null && mWebView.checkUrl(url)))) {
			try {
				result.confirm(mWebView.getPluginManager().exec(defaultValue.substring(MU_PLUGIN_SCHEME.length())));
			} catch (Throwable t) {
				result.confirm(JSUtil.wrapJsVar(JSUtil.UNKNOWN_ERROR));
			}
			return true;
		}
		return false;
	}

	private static boolean isSameOrigin(String a, String b) {
		if (a == null || b == null) {
			return false;
		}
		Uri ua = Uri.parse(a);
		Uri ub = Uri.parse(b);
		return TextUtils.equals(ua.getScheme(), ub.getScheme())
				&& TextUtils.equals(ua.getHost(), ub.getHost())
				&& ua.getPort() == ub.getPort();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// The listener is registered before the chooser starts, so the result cannot arrive
		// unobserved. It removes itself on the first activity result and passes null to the
		// callback for any other request code.
		mWebView.obtainApp().registerSysEventListener(new ISysEventListener() {
			@Override
			public boolean onExecute(SysEventType eventType, Object args) {
				Object[] _args = (Object[]) args;
				int requestCode = (int)_args[0];
				int resultCode = (int)_args[1];
				mWebView.obtainApp().unregisterSysEventListener(this, SysEventType.onActivityResult);
				if (requestCode == 1 && eventType == SysEventType.onActivityResult) {
					Intent data = (Intent) _args[2];
					// parseResult turns the result code and intent into the Uri array, or null
					// when the user cancelled.
					filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
					return true;
				}
				filePathCallback.onReceiveValue(null);
				return false;
			}
		}, SysEventType.onActivityResult);

		try {
			String[] params = null;
			boolean recordVideo = false;
			if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
				params = fileChooserParams.getAcceptTypes();
				for (String s : params) {
					if (s != null && s.contains(MU_VIDEO)) {
						recordVideo = true;
					}
				}
			}

			if (recordVideo) {
				recordVideo(1);
			} else {
				// createIntent builds the picker intent from the page's accept types and options.
				mWebView.getActivity().startActivityForResult(fileChooserParams.createIntent(), 1);
			}
		} catch (Exception e) {
			MuLog.error(TAG, "onShowFileChooser Exception");
		}
		// Always returns true, telling WebView that the callback will be answered.
		return true;
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		openFileChooserLogic(uploadMsg, null, null);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		openFileChooserLogic(uploadMsg, acceptType, null);
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg,
								String acceptType, String capture) {
		openFileChooserLogic(uploadMsg, acceptType, capture);
	}

	/**
	 * Legacy chooser path: a single Uri is returned only for request code 1 with RESULT_OK,
	 * otherwise null. An empty accept type opens every MIME type.
	 */
	private void openFileChooserLogic(final ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		if (!TextUtils.isEmpty(acceptType)) {
			i.setType(acceptType);
		} else {
			i.setType("*/*");
		}

		mWebView.obtainApp().registerSysEventListener(new ISysEventListener() {
			@Override
			public boolean onExecute(SysEventType eventType, Object args) {
				Object[] _args = (Object[]) args;
				int requestCode = (int)_args[0];
				int resultCode = (int)_args[1];
				mWebView.obtainApp().unregisterSysEventListener(this, SysEventType.onActivityResult);
				if (requestCode == 1 && resultCode == Activity.RESULT_OK && eventType == SysEventType.onActivityResult) {
					Uri result = null;
						Intent intent = (Intent)_args[2];
						result = intent.getData();
					uploadFile.onReceiveValue(result);
					return true;
				}
				uploadFile.onReceiveValue(null);
				return false;
			}
		}, SysEventType.onActivityResult);

		try {
			if (acceptType != null && acceptType.contains(MU_VIDEO)) {
				recordVideo(1);
			} else {
				mWebView.getActivity().startActivityForResult(i, 1);
			}
		} catch (Exception e) {
			MuLog.error(TAG, "openFileChooserLogic Exception");
		}
	}

	/**
	 * Camera capture starts only once both permissions are granted, and it reuses the given
	 * request code so the registered listener receives the video.
	 */
	private void recordVideo(final int requestCode) {
		PermissionHelper.request(new String[]{permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE},
				new AbsPermissionResultCallBack() {
					@Override
					public void onPermissionGranted() {
						Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
						intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 6);
						mWebView.getActivity().startActivityForResult(intent, requestCode);
					}
				});
	}

}
