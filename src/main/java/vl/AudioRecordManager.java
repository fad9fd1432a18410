/*
 * Records microphone audio into an MP3 file, run as a state machine. prepare() sizes the buffers,
 * creates the AudioRecord, initializes LameUtil, opens the output file and starts an EncodeThread.
 * start() runs a record task on a single-thread executor; that task reads PCM and hands it to the
 * encode thread. Results come back as messages to a RecordHandler bound to the constructing
 * thread's looper, and sendError and sendInfo build such messages for other threads. Stops and
 * worker errors choose a final state only after both the record task and the encode side are
 * marked finished, and a released instance cannot be prepared again.
 */
package vl;

import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.mp3record.LameUtil;
import com.cyvonex.mp3record.bean.RecordFormat;
import com.cyvonex.mp3record.callback.RecordErrorListener;
import com.cyvonex.mp3record.callback.RecordInfoListener;
import com.cyvonex.mp3record.callback.RecordPreparedListener;
import com.cyvonex.mp3record.callback.RecordReleaseListener;
import com.cyvonex.mp3record.callback.RecordStopListener;
import com.cyvonex.mp3record.callback.RecordVolumeListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 录音状态机
 */
@SuppressWarnings("unused")
public class AudioRecordManager {

  private static final String TAG = "AudioRecordManager";
  /**
   * Frames per position-notification period, and the unit that prepare rounds the buffer up to.
   */
  private static final int FRAME_SIZE = 160;
  /**
   * Divisor that turns RMS amplitude into a volume; a full-scale 16-bit RMS of 32767 gives 327,
   * which is then capped at 100.
   */
  private static final int VOLUME_SCALE = 10000;

  /**
   * Codes held in state; prepare, start, stop, cancel, release and the message handlers move
   * between them.
   */
  private static final int STATE_IDLE = 0;
  private static final int STATE_PREPARING = 1;
  private static final int STATE_PREPARE_FAILED = 2;
  private static final int STATE_PREPARED = 3;
  private static final int STATE_RECORDING = 4;
  private static final int STATE_STOP_REQUESTED = 5;
  private static final int STATE_ERROR = 6;
  private static final int STATE_STOPPED = 7;
  private static final int STATE_CANCELLED = 8;
  private static final int STATE_RELEASED = 9;

  /**
   * Error code saved when a worker fails while the other side is still running; handleStopped
   * reports it later together with errorMsg.
   */
  private int errorCode;
  /**
   * Volatile because the record task polls it in its read loop while other threads change it.
   */
  private volatile int state;
  /**
   * Number of read buffers between volume messages; setVolumeInterval keeps it at 1 or more.
   */
  private int volumeInterval;
  /**
   * Used as the length of both sample arrays and as the count passed to every read.
   */
  private volatile int bufferSize;

  /**
   * A positive value is a length limit in milliseconds; setDuration stores -1 for no limit.
   */
  private volatile long durationMillis;
  /**
   * Bytes read in the current take, compared with maxBytes for the duration limit.
   */
  private volatile long recordedBytes;
  private volatile long maxBytes;
  private volatile boolean hasError;

  /**
   * Set in start and cleared by messages 2 and 4. Whichever of this flag and encoding is cleared
   * second triggers handleStopped.
   */
  private boolean recording;
  /**
   * Set in start and cleared by messages 7 and 8, the latter sent when the record task ends.
   */
  private boolean encoding;

  private String filePath;
  private String errorMsg;

  /**
   * Opened by prepare or setFilePath and passed to the encode thread.
   */
  private FileOutputStream outputStream;

  private RecordFormat recordFormat;
  private volatile EncodeThread encodeThread;
  private volatile AudioRecord audioRecord;
  private volatile short[] pcmBuffer;
  private volatile byte[] byteBuffer;
  private volatile RecordHandler handler;

  private RecordErrorListener errorListener;
  private RecordInfoListener infoListener;
  private RecordVolumeListener volumeListener;
  private RecordPreparedListener preparedListener;
  private RecordStopListener stopListener;
  private RecordReleaseListener releaseListener;

  /**
   * A single thread, so each queued record task runs after any earlier one has finished.
   */
  private ExecutorService executor;

  /**
   * AudioRecordManager
   */
  public AudioRecordManager() {
    this.volumeInterval = 1;

    this.executor = Executors.newFixedThreadPool(1);
    // Bound to the calling thread's looper, so that thread must have one; message handling and
    // listener callbacks for messages run there.
    this.handler = new RecordHandler(Looper.myLooper());

    initialize();
  }

