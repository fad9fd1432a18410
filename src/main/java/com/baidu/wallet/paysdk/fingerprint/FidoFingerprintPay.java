/*
 * Drives fingerprint payment through the FIDO SDK in three flows, each of which ends by calling
 * FingerprintCallback.onAuthorizeResult. open checks device support, verifies the payment
 * password, and then registers: bean 768 fetches a challenge, the SDK registers an authenticator
 * on a worker thread, and bean 769 uploads the SDK's response. close sends bean 770 to turn the
 * feature off. verify runs loginByFido on a worker thread using the cached pay request. Worker
 * threads reach the UI only through mFpEventHandler on the main looper, which shows and dismisses
 * the loading dialog and delivers results. init must run before open or close can proceed, and
 * destory resets its flags.
 */
package com.baidu.wallet.paysdk.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.apollon.armor.SafePay;
import com.baidu.apollon.beans.IBeanResponseCallback;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.paysdk.datamodel.PayRequest;
import com.baidu.wallet.paysdk.fingerprint.bean.FidoRegisterBean;
import com.baidu.wallet.paysdk.fingerprint.bean.FidoRegisterResultBean;
import com.baidu.wallet.paysdk.fingerprint.bean.FingerprintBeanFactory;
import com.baidu.wallet.paysdk.fingerprint.datamodel.ChallengeResponse;
import com.lenovo.appsdk.FIDOReInfo;
import com.lenovo.appsdk.FidoAppSDK;
import com.lenovo.appsdk.util.AppSDKFIDOStatus;

import java.io.Serializable;

public class FidoFingerprintPay implements IFingerprintPay {
	public final static String TAG = "FidoFingerprintPay"; 
	
	/**
	 * The handler dispatches on these what codes, so each value must stay distinct.
	 */
	public static int MSG_FP_AUTH_OK        = 8637;
	public static int MSG_FP_AUTH_FAILED    = 8638;
	public static int MSG_SHOW_DIALOG       = 8640;
	public static int MSG_DISMISS_DIALOG    = 8641;
	
	/**
	 * Only init sets this to true, and only when checkMfacInstall reports INSTALLED; destory
	 * clears it.
	 */
	public boolean mAailable = false; // 是否支持指纹支付
	public PayRequest mPayRequest;
	/**
	 * Makes init query the SDK at most once until destory resets it, so a failed check is not
	 * retried in between.
	 */
	public boolean mCheckedFidoAvaliability;
	/**
	 * Bound to the main looper, so messages and runnables posted from worker or bean threads run
	 * on the UI thread.
	 */
	public FingerprintHandler mFpEventHandler = new FingerprintHandler(Looper.getMainLooper());
	
	public FidoFingerprintPay() {
		// Read once at construction from the request cache; if it is null, verify only dismisses
		// the dialog and never calls back.
		mPayRequest = (PayRequest)BeanRequestCache.getInstance().getBeanRequestFromCache("key_pay_request");
	}

	/**
	 * 判断是否支持指纹支付
	 */
	private void init(Context context) {
		// A null context returns before the flag is set, so a later call with a real context still
		// performs the check.
		if (!mCheckedFidoAvaliability &&
				(context != null)) {
			mCheckedFidoAvaliability = true;
			Context ctx = context.getApplicationContext();
			FIDOReInfo result = FidoAppSDK.getInstance().initFido(ctx); 
			// checkMfacInstall is consulted only after initFido returns SUCCESS; any other status
			// leaves mAailable false.
			if (result.getStatus() == AppSDKFIDOStatus.SUCCESS) {
				// 表示初始化成功,可以进行接下来的操作
				LogUtil.i(TAG, "initFido(//初始化成功)");
				FIDOReInfo result2 = FidoAppSDK.getInstance().checkMfacInstall(ctx);
				if (result2.getStatus() == AppSDKFIDOStatus.INSTALLED) { // 表示手机支持指纹服务
					LogUtil.i(TAG, "initFido(//支持指纹服务)");
					mAailable = true;
				}
				else if(result2.getStatus() == AppSDKFIDOStatus.NOT_INSTALLED){ // 表示手机不支持指纹服务
					LogUtil.i(TAG, "initFido(//不支持指纹服务)");
				}
				else if (result2.getStatus() == AppSDKFIDOStatus.NOT_PARAMERROR) {
					// 表示入参Context为空
					LogUtil.i(TAG, "initFido(//入参Context为空)");
				}
				else {
					LogUtil.i(TAG, "initFido()" + result2.getStatus());
				}
			}
			else if (result.getStatus() == AppSDKFIDOStatus.FAILED) {
				// 表示初始化失败 
				LogUtil.i(TAG, "initFido(//初始化失败)");
			}
			else if (result.getStatus() == AppSDKFIDOStatus.NOT_PARAMERROR) {
				// 表示入参Context为空
				LogUtil.i(TAG, "initFido(//入参Context为空)");
			}
		}
	}

