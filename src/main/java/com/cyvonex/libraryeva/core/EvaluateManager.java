/*
 * Runs one speech evaluation session at a time and turns the engine's message stream into
 * EvaluateCallback calls. start takes the engine, moves the status from IDLE to PREPARING and
 * subscribes to its messages, split into a volume group and a group for everything else, both
 * delivered on the Android main thread. Messages advance the status to RECORDING on started and
 * EVALUATING on stoped; completion or an error returns it to IDLE and drops the engine. Audio from
 * feedAudio is queued only while RECORDING and leaves through readAudio, so producer and consumer
 * meet in audioBuffer.
 */
package com.cyvonex.libraryeva.core;

import android.util.Log;

import com.cyvonex.libraryeva.core.engin.EvaluateEngin;
import com.cyvonex.libraryeva.exception.EvException;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvMessage;
import com.cyvonex.libraryeva.model.EvMessageType;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;

import app.evaluation.EvalLogger;
import app.evaluation.TimeUtil;

import evaluate2.IscpEvaluateEngine;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.observables.GroupedObservable;

public class EvaluateManager {
	private static final String TAG = EvaluateManager.class.getName();
	private static EvaluateManager mInstance;




	/**
	 * Callback of the current session, read by parseMessage and handleError and replaced on each
	 * accepted start.
	 */
	private EvaluateCallback mCallBack;
	private int mStatus = EvStatus.IDLE;
	/**
	 * Time of the last stoped message, used to measure how long the result took.
	 */
	private long mVoiceStopTime;
	/**
	 * Unbounded queue, so offer fails only if its capacity runs out; cleared at each start so
	 * buffers from an earlier session are not evaluated.
	 */
	private LinkedBlockingQueue<short[]> audioBuffer = new LinkedBlockingQueue<>();

	private EvaluateManager() {

	}