  /**
   * Initialize.
   */
  private void initialize() {
    // Default format; setRecordFormat may replace it only while IDLE.
    this.recordFormat = new RecordFormat();
    this.state = STATE_IDLE;

    // Starts the worker thread ahead of the first recording.
    executor.execute(new Runnable() {
      @Override
      public void run() {
      }
    });
  }

  /**
   * Handle encode error
   */
  private void handleEncodeError(Message msg) {
    // Message 2. If the record task is still marked running, the error is saved and the recorder
    // stopped, and reporting waits for message 8. Otherwise the error is reported at once.
    this.recording = false;

    if (encoding) {
      this.hasError = true;
      this.errorCode = msg.getData().getInt("ErrorCode");
      this.errorMsg = msg.getData().getString("ErrorMsg");
      this.audioRecord.stop(); // Stopped -> record thread.
    } else {
      reportError(msg);
    }
  }

  /**
   * Message 1, the last step of prepare. A cancel made while PREPARING is completed by asking the
   * encode thread to release; otherwise the encode thread gets position callbacks every FRAME_SIZE
   * frames and the state becomes PREPARED.
   */
  private void handlePrepared() {
    if (state == STATE_CANCELLED) {
      encodeThread.getHandler().sendEmptyMessage(EncodeThread.MSG_RELEASE_REQUEST);
    } else {
      audioRecord.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
      audioRecord.setPositionNotificationPeriod(FRAME_SIZE);

      state = STATE_PREPARED;

      if (preparedListener != null) {
        preparedListener.onRecordPrepared();
      }
    }
  }

  private void onRelease() {
    release();
  }

  /**
   * Message 4. handleStopped runs only if message 8 already cleared encoding; the reverse order is
   * only logged.
   */
  private void handleEncodeStopped() {
    this.recording = false;

    if (encoding) {
      Log.e(TAG, "State error: encode stopped before record stop.");
    } else {
      handleStopped();
    }
  }

  /**
   * Messages 3 and 6 carry the Type, Msg and Args keys packed by sendInfo.
   */
  private void handleRecordInfo(Message msg) {
    if (infoListener != null) {
      Bundle bundle = msg.getData();
      infoListener.onRecordInfo(bundle.getInt("Type"), bundle.getString("Msg"), bundle.getLongArray("Args"));
    }
  }

  /**
   * Picks the final state once both sides are marked finished. A take that hit the duration limit
   * without stop() still has state RECORDING, and recordedBytes >= maxBytes sends it to STOPPED.
   * resetState clears hasError, but errorCode and errorMsg survive for the callback.
   */
  private void handleStopped() {
    if (state == STATE_CANCELLED) {
      encodeThread.getHandler().sendEmptyMessage(EncodeThread.MSG_RELEASE_REQUEST);
    } else if (hasError) {
      resetState();
      state = STATE_ERROR;

      if (errorListener != null) {
        errorListener.onRecordError(errorCode, errorMsg);
      }

    } else if (state == STATE_STOP_REQUESTED || (durationMillis > 0 && recordedBytes >= maxBytes)) {
      state = STATE_STOPPED;
      resetState();
      if (stopListener != null) {
        stopListener.onRecordStopped();
      }
    } else {
      Log.e(TAG, "State error: unknown state when stopped. Current state is " + state);
    }
  }

  /**
   * Message 7. If the encode side is still marked running, the error is saved and that thread is
   * sent message 2, and the report waits for handleStopped. Otherwise it is reported now.
   */
  private void handleEncodeFailure(Message msg) {
    encoding = false;
    if (recording) {
      hasError = true;
      errorCode = msg.getData().getInt("ErrorCode");
      errorMsg = msg.getData().getString("ErrorMsg");
      encodeThread.getHandler().sendEmptyMessage(2);
    } else {
      reportError(msg);
    }
  }

  /**
   * Immediate report path. A later error while already in ERROR is dropped, and a pending cancel
   * is completed by a release request instead.
   */
  private void reportError(Message msg) {
    if (state == STATE_CANCELLED) {
      encodeThread.getHandler().sendEmptyMessage(EncodeThread.MSG_RELEASE_REQUEST);
      return;
    }
    if (state == STATE_ERROR) {
      return;
    }
    resetState();
    state = STATE_ERROR;
    if (errorListener != null) {
      Bundle bundle = msg.getData();
      errorListener.onRecordError(bundle.getInt("ErrorCode"), bundle.getString("ErrorMsg"));
    }
  }

