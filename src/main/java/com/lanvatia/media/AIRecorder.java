/*
 * Captures 16 kHz mono 16-bit PCM through AudioRecord and hands it to a writer thread chosen from
 * AIConfig: an MP3 encoding thread or a raw PCM thread, each getting position callbacks every 160
 * frames. start builds the AudioRecord in up to three attempts, launches a RecordTask thread, and
 * spins until running is set and the device reports recording. stop sets isInterrupted, clears
 * running and joins that thread. The flags, recorder, buffer and latch are package-private so
 * other classes in this package can share them; after stop, start refuses to run until reset
 * clears isInterrupted.
 */
package com.lanvatia.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.util.Log;

import com.lanvatia.AIConfig;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.CubeLogger;
import com.lanvatia.lame.LameEncodeThread;
import com.lanvatia.lame.LameProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AIRecorder implements IRecorder {

  private final static String TAG = "AIRecorder";

  final private int audioSource = MediaRecorder.AudioSource.DEFAULT;
  final private int sampleRateInHz = 16000;
  final private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
  final private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
  //lame
  final private int lameQuality = 5;          // lame 编码质量
  final private int lameChannel = 1;          // 单声道
  final private int lameOutBitrate = 32;      // 比特率
  private Thread thread;

  private OnRecordStateListener onRecordStateListener;
  /**
   * start waits for this to become true, and stop clears it to end the record thread; volatile so
   * a write on one thread is seen by the others.
   */
  volatile boolean running;
  private boolean synchronizedStop;
  /**
   * Set by stop and cleared only by reset. While it is true, start releases any leftover recorder
   * and returns -1, and start's wait loop gives up early.
   */
  boolean isInterrupted;
  /**
   * Created by stop only when synchronizedStop is true; stop then waits on it for at most 1000 ms.
   */
  CountDownLatch countDownLatch;
  AudioRecord recorder;
  PcmRecordThread audioThread;
  LameEncodeThread lameThread;
  private int interval = 50; /// millisecond(ms)
  short[] buffer;
  // index of the caller's frame in Thread.getStackTrace(), used for log locations
  int medStackIndex = 2;

  public AIRecorder(){
  }

  @Override
  public boolean isSynchronizedStop() {
    return synchronizedStop;
  }

  @Override
  public void setSynchronizedStop(boolean synchronizedStop) {
    this.synchronizedStop = synchronizedStop;
  }

  @Override
  public void setOnRecordStateListener(OnRecordStateListener onRecordStateListener) {
    this.onRecordStateListener = onRecordStateListener;
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  /**
   * Builds a fresh AudioRecord and its writer thread for recordFile, first releasing any previous
   * recorder. It is called from start, so stack index 2 names start in the debug log. On a
   * FileNotFoundException the recorder is left null, which start's retry loop counts as a failed
   * attempt.
   */
  private void initRecorder(File recordFile) {
    Log.i(TAG,"initRecorder");
    final String clsName = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
    final String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
    final String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
    StringBuilder invokes = new StringBuilder();
    invokes.append(clsName + "." + methodName).append("(" + fileName + ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")");
    CubeLogger.debug(null, invokes.append(" " + methodName + " invokes.").toString());
    try {
      running = false;
      // With interval 50: 256000 * 50 / 1000 = 12800, and 12800 / 8 = 1600, the lower bound for
      // bufferSize below.
      int bytePerMs = 256000 * interval / 1000;
      int frameSize = bytePerMs / 8;
      int channels = 1;
      int bits = 16;
      int sampleRateInHz = 16000;
      int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz,
              AudioFormat.CHANNEL_IN_MONO,
              AudioFormat.ENCODING_PCM_16BIT);
      int recBufSize = minBufferSize*30; //录音数据实时存储的缓存区大小
      int bufferSize = Math.max(minBufferSize, frameSize);
      Log.d("sdk2_record", "minBufferSize="+minBufferSize);

      // round the buffer up to a whole number of 160-sample frames
      int bufferSizeInShort = bufferSize/2;
      // Example: a bufferSize of 1700 gives 850 shorts; 850 % 160 = 50, so bufferSize becomes (850
      // + 110) * 2 = 1920. A bufferSize of 1600 gives 800, already a multiple, and stays as it is.
      if(bufferSizeInShort%160 != 0){
        bufferSize=(bufferSizeInShort+(160-(bufferSizeInShort%160)))*2;
      }


      // The old recorder loses its position listener and the MP3 thread's handler gets message 1
      // before release, the same teardown start does after an interruption.
      if (null != recorder) {
        recorder.setRecordPositionUpdateListener(null, null);
        if (null != lameThread) {
          Message.obtain(lameThread.getHandler(), 1).sendToTarget();
        }
        recorder.release();
        recorder = null;
      }
      recorder = new AudioRecord(audioSource,
              16000,
              AudioFormat.CHANNEL_IN_MONO,
              AudioFormat.ENCODING_PCM_16BIT,
              recBufSize);
      buffer = new short[bufferSize];
      Log.d("sdk2_record", "recorder=" + recorder + " bufferSize=" + bufferSize);

      if(AIConfig.getInstance().isAudioFormatMp3()){ //如果是mp3
        lameThread = new LameEncodeThread(recordFile, bufferSize);
        lameThread.start();
        recorder.setRecordPositionUpdateListener(lameThread, lameThread.getHandler());
        // Both branches ask for a callback every 160 frames (10 ms at 16000 Hz), matching the
        // 160-sample rounding above.
        recorder.setPositionNotificationPeriod(160);
        try {
          // The literals 32 and 5 equal lameOutBitrate and lameQuality. A missing native library
          // raises UnsatisfiedLinkError, which is only printed, so setup still goes ahead.
          LameProxy.init(sampleRateInHz, channels, sampleRateInHz, 32, 5);
        }
        catch (UnsatisfiedLinkError unsatisfiedLinkError){
          unsatisfiedLinkError.printStackTrace();
        }
      }
      else { //如果是raw
        audioThread = new PcmRecordThread(recordFile,channels,bits,sampleRateInHz);
        audioThread.start();
        recorder.setRecordPositionUpdateListener(audioThread, audioThread.getHandler());
        recorder.setPositionNotificationPeriod(160);
      }

    } catch (FileNotFoundException e) {
      if (recorder != null) {
        recorder.release();
        recorder = null;
      }
      e.printStackTrace();
      StringBuilder errors = new StringBuilder();
      errors.append(clsName + "." + methodName)
              .append("(" + fileName + ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ") ");
      errors.append(methodName).append(" record file not exist,please check!");
      CubeLogger.error(e, errors.toString());
    }
  }

  @Override
  public void reset() {
    final String clsName = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
    final String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
    final String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
    StringBuilder invokes = new StringBuilder();
    invokes.append(clsName + "." + methodName).append("(" + fileName + ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")");
    CubeLogger.debug(null, invokes.append(" " + methodName + " invokes.").toString());
    isInterrupted = false;
  }

  @Override
  public int start(final File _recordFile, final OnRecordListener _onRecordListener) {
    // Returns 0 when already running or when the device reports recording after the wait. Returns
    // -1 when interrupted, when no recorder can be created, or when recording never began.
    int retval = -1;
    Log.d("AIRecorder", "recorder start");
    final String clsName = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
    final String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
    final String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
    StringBuilder invokes = new StringBuilder();
    invokes.append(clsName + "." + methodName).append("(" + fileName + ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")");
    CubeLogger.debug(null, invokes.append(" " + methodName + " invokes.").toString());
    if (isInterrupted) {
      //prevent recorder not stopped
      if ( null != recorder ) {
        recorder.setRecordPositionUpdateListener(null,null);
        // Message 1 is sent to the MP3 thread's handler before release; this is skipped when no
        // MP3 thread exists.
        if (null != lameThread) {
          Message.obtain(lameThread.getHandler(),1).sendToTarget();
        }
        recorder.release();
        recorder = null;
      }
      Log.d("AIRecorder", "recorder start isInterrupted " + isInterrupted);
      StringBuilder errors = new StringBuilder();
      errors.append(clsName + "." + methodName)
              .append("(" + fileName + ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")");
      CubeLogger.warn(null, errors.append(" record start, but interripted, maybe an error arrived!").toString());
      return retval;
    }
    if (!isRunning()) {
      // onStart fires before the recorder exists, so listeners hear of it even when creation then
      // fails.
      if ( null != onRecordStateListener ) {
        onRecordStateListener.onStart();
      }
      final File recordFile = _recordFile;
      int recorderCreateTryCount = 3;
      // Loops while no usable recorder exists, for at most three initRecorder calls, since the
      // counter reaches 0 after the third. A recorder that is already initialized skips the loop.
      while (null == recorder || recorder.getState() != AudioRecord.STATE_INITIALIZED ) {
        initRecorder(recordFile);
        if ( 0 == --recorderCreateTryCount ) break;
      }

      Log.d("sdk2_record", "recorder inited "+ recorder);
      if ( null == recorder || recorder.getState() != AudioRecord.STATE_INITIALIZED ) {
        StringBuilder errors = new StringBuilder();
        errors.append(clsName + "." + methodName).append("(" + fileName + ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")");
        CubeLogger.warn(null, errors.append(" recorder state not initialized, record cannot continue.").toString());
        // Error 923010 goes to the caller's listener, so _onRecordListener must be non-null on
        // this path.
        _onRecordListener.onError(923010, ErrorCode.getErrorMsg(923010, 2));
        return retval;
      }
      thread = new Thread(new RecordTask(this, clsName, methodName, fileName, _recordFile, _onRecordListener));

      thread.start();
      // wait until the record thread is running and the recorder is recording
      int yield = 32767;
      while (!running || (null != recorder && recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)) {
        Log.d("sdk2_record", "recorder thread yield!!! yield-"+yield);
        if (isInterrupted || (0 == yield--)) {
          break;
        }
        Thread.yield();
      }
      if ( null != recorder ) {
        // Success is judged by the device's recording state, not by running, so a timed-out wait
        // with recording already under way still returns 0.
        retval = recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING ? 0 : -1;
        Log.d("AIRecorder", "recorder start return " + retval);
      }
    } else {
      retval = 0;
    }
    return retval;
  }

  @Override
  public int stop() {
    int retval = 0;
    final String clsName = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
    final String methodName = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
    final String fileName = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
    StringBuilder invokes = new StringBuilder();
    invokes.append(clsName + "." + methodName).append("(" + fileName + ":" + Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber() + ")");
    CubeLogger.debug(null, invokes.append(" " + methodName + " invokes.").toString());
    if (null != onRecordStateListener) {
      onRecordStateListener.onStop();
    }
    isInterrupted = true;
    if (isRunning()) {
      try {
        if ( isSynchronizedStop() ) {
          // The latch is created before running is cleared, so it already exists by the time the
          // record thread can see running turn false.
          countDownLatch = new CountDownLatch(1);
        }
        running = false;
        thread.join();
        if ( synchronizedStop ) {
          // Waits at most 1000 ms; a latch that is never counted down only delays stop by that
          // long and does not make it fail.
          countDownLatch.await(1000, TimeUnit.MILLISECONDS);
        }
      } catch (Exception e) {
        retval = -1;
      }
    }
    return retval;
  }

  @Override
  protected final Object clone() throws CloneNotSupportedException {
    throw  new CloneNotSupportedException();
  }

}