	/**
	 * 注册
	 */
	private void launchRegister(final Activity activity, String password, String seed, String pwProxy, 
			final FingerprintCallback callback) {
		final Context applicationContext = activity.getApplicationContext();
        WalletGlobalUtils.showLoadingDialog(activity);
		// Bean 768 is cast to FidoRegisterBean, so the factory must map this id to that type; it
		// carries the processed password, encrypted seed and proxy.
		final BaseBean bean = FingerprintBeanFactory.getInstance().getBean(activity, 768, TAG);
		((FidoRegisterBean)(bean)).setParams(password, seed, pwProxy);
		bean.setResponseCallback(new IBeanResponseCallback() {
			@Override
			public void onBeanExecFailure(int beanId, int errno, String msg) {
				// On failure the dialog is dismissed and code 2 is reported with the localized
				// "open failed" string. Every registration failure below reports the same code and
				// text.
				mFpEventHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
				bean.destroyBean();
				mFpEventHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onAuthorizeResult(Action.OPEN, 2,
								ResUtils.getString(activity, "wallet_fp_open_failed") );
					}
				});
			}
			
			@Override
			public void onBeanExecSuccess(int beanId, Object response, String message) {
				bean.destroyBean();
				// The server response must be a ChallengeResponse; its uafRequest is the challenge
				// passed to registerAuthenticator.
				final ChallengeResponse resp = (ChallengeResponse)(response);
				LogUtil.i(TAG, "onBeanExecSuccess(获取的挑战值:" + resp.getUafRequest() + ")");
				// Registration runs on its own thread rather than in this bean callback, and its
				// elapsed time is logged.
				Thread t = new Thread() {
					@Override
					public void run() {
						// Dismisses the loading dialog 500 ms later on the main looper, whatever
						// the registration status turns out to be.
						new Handler(applicationContext.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
                                WalletGlobalUtils.DismissLoadingDialog();
							}
						}, 500);
						long start = System.currentTimeMillis();
						FIDOReInfo result =  FidoAppSDK.getInstance().registerAuthenticator(resp.getUafRequest());
						long end = System.currentTimeMillis();
						LogUtil.d(TAG, "耗时=" + (end-start));
						AppSDKFIDOStatus status = result.getStatus();
						// Only REG_SUCCESS goes on to upload the SDK's mfacResponse through bean
						// 769; the other statuses end the flow with code 2.
						if (status == AppSDKFIDOStatus.REG_SUCCESS) {
							LogUtil.i(TAG, "onBeanExecSuccess(//获取挑战值成功)");
							final String mfacResponse = result.getMfacResponse();
							final BaseBean bean = FingerprintBeanFactory.getInstance().getBean(applicationContext, 769, TAG);
							((FidoRegisterResultBean)(bean)).setMfacResponse(mfacResponse);
							bean.setResponseCallback(new IBeanResponseCallback() {
								@Override
								public void onBeanExecFailure(int beanId, int errCode, String errMsg) {
									LogUtil.i(TAG, "register(failed:" + errCode + errMsg + ")");
									mFpEventHandler.post(new Runnable() {
										@Override
										public void run() {
				                            WalletGlobalUtils.DismissLoadingDialog();
											callback.onAuthorizeResult(Action.OPEN, 2,
													ResUtils.getString(activity, "wallet_fp_open_failed") );
										}
									});
									
									bean.destroyBean();
								}
								
								@Override
								public void onBeanExecSuccess(int beanId, Object response, String message) {
									LogUtil.i(TAG, "register(ok)");
									mFpEventHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
									bean.destroyBean();
									mFpEventHandler.post(new Runnable() {
										@Override
										public void run() {
											callback.onAuthorizeResult(Action.OPEN, 0, "");
										}
									});
								}
							});
							bean.execBean();
							// Shows the loading dialog again while bean 769 runs; each of its
							// callbacks dismisses it before reporting.
							Message message =  Message.obtain(mFpEventHandler, MSG_SHOW_DIALOG, new CallbackHolder(activity));
				        	message.sendToTarget();
						}
						else if (status == AppSDKFIDOStatus.REG_CANCELED){ // 用户取消或转到录指纹activity
							LogUtil.i(TAG, "launchRegister(用户取消或转到录指纹activity)");
							mFpEventHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
							mFpEventHandler.post(new Runnable() {
								@Override
								public void run() {
									callback.onAuthorizeResult(Action.OPEN, 2,
											ResUtils.getString(activity, "wallet_fp_open_failed") );
								}
							});
						}
						else{ 
							LogUtil.i(TAG, "获取挑战值失败:" + status);
							mFpEventHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
							mFpEventHandler.post(new Runnable() {
								@Override
								public void run() {
									callback.onAuthorizeResult(Action.OPEN, 2,
											ResUtils.getString(activity, "wallet_fp_open_failed") );
								}
							});
						}
					}
				};
				t.start();
			}
		});
		bean.execBean();
	}
	
	/**
	 * 注销
	 */
	@Override
	public void close(Activity context, final FingerprintCallback callback) {
		final Activity activity = context;
		Context applicationContext = context.getApplicationContext();
		init(context);
		if (!mAailable) {
			// callback is null-checked only here. The bean callbacks below call it directly, so it
			// must be non-null once the request is sent.
			if (callback != null) {
				callback.onAuthorizeResult(Action.CLOSE, 2, "设备不支持");
			}
			return;
		}
		
        WalletGlobalUtils.showLoadingDialog(activity);
		// Bean 770 is executed without parameters.
		final BaseBean bean = FingerprintBeanFactory.getInstance().getBean(applicationContext, 770, TAG);
		bean.setResponseCallback(new IBeanResponseCallback() {
			@Override
			public void onBeanExecFailure(int beanId, int errCode, final String msg) {
                WalletGlobalUtils.DismissLoadingDialog();
				bean.destroyBean();
				mFpEventHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onAuthorizeResult(Action.CLOSE, 2, msg);
					}
				});
			}
			
			@Override
			public void onBeanExecSuccess(int beanId, Object response, String message) {
			    WalletGlobalUtils.DismissLoadingDialog();
				bean.destroyBean();
				mFpEventHandler.post(new Runnable() {
			        @Override
			        public void run() {
			            callback.onAuthorizeResult(Action.CLOSE, 0, "");
			        }
			    });
			}
		});
		bean.execBean();
	}
	
	@Override
	public void destory() {
		// Clearing both flags makes the next open or close re-run init. Passing null removes every
		// pending message and runnable, so queued results and dialog changes are dropped.
		mCheckedFidoAvaliability = false;
		mAailable = false;
		if (mFpEventHandler != null) {
			mFpEventHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 开通指纹支付
	 */
	@Override
	public void open(final Activity context, final FingerprintCallback callback) {
		Context applicationContext = context.getApplicationContext();
		// init is skipped when it has already run, so a device found unsupported keeps failing
		// here until destory is called.
		init(applicationContext);
		if (!mAailable) {
			if (callback != null) {
				callback.onAuthorizeResult(Action.OPEN, 2, "手机不支持指纹支付");
			}
			return;
		}
		
		final Activity activity = context;
        // Registration starts only after the password check succeeds. The seed is encrypted, the
        // password is combined with the seed, and both go to launchRegister with the SDK's
        // pwProxy.
        PasswordController.getPassWordInstance().checkPwd(applicationContext, "from_fingerprint", new PasswordController.IPwdListener() {
            @Override
            public void onSucceed(String password) {
            	String seed = PasswordController.getSeed();
                String sed = SafePay.getInstance().encryptProxy(seed);
                String byContent = PasswordController.handlePwd(password, seed);
                String pwProxy = SafePay.getInstance().getpwProxy();
                launchRegister(activity, byContent, sed, pwProxy, callback);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            	// A password failure reports code 1, which separates it from the code 2 used for
            	// unsupported devices and registration errors.
            	callback.onAuthorizeResult(Action.OPEN, 1, errMsg);
            }
        });
	}

	/**
	 * 指纹支付
	 */
	@Override
	public void verify(final Activity context, final FingerprintCallback callback) {
		
		// The whole verify flow runs on a new thread. It does not call init and relies only on
		// mPayRequest.
		Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mPayRequest == null) {
                	mFpEventHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                    return;
                }
                
                LogUtil.i(TAG, "doPay() before call loginByFido:" + System.currentTimeMillis());
                // The show-dialog message is queued before loginByFido runs on this thread, so the
                // dialog can appear while authentication is pending.
                Message message =  Message.obtain(mFpEventHandler, MSG_SHOW_DIALOG, new CallbackHolder(context));
	        	message.sendToTarget();
                // uaf_request is concatenated unquoted into a JSON object under the key
                // uafRequest, so it must already be a valid JSON value.
                FIDOReInfo result = FidoAppSDK
                        .getInstance()
                        .loginByFido(
                                "{\"uafRequest\":"
                                        + mPayRequest.uaf_request
                                        + "}");
                // The dialog is dismissed as soon as loginByFido returns, before the status is
                // examined.
                mFpEventHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                LogUtil.i(TAG, "doPay() after call loginByFido:" + System.currentTimeMillis());
                LogUtil.d(TAG, "result.getStatus() = " + result.getStatus());
                
                if (result.getStatus() == AppSDKFIDOStatus.AUTH_SUCCESS) {
                	String mfacResponse = result.getMfacResponse();
                	// AUTH_SUCCESS with an empty or null response is still treated as a failure.
                	if (TextUtils.isEmpty(mfacResponse)) {
                		// 未获取指纹认证信息
                		LogUtil.w(TAG, "doPay() error: fingerprint getMfacResponse(null)");
                		Message message2 =  Message.obtain(mFpEventHandler, MSG_FP_AUTH_FAILED, new CallbackHolder(callback) );
    		        	message2.sendToTarget();
                	}
                	else {
                		Message message2 =  Message.obtain(mFpEventHandler, MSG_FP_AUTH_OK, new CallbackHolder(callback, mfacResponse) );
    		        	message2.sendToTarget();
                	}
                } 
                else {
                	Message message2 =  Message.obtain(mFpEventHandler, MSG_FP_AUTH_FAILED, new CallbackHolder(callback, null) );
		        	message2.sendToTarget();
                }
            }
        };
        Thread authThread = new Thread(runnable);
        authThread.start();
	}
	
	/**
	 * Carries either a callback, with an optional message, or an activity to the handler. Each
	 * constructor fills only its own fields and leaves the rest null.
	 */
	class CallbackHolder {
		public FingerprintCallback callback;
		public String message;
		public Activity activity;
		
		public CallbackHolder(FingerprintCallback callback) {
			this.callback = callback;
		}
		
		public CallbackHolder(FingerprintCallback callback, String message) {
			this.callback = callback;
			this.message = message;
		}
		
		public CallbackHolder(Activity activity) {
			this.activity = activity;
		}
	}
	
	/**
	 * Runs every dialog change and verify result on the main thread.
	 */
	class FingerprintHandler extends Handler implements Serializable {
		public FingerprintHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Dismiss messages carry no obj, so they are handled before the holder check.
			if (MSG_DISMISS_DIALOG == msg.what) {
				WalletGlobalUtils.DismissLoadingDialog();
				return;
			}
		
			CallbackHolder holder = null;
			Object o = msg.obj;
			if (o instanceof CallbackHolder) {
				holder = (CallbackHolder)o;
			}
			// Any other message whose obj is not a CallbackHolder is dropped silently.
			if (holder == null) {
				return;
			}
			// loginByFido获取指纹凭证成功
			if (MSG_FP_AUTH_OK  == msg.what) {
				String message = holder.message;
				// On success the mfacResponse is passed as the callback message with code 0, and
				// the dialog is dismissed afterwards.
				holder.callback.onAuthorizeResult(Action.VERIFY, 0, message);
				WalletGlobalUtils.DismissLoadingDialog();
			} 
			// loginByFido失败
			else if (MSG_FP_AUTH_FAILED == msg.what) {
				LogUtil.d(TAG, "MSG_FP_AUTH_FAILED : 指纹验证失败, 切到密码输入模式");
				WalletGlobalUtils.DismissLoadingDialog();
				// On failure the dialog is dismissed first. Code 2 is reported with fixed text,
				// and any holder message is ignored.
				holder.callback.onAuthorizeResult(Action.VERIFY, 2, "指纹验证失败");
			}
			// 弹出转圈等待框
			else if (MSG_SHOW_DIALOG == msg.what) {
				 // Uses the holder's activity, which only the activity constructor sets.
				 WalletGlobalUtils.showLoadingDialog(holder.activity);
			}
			else 
				super.handleMessage(msg);
		}
	}
}