  /**
   * Message 8, sent by the record task after it drains the recorder. If the encode side is still
   * marked running, it is sent message 2 and handleStopped waits for message 4.
   */
  private void handleRecordStopped() {
    encoding = false;
    if (recording) {
      encodeThread.getHandler().sendEmptyMessage(2);
    } else {
      handleStopped();
    }
  }

  private void handleVolume(Message msg) {
    if (volumeListener != null) {
      volumeListener.onRecordVolume(msg.arg1);
    }
  }

  /**
   * Works only from IDLE or PREPARE_FAILED; repeat calls while PREPARING or PREPARED do nothing.
   * On success the state stays PREPARING until message 1 reaches handlePrepared. Each failure sets
   * PREPARE_FAILED and reports code 0, or code 2 for the file.
   */
  public void prepare() {

    if (state == STATE_PREPARING || state == STATE_PREPARED) {
      return;
    }

    if (state != STATE_PREPARE_FAILED && state != STATE_IDLE) {
      Log.e(TAG, "State error. Cannot prepare. Current state is " + state);
      return;
    }

    state = STATE_PREPARING;

    recordedBytes = 0L;
    int bytesPerFrame = recordFormat.getBytesPerFrame();
    int verifiedMinBufferSize = AudioRecord.getMinBufferSize(recordFormat.getRecordSampleRate(),
        recordFormat.getChannelConfig(), recordFormat.getPcmFormat());
    if (verifiedMinBufferSize == AudioRecord.ERROR || verifiedMinBufferSize == AudioRecord.ERROR_BAD_VALUE) {
      state = STATE_PREPARE_FAILED;
      if (errorListener != null) {
        errorListener.onRecordError(0,
            "Params error: " + verifiedMinBufferSize + " returned by AudioRecord getMinBufferSize");
      }
      return;
    }
    // Round the buffer up to a whole number of FRAME_SIZE frames.
    verifiedMinBufferSize = (verifiedMinBufferSize + bytesPerFrame - 1) / bytesPerFrame;
    // Example: 3528 bytes at 2 bytes per frame is 1764 frames; 1764 % 160 = 4, so 156 frames are
    // added, giving 1920 frames and a bufferSize of 3840.
    int remainder = verifiedMinBufferSize % FRAME_SIZE;
    if (remainder != 0) {
      verifiedMinBufferSize += FRAME_SIZE - remainder;
    }

    bufferSize = verifiedMinBufferSize * bytesPerFrame;
    pcmBuffer = new short[bufferSize];
    byteBuffer = new byte[bufferSize];

    // A recorder left by an earlier failed prepare is released before it is replaced.
    if (audioRecord != null) {
      audioRecord.release();
      audioRecord = null;
    }
    try {
      audioRecord = new AudioRecord(recordFormat.getAudioRecordSource(), recordFormat.getRecordSampleRate(),
          recordFormat.getChannelConfig(), recordFormat.getPcmFormat(), bufferSize);
    } catch (IllegalArgumentException e) {
      state = STATE_PREPARE_FAILED;
      if (errorListener != null) {
        errorListener.onRecordError(0, "Params error: " + e.toString());
      }
      return;
    }

    // The record rate is passed as both the input and the output rate; a negative status means
    // failure.
    long lameStatus = LameUtil.init(recordFormat.getRecordSampleRate(), recordFormat.getChannelNum(),
        recordFormat.getRecordSampleRate(), recordFormat.getBitRate(), recordFormat.getMp3Quality());
    if (lameStatus < 0) {
      state = STATE_PREPARE_FAILED;
      if (errorListener != null) {
        errorListener.onRecordError(0, "Lame init error: " + lameStatus);
      }
      return;
    }

    // Closes any stream left by an earlier call, then reopens filePath, so setFilePath has to come
    // before prepare.
    if (outputStream != null) {
      try {
        outputStream.close();
        outputStream = null;
      } catch (IOException e) {
        Log.e(TAG, "last FileOutputStream close failed. " + e.toString());
      }
    }

    try {
      this.outputStream = openOutputStream();
    } catch (FileNotFoundException e) {
      state = STATE_PREPARE_FAILED;
      if (errorListener != null) {
        errorListener.onRecordError(2, "IO error: " + e.toString());
      }
      return;
    }

    // The encode thread gets the open stream and the buffer size; preparation continues when
    // message 1 arrives.
    encodeThread = new EncodeThread(this, outputStream, bufferSize);
    encodeThread.start();
  }

