/*
 * Runs on the main thread to start and stop work on a DecodeThread and to pass that work's results
 * to a ScanListener. Auto decoding asks CameraManager to send a preview frame to the decode
 * thread's handler, tagged m_qrcode_auto_decode. Manual decoding posts a bitmap to that handler
 * directly. Result messages that reach handleMessage are passed on only while released is false.
 * The manualDecoding flag keeps auto requests out until a manual result comes back.
 */
package com.cyvonex.app.library.qrcode.scan;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import decode.DecodeThread;
import log.AppLog;

import com.google.zxing.Result;
import com.cyvonex.app.library.qrcode.R;
import com.cyvonex.app.library.qrcode.callback.ScanListener;
import com.cyvonex.app.library.qrcode.callback.ScanResultListener;
import com.cyvonex.app.library.qrcode.camera.CameraManager;

/**
 * <p>Description : 扫码结果处理 </p>
 */

public final class ScanHandler extends Handler {
  public final CameraManager cameraManager;
  /**
   * Created on first use and set to null by stopDecode after the quit message, so the next start
   * builds a new thread.
   */
  public DecodeThread decodeThread;
  public ScanActivity activity;
  public ScanListener listener;
  /**
   * Set by release and stopDecode and cleared when a decode starts; handleMessage ignores results
   * while it is true.
   */
  public boolean released;
  public static final String TAG = "ScanHandler";
  public boolean manualDecoding;

  public ScanHandler(ScanActivity activity, ScanListener listener, CameraManager cameraManager) {
    this.activity = activity;
    this.listener = listener;
    this.cameraManager = cameraManager;
  }

  /**
   * Lazily starts the decode thread; both decode paths call this before using
   * decodeThread.getHandler().
   */
  public void ensureDecodeThread() {
    if (decodeThread == null) {
      decodeThread = new DecodeThread(activity);
      decodeThread.start();
    }
  }

  /**
   * Removes result messages already queued on this handler but sends no quit to the decode thread.
   */
  public void release() {
    released = true;
    AppLog.debug(TAG, "ScanHandler release");
    removeMessages(R.id.m_qrcode_decode_failed);
    removeMessages(R.id.m_qrcode_decode_succeeded);
  }

  /**
   * A pending manual decode blocks auto decoding until its result message clears manualDecoding.
   */
  public void startAutoDecode() {
    // Cleared before the manualDecoding check, so even a skipped start re-enables result delivery.
    released = false;
    if (manualDecoding) {
      return;
    }

    AppLog.debug(TAG, "ScanHandler startAutoDecode");
    ensureDecodeThread();

    if (listener != null) {
      listener.toggleScanSwitch(true);
    }

    // Each call asks the camera for frames tagged m_qrcode_auto_decode; the listener's result
    // callbacks clear the controller's decoding flag so it can ask again.
    cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.m_qrcode_auto_decode);
  }

  public void decodeManual(Bitmap bmp) {
    released = false;
    // A null bitmap is reported as a failure at once, without starting the decode thread.
    if (bmp == null) {
      if (listener != null) {
        listener.decodeFailed();
      }
      return;
    }

    AppLog.debug(TAG, "ScanHandler startManualDecode");
    ensureDecodeThread();
    // Set before posting so that an auto result arriving first is dropped in handleMessage.
    manualDecoding = true;
    decodeThread.getHandler().obtainMessage(R.id.m_qrcode_manual_decode, bmp).sendToTarget();
  }

  public void stopDecode() {
    // Set first so any result still queued is ignored once decoding stops.
    released = true;
    if (listener != null) {
      listener.toggleScanSwitch(false);
    }

    if (decodeThread != null && decodeThread.getHandler() != null) {
      AppLog.debug(TAG, "ScanHandler stopDecode");
      Message quit = Message.obtain(decodeThread.getHandler(), R.id.m_qrcode_quit);
      quit.sendToTarget();
      decodeThread = null;
    }
  }

  @Override
  public void handleMessage(Message message) {
    // An auto-decode result still in flight when a manual decode started is dropped (arg1 is the
    // request's what); any other message ends the manual-decode block, even one that is then
    // ignored because the handler is released.
    if (manualDecoding && message.arg1 == R.id.m_qrcode_auto_decode) {
      return;
    }
    manualDecoding = false;
    if (released) {
      return;
    }

    if (message == null) {
      return;
    }

    // A success carries a ZXing Result in obj; a failure carries nothing, and any other what value
    // is ignored.
    int m_qrcode_decode_succeeded = R.id.m_qrcode_decode_succeeded;
    if (message.what == m_qrcode_decode_succeeded) {
      AppLog.debug(TAG, "handleMessage，匹配what为："+"decode_succeeded");
      ScanResultListener scanResultListener = listener;
      if (scanResultListener != null) {
        scanResultListener.decodeSucceeded((Result)message.obj);
      }
    } else {
      int m_qrcode_decode_failed = R.id.m_qrcode_decode_failed;
      if (message.what == m_qrcode_decode_failed) {
        AppLog.debug(TAG, "handleMessage，匹配what为："+"decode_failed");
        ScanResultListener scanResultListener = listener;
        if (scanResultListener != null) {
          scanResultListener.decodeFailed();
        }
      }
    }
  }
}