	public static EvaluateManager getInstance() {
		if (mInstance == null) {
			synchronized (EvaluateManager.class) {
				if (mInstance == null) {
					mInstance = new EvaluateManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Returns false with no engine or outside RECORDING, so audio fed during PREPARING or
	 * EVALUATING is dropped, not queued.
	 */
	public boolean feedAudio(short[] elem) {
		if(mEngin == null){
			return false;
		}
		if (getStatus() == EvStatus.RECORDING) {
			return audioBuffer.offer(elem);
		}

		return false;

	}

	public int getStatus() {
		return mStatus;
	}

	/**
	 * Waits up to 2000 ms for a buffer and returns null on timeout; an empty array comes back only
	 * when the wait is interrupted.
	 */
	public short[] readAudio() {
		try {
			return audioBuffer.poll(2000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return new short[0];
	}

	/**
	 * Forces IDLE and resets the engine but keeps the engine reference, so stop and feedAudio
	 * still reach it.
	 */
	public void reset() {
		if (mEngin == null) {
			return;
		}
		mStatus = EvStatus.IDLE;
		mEngin.reset();
	}

	public void start(EvaluateParam param, EvaluateCallback callBack) {
		start(param, callBack, null);
	}

	/**
	 * Only asks the engine to stop; the status changes when the engine emits stoped and later
	 * completes.
	 */
	public void stop() {
		if (mEngin == null) {
			return;
		}
		mEngin.stop();
	}

	private EvaluateEngin mEngin;
	public void start(EvaluateParam param, EvaluateCallback callBack, UploadCallback uploadCallback) {
		// A session in PREPARING, RECORDING or EVALUATING blocks a new start; the caller learns of
		// it only through callBack, with code -1002.
		if (mStatus != EvStatus.IDLE) {
			if (callBack != null) {
				EvError error = new EvError();
				error.setCode(-1002);
				error.setMessage("can not start when the engin is in running");
				EvalLogger.logWarn(TAG,"can not start when the engin is in running："+mStatus);
				Constants.trackStep("can not start when the engin is in running："+mStatus,"");
				callBack.onError(error);
			}
			return;
		}
		audioBuffer.clear();

		mEngin = IscpEvaluateEngine.getInstance();
		// A null engine is reported as -1009 when a callback exists; the check below returns in
		// either case.
		if (mEngin == null && callBack != null) {
			EvError error = new EvError();
			error.setCode(-1009);
			error.setMessage("can not start when the engin is in running");
			callBack.onError(error);
		}
		if (mEngin == null) {
			return;
		}
		Constants.trackStep("start is called and local time is " + TimeUtil.getLocalTime(),"");
		// Set before subscribing so a second start arriving meanwhile is refused.
		mStatus = EvStatus.PREPARING;
		mCallBack = callBack;
		// groupBy keys volume messages to GROUP_MESSAGE_VOLUME and all other types to
		// GROUP_MESSAGE_STATUS, so each group gets its own handling below.
		mEngin.start(param,uploadCallback).groupBy(new Func1<EvMessage, Integer>() {
			@Override
			public Integer call(EvMessage evMessage) {
				if (evMessage.getType() == EvMessageType.volume) {
					return GROUP_MESSAGE_VOLUME;
				}
				return GROUP_MESSAGE_STATUS;
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GroupedObservable<Integer, EvMessage>>() {
			@Override
			public void onCompleted() {
				evaluateComplete();
			}

			@Override
			public void onError(Throwable e) {
				// handleError runs before evaluateComplete so mEngin is still set when it labels
				// the engine for tracking.
				handleError(e);
				evaluateComplete();
			}

			@Override
			public void onNext(GroupedObservable<Integer, EvMessage> observable) {
				if (observable.getKey() == GROUP_MESSAGE_VOLUME) {
					handleVolumeMessage(observable);
				} else {
					handleStatusMessage(observable);
				}
			}
		});
	}

	private static final int GROUP_MESSAGE_VOLUME = 0;
	private static final int GROUP_MESSAGE_STATUS = 1;



	/**
	 * Clearing mEngin makes feedAudio, stop and reset do nothing until the next start.
	 */
	private void evaluateComplete() {
		EvalLogger.logInfo(TAG, "evaluateComplete()");
		mStatus = EvStatus.IDLE;
		mEngin = null;
	}

	/**
	 * onCompleted and onError are empty here; the session end is handled by the outer observer in
	 * start.
	 */
	private Observer<EvMessage> generateStatusMessageObserver() {
		return new Observer<EvMessage>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(EvMessage evMessage) {
				parseMessage(evMessage, mCallBack);
			}
		};
	}

	private Observer<EvMessage> generateVolumeMessageObserver() {
		return new Observer<EvMessage>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(EvMessage evMessage) {
				parseMessage(evMessage, mCallBack);
			}
		};
	}

	/**
	 * EvException keeps its own code and message; any other throwable becomes -1010 with its
	 * message, or, when that is null, with its stack trace cut to 300 characters, which is also
	 * tracked.
	 */
	private void handleError(Throwable e) {
		if (mCallBack == null) {
			return;
		}
		EvError error = new EvError();
		if (e instanceof EvException) {
			EvException evException = (EvException) e;
			error.setCode(evException.getCode());
			error.setMessage(evException.getMessage());
		} else {
			error.setCode(-1010);
			if (e.getMessage() != null) {
				error.setMessage(e.getMessage());
			} else {
				try {
					String stack = Log.getStackTraceString(e);
					if (stack != null && stack.length() > 300) {
						stack = stack.substring(0, 300);
					}
					error.setMessage(stack);
					Constants.trackError(stack,"");
				} catch (Exception es) {
					es.printStackTrace();
				}

			}
		}
		mCallBack.onError(error);
		EvalLogger.logInfo(TAG, "handleError()" + error.getMessage());
		Constants.trackVoiceResult("error", error.getCode(), (mEngin instanceof IscpEvaluateEngine ? "iscp" : "lanvatia"));
	}

	private void handleStatusMessage(Observable<EvMessage> observable) {
		if (observable == null) {
			return;
		}

		observable.observeOn(AndroidSchedulers.mainThread()).subscribe(generateStatusMessageObserver());
	}

	private void handleVolumeMessage(Observable<EvMessage> observable) {
		if (observable == null) {
			return;
		}

		// Volume is thinned: onBackpressureDrop discards what cannot be taken and sample passes
		// the newest message of each 200 ms window, so an engine emitting every 20 ms yields about
		// one callback per window instead of ten.
		observable.onBackpressureDrop().sample(Constants.INTERVAL_VOLUME_DEFUALT, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(generateVolumeMessageObserver());
	}

	private void parseMessage(EvMessage message, EvaluateCallback callBack) {
		if (message == null) {
			return;
		}
		EvMessageType type = message.getType();
		switch (type) {
			case started:
				mStatus = EvStatus.RECORDING;
				if (callBack != null) {
					callBack.onRecordStart();
				}
				break;
			case stoped:
				mStatus = EvStatus.EVALUATING;
				if (callBack != null) {
					callBack.onRecordStop();
				}
				mVoiceStopTime = System.currentTimeMillis();

				break;
			case volume:
				if (callBack != null) {
					callBack.onVolume((float) message.getValue());
				}
				break;
			case result:
				if (callBack != null) {
					EvResult result = (EvResult) message.getValue();
					callBack.onResult(result);
					// Measured from the last stoped message; tracked for the last result, or for
					// every result when the param is not constant type.
					long time = System.currentTimeMillis() - mVoiceStopTime;
					if (result.isLast() || !result.getParam().isConstantType()) {// 语音评测结果返回耗时
						Constants.trackVoiceResult("success", time, (mEngin instanceof IscpEvaluateEngine ? "iscp" : "lanvatia"));
					}
				}
				break;
			default:
				break;
		}
	}

}