  /**
   * Cancel recording.
   * <ul>
   * <li>0-IDLE -> release. </li>
   * <li>1-PREPARING -> 8-CANCELLED. </li>
   * <li>2-PREPARE_FAILED|3-PREPARED -> 8-CANCELLED, then release. </li>
   * <li>4-RECORDING -> 8-CANCELLED. </li>
   * <li>5-STOP_REQUESTED -> 8-CANCELLED. </li>
   * <li>6-ERROR|7-STOPPED -> 8-CANCELLED, then release. </li>
   * <li>8-CANCELLED|9-RELEASED -> ignore. </li>
   * </ul>
   */
  public void cancel() {
    // For PREPARING, RECORDING and STOP_REQUESTED only the state changes. The record loop ends
    // because state is no longer RECORDING, and handlePrepared or handleStopped later sees
    // CANCELLED and sends the release request.
    switch (state) {
      case STATE_IDLE:
        release();
        break;
      case STATE_PREPARING:
        state = STATE_CANCELLED;
        break;
      case STATE_PREPARE_FAILED:
      case STATE_PREPARED:
        state = STATE_CANCELLED;
        // encodeThread is still null when prepare failed before creating it, so release runs here
        // directly.
        if (encodeThread != null) {
          encodeThread.getHandler().sendEmptyMessage(EncodeThread.MSG_RELEASE_REQUEST);
        } else {
          release();
        }
        break;
      case STATE_RECORDING:
        state = STATE_CANCELLED;
        break;
      case STATE_STOP_REQUESTED:
        state = STATE_CANCELLED;
        break;
      case STATE_ERROR:
        state = STATE_CANCELLED;
        encodeThread.getHandler().sendEmptyMessage(EncodeThread.MSG_RELEASE_REQUEST);
        break;
      case STATE_STOPPED:
        state = STATE_CANCELLED;
        encodeThread.getHandler().sendEmptyMessage(EncodeThread.MSG_RELEASE_REQUEST);
        break;
      case STATE_CANCELLED: // Stopping, just wait.
      case STATE_RELEASED:
        break;
      default:
        Log.e(TAG, "Unknown state. Current state is " + state);
        break;
    }
  }

  /**
   * release
   */
  private void release() {
    // Final state; prepare, start and every setter reject it.
    state = STATE_RELEASED;
    LameUtil.close();
    recordFormat = null;
    pcmBuffer = null;
    byteBuffer = null;
    bufferSize = 0;
    recordedBytes = 0L;
    if (audioRecord != null) {
      audioRecord.setRecordPositionUpdateListener(null);
      audioRecord.release();
      audioRecord = null;
    }
    hasError = false;
    errorMsg = null;
    filePath = null;
    outputStream = null;
    encodeThread = null;
    recordTask = null;
    // shutdown does not interrupt a record task that is already running.
    if (executor != null) {
      executor.shutdown();
      executor = null;
    }
    // Drops queued worker messages so that no handler runs against the fields just cleared.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    // Called before the listener fields are cleared, so the release callback still fires.
    if (releaseListener != null) {
      releaseListener.onRecordReleased();
    }
    preparedListener = null;
    stopListener = null;
    errorListener = null;
    infoListener = null;
    releaseListener = null;
  }

  public void clearErrorListener() {
    this.errorListener = null;
  }

  public void clearInfoListener() {
    this.infoListener = null;
  }

  public void clearPreparedListener() {
    this.preparedListener = null;
  }

  public void clearReleaseListener() {
    this.releaseListener = null;
  }

  public void clearStopListener() {
    this.stopListener = null;
  }

  public void clearVolumeListener() {
    this.volumeListener = null;
  }

  /**
   * Clears the counters for the take and the error flag, drops pending messages such as queued
   * volume and info updates, and resets the encode thread.
   */
  private void resetState() {
    this.recordedBytes = 0L;
    this.hasError = false;
    handler.removeCallbacksAndMessages(null);
    encodeThread.reset();
  }

  public void sendError(int msgId, int errorCode, String errorMsg) {
    // Posts msgId to the handler with the ErrorCode and ErrorMsg keys that handleEncodeError,
    // handleEncodeFailure and reportError read.
    Message msg = Message.obtain(handler, msgId);
    Bundle bundle = new Bundle();
    bundle.putInt("ErrorCode", errorCode);
    bundle.putString("ErrorMsg", errorMsg);
    msg.setData(bundle);
    msg.sendToTarget();
  }

  public void sendInfo(int msgId, int type, String infoMsg, long... args) {
    // Args holds any extra values; the record task passes the read size and the current time.
    Message msg = Message.obtain(handler, msgId);
    Bundle bundle = new Bundle();
    bundle.putInt("Type", type);
    bundle.putString("Msg", infoMsg);
    bundle.putLongArray("Args", args);
    msg.setData(bundle);
    msg.sendToTarget();
  }

  public void setErrorListener(RecordErrorListener errorListener) {
    // The listener and parameter setters take effect only in states accepted by canConfigure;
    // otherwise they log and return.
    if (!canConfigure()) {
      return;
    }
    this.errorListener = errorListener;
  }

  public void setInfoListener(RecordInfoListener infoListener) {
    if (!canConfigure()) {
      return;
    }
    this.infoListener = infoListener;
  }

  /**
   * 设置的是包含完整文件名的路径
   * <p>如果文件无法打开，回调{@link #errorListener}<p/>
   * @param filePath String
   */
  public void setFilePath(String filePath) {
    if (!canConfigure()) {
      return;
    }
    // Only a first or changed path is acted on. The old stream is closed, and if an encode thread
    // exists the new file is opened now and handed to it; otherwise prepare opens it.
    if (TextUtils.isEmpty(this.filePath) || !this.filePath.equals(filePath)) {
      if (outputStream != null) {
        try {
          outputStream.close();
          outputStream = null;
        } catch (IOException e) {
          Log.e(TAG, "last FileOutputStream close failed. " + e.toString());
        }
      }
      this.filePath = filePath;

      if (encodeThread != null) {
        try {
          this.outputStream = openOutputStream();
          encodeThread.setOutputStream(outputStream);
        } catch (FileNotFoundException e) {
          // A failed open before any take counts as a prepare failure; from ERROR or STOPPED it
          // becomes ERROR.
          if (state == STATE_IDLE || state == STATE_PREPARED || state == STATE_PREPARE_FAILED) {
            state = STATE_PREPARE_FAILED;
          } else {
            state = STATE_ERROR;
          }
          if (errorListener != null) {
            errorListener.onRecordError(2, e.toString());
          }
        }
      }
    }
  }

  public void setPreparedListener(RecordPreparedListener preparedListener) {
    if (!canConfigure()) {
      return;
    }
    this.preparedListener = preparedListener;
  }

  public void setDuration(long durationMs) {
    if (!canConfigure()) {
      return;
    }
    // Zero or negative is stored as -1, which disables the limit in the record loop and in
    // updateMaxBytes.
    if (durationMs > 0) {
      this.durationMillis = durationMs;
    } else {
      this.durationMillis = -1L;
    }
  }

  public void setRecordFormat(RecordFormat recordFormat) {
    // Buffer sizes and the encoder settings come from the format in prepare, so it may change only
    // in IDLE.
    if (state != STATE_IDLE) {
      Log.e(TAG, "State error. Cannot configure record format. Current state is " + state);
      return;
    }
    this.recordFormat = recordFormat;
  }

  public void setReleaseListener(RecordReleaseListener releaseListener) {
    if (!canConfigure()) {
      return;
    }
    this.releaseListener = releaseListener;
  }

  public void setStopListener(RecordStopListener stopListener) {
    if (!canConfigure()) {
      return;
    }
    this.stopListener = stopListener;
  }

  public void setVolumeListener(RecordVolumeListener volumeListener) {
    if (!canConfigure()) {
      return;
    }
    this.volumeListener = volumeListener;
  }

  public void setVolumeInterval(int volumeInterval) {
    if (!canConfigure()) {
      return;
    }
    // For example, 5 sends the volume every fifth buffer; 0 or less falls back to every buffer.
    if (volumeInterval > 0) {
      this.volumeInterval = volumeInterval;
    } else {
      this.volumeInterval = 1;
    }
  }

  public void start() {
    // Allowed from PREPARED, STOPPED or ERROR, reusing the same recorder, buffers and encode
    // thread.
    if (state != STATE_PREPARED && state != STATE_STOPPED && state != STATE_ERROR) {
      Log.e(TAG, "State error. Cannot start record. Current state is " + state);
      return;
    }
    updateMaxBytes();
    // Set before recording begins so that the record task's loop condition already holds when it
    // runs.
    state = STATE_RECORDING;
    try {
      audioRecord.startRecording();
    } catch (IllegalStateException e) {
      state = STATE_ERROR;
      if (errorListener != null) {
        errorListener.onRecordError(1, e.toString());
      }
      return;
    }

    // A recorder that reports uninitialized or stopped right after startRecording is not
    // capturing, and this is reported as code 1.
    if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED
        || audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
      state = STATE_ERROR;
      if (errorListener != null) {
        errorListener.onRecordError(1, "权限异常");
      }
      return;
    }
    encoding = true;
    recording = true;
    // The encode thread is sent message 1 before the record task is queued.
    encodeThread.getHandler().sendEmptyMessage(1);
    executor.execute(recordTask);
  }

  private Runnable recordTask = new Runnable() {
    // Buffers read since the last volume message; reset on each send and when the task ends.
    int bufferCounter = 0;

    /**
     * Reset volume counter.
     * <p/>
     * Used in: <pre>run</pre>.
     */
    private void resetCounter() {
      this.bufferCounter = 0;
    }

    /**
     * Compute the volume of given buffer: the RMS of the samples, scaled by
     * {@link #VOLUME_SCALE} and capped at 100.
     */
    private int computeVolume(short[] data, int readSize) {
      // Example: every sample at 1000 gives a mean square of 1,000,000 and a root of 1000, and
      // 1000 * 100 / 10000 = 10. Each square fits in an int because no sample exceeds 32768 in
      // magnitude, and callers always pass a readSize of at least 1.
      long energy = 0L;
      for (int i = 0; i < readSize; i++) {
        energy += (long) (data[i] * data[i]);
      }
      return Math.min(100, (int) Math.sqrt((double) energy / readSize) * 100 / VOLUME_SCALE);
    }

    /**
     * Send the current volume once every volumeInterval buffers.
     * <p/>
     * Used in: <pre>dispatchBuffer</pre>.
     */
    private void sendVolumeUpdate(short[] data, int readSize) {
      // With an interval of 3, the third, sixth and later buffers each send message 9 to
      // handleVolume.
      if (++bufferCounter >= volumeInterval) {
        resetCounter();
        Message msg = Message.obtain();
        msg.what = 9;
        msg.arg1 = computeVolume(data, readSize);
        handler.sendMessage(msg);
      }
    }

    /**
     * Dispatch bytes to encode thread, and time broadcast.
     * <p/>
     * Used in: <pre>run</pre>.
     */
    private void dispatchBuffer(int bytesPerFrame, int readSize) {
      // Convert 8-bit samples into the pcm array.
      if (bytesPerFrame == 1) {
        // 8-bit reads are widened into pcmBuffer so that the encode thread is always given shorts.
        PcmUtils.convertBytesToShorts(byteBuffer, pcmBuffer, readSize);
      }
      encodeThread.addPcmData(pcmBuffer, readSize);
      // Message 6, carrying the sample count and the wall-clock time for the info listener.
      sendInfo(6, 1, "Get pcm data", readSize, System.currentTimeMillis());
      sendVolumeUpdate(pcmBuffer, readSize);
    }

    @Override
    public void run() {
      // Set the record thread priority.
      try {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
      } catch (IllegalArgumentException e) {
        Log.e(TAG, "record thread set priority error: " + e.toString());
      } catch (SecurityException e) {
        Log.e(TAG, "record thread set priority error: " + e.toString());
      }

      // A value of 2 reads into the short array; any other value reads bytes.
      int bytesPerSample = recordFormat.getBytesPerFrame();
      // The loop ends when stop or cancel changes the state, on a failed read, or at the duration
      // limit.
      while (state == STATE_RECORDING) {
        int readSize = 0;
        if (bytesPerSample == 2) {
          readSize = audioRecord.read(pcmBuffer, 0, bufferSize);
        } else {
          readSize = audioRecord.read(byteBuffer, 0, bufferSize);
        }
        // A non-positive read counts as an error only while still RECORDING, and code 1 is saved
        // for handleStopped.
        if (readSize <= 0) {
          if (state == STATE_RECORDING) {
            errorCode = 1;
            errorMsg = "AudioRecord read error: " + readSize;
            hasError = true;
          }
          break;
        }

        recordedBytes += readSize * bytesPerSample;
        if (durationMillis <= 0 || recordedBytes < maxBytes) {
          dispatchBuffer(bytesPerSample, readSize);
        } else {
          // Example: maxBytes is 1000, 900 bytes are already recorded and 160 2-byte samples are
          // read, giving 1220. The overshoot is 220 / 2 = 110 samples, so 50 are sent. Since the
          // total was below maxBytes before, at least one sample always remains, and recordedBytes
          // stays at or above maxBytes for handleStopped.
          readSize -= (recordedBytes - maxBytes) / bytesPerSample;
          dispatchBuffer(bytesPerSample, readSize);
          break;
        }
      }
      // The recorder is stopped here unless it is already stopped, for example by
      // handleEncodeError.
      if (audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED
          && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
        audioRecord.stop();
      }

      // Drain whatever is left in the recorder.
      int readSize = 0;
      // Reads any samples left in the recorder and discards them until a read returns zero or
      // less.
      while (true) {
        if (bytesPerSample == 2) {
          readSize = audioRecord.read(pcmBuffer, 0, bufferSize);
        } else {
          readSize = audioRecord.read(byteBuffer, 0, bufferSize);
        }
        if (readSize > 0) {
          ;
        } else {
          break;
        }
      }
      // Notify that recording has stopped.
      resetCounter();
      // Message 8 goes to handleRecordStopped.
      handler.sendEmptyMessage(8);
    }
  };

  public void stop() {
    // Only RECORDING changes state. STOP_REQUESTED ends the record loop at its next check, and
    // handleStopped then moves to STOPPED. Repeat calls while stopping or stopped are ignored
    // without a log.
    switch (state) {
      case STATE_IDLE:
      case STATE_PREPARING:
      case STATE_PREPARE_FAILED:
      case STATE_PREPARED:
        Log.e(TAG, "State error. Cannot stop. Current state is " + state);
        break;
      case STATE_RECORDING:
        state = STATE_STOP_REQUESTED;
        break;
      case STATE_STOP_REQUESTED:
      case STATE_STOPPED:
        break;
      case STATE_ERROR:
      case STATE_CANCELLED:
      case STATE_RELEASED:
        Log.e(TAG, "State error. Cannot stop. Current state is " + state);
        break;
      default:
        Log.e(TAG, "Unknown state");
        break;
    }
  }

  private void updateMaxBytes() {
    if (durationMillis > 0) {
      // Example: 60000 ms at 16000 Hz and 2 bytes per frame gives 1,920,000 bytes. With no limit
      // set, the old value is kept but never compared.
      maxBytes = durationMillis * recordFormat.getRecordSampleRate() * recordFormat.getBytesPerFrame() / 1000L;
    }
  }

  private boolean canConfigure() {
    // States in which no take is running and no prepare is pending.
    if (state == STATE_IDLE || state == STATE_PREPARED || state == STATE_PREPARE_FAILED || state == STATE_ERROR
        || state == STATE_STOPPED) {
      return true;
    } else {
      Log.e(TAG, "State error. Cannot configure record params. Current state is " + state);
      return false;
    }
  }

  private FileOutputStream openOutputStream() throws FileNotFoundException {
    return new FileOutputStream(filePath);
  }

  //
  // Accessor
  //

  public Handler getMessageHandler() {
    // The handler that sendError and sendInfo post to; it is null after release.
    return handler;
  }

  public String getFilePath() {
    return filePath;
  }

  public int getCurrentState() {
    return state;
  }

  /**
   * 录音管理器是通过{@link Message}的方式来进行间接式通信的
   */
  private class RecordHandler extends Handler {

    private RecordHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      // Runs on the constructing thread. Codes 3 and 6 share the info path, and unknown codes fall
      // back to the default Handler behaviour.
      switch (msg.what) {
        case 1:
          handlePrepared();
          break;
        case 2:
          handleEncodeError(msg);
          break;
        case 3:
        case 6:
          handleRecordInfo(msg);
          break;
        case 4:
          handleEncodeStopped();
          break;
        case 5:
          onRelease();
          break;
        case 7:
          handleEncodeFailure(msg);
          break;
        case 8:
          handleRecordStopped();
          break;
        case 9:
          handleVolume(msg);
          break;
        default:
          super.handleMessage(msg);
      }
    }
  }

}
