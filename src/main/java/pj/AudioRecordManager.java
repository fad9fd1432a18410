/*
 * Records microphone PCM through AudioRecord and feeds it to an Mp3EncodeThread that writes MP3 to
 * outputPath, with a state machine held in state. prepare sizes the buffers and creates the
 * AudioRecord, the LAME encoder, the output stream and the encoder. startRecording runs recordTask
 * on a one-thread executor, which reads chunks, hands them to the encoder and posts data and
 * volume messages. RecordHandler runs on the constructing thread's looper and turns those messages
 * into listener callbacks. The flags recordRunning and encodeRunning make finishStop run only
 * after both completion messages arrive, and cancel and release tear everything down.
 */
package pj;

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

import vl.PcmUtils;

public class AudioRecordManager {
    public static final String TAG = "AudioRecordManager";

    /**
     * prepare rounds buffer sizes up to a multiple of this many frames, and handlePrepared also
     * uses it as the AudioRecord position notification period.
     */
    public static final int NOTIFY_PERIOD_FRAMES = 160;
    /**
     * Divisor that maps RMS amplitude to a 0 to 100 volume. An RMS of 2500 gives 2500 * 100 /
     * 10000 = 25, and anything at or above 10000 is capped at 100.
     */
    public static final int VOLUME_SCALE = 10000;

    //handler对应的Message的常量
    public static final int MSG_START = 1;
    /**
     * MSG_START and MSG_ERROR are also sent to encoder.getHandler(), not only to this class's
     * handler.
     */
    public static final int MSG_ERROR = 2;
    public static final int MSG_PREPARED = 3;
    public static final int MSG_STOP = 4;
    public static final int MSG_RELEASE = 5;
    public static final int MSG_DATA = 6;
    public static final int MSG_ENCODE_ERROR = 7;
    public static final int MSG_STOP_DONE = 8;
    public static final int MSG_VOLUME = 9;

    //各种listener
    public volatile RecordHandler handler;
    public RecordErrorListener errorListener;
    public RecordInfoListener infoListener;
    public RecordPreparedListener preparedListener;
    public RecordReleaseListener releaseListener;
    public RecordStopListener stopListener;
    public RecordVolumeListener volumeListener;

    //状态机的状态
    public volatile int state;

    //录音相关中间值
    public String outputPath;
    public FileOutputStream outputStream;

    /**
     * Both buffers are allocated in prepare with bufferSize elements. 16-bit audio is read into
     * pcmShortBuffer; 8-bit audio is read into pcmByteBuffer and widened into pcmShortBuffer
     * before encoding.
     */
    public volatile byte[] pcmByteBuffer;
    public volatile short[] pcmShortBuffer;
    public volatile int bufferSize;
    public volatile AudioRecord audioRecord;
    /**
     * Bytes captured since the last start or reset. Together with maxBytes it enforces the
     * duration limit, and resetEncoder and release set it back to zero.
     */
    public volatile long recordedBytes;
    public volatile long maxBytes;
    /**
     * A positive value is a limit in milliseconds. setMaxDuration stores -1 for no limit, and the
     * initial 0 also means none.
     */
    public volatile long maxDurationMs;
    public volatile Mp3EncodeThread encoder;
    /**
     * Set by the record loop or the error handlers. finishStop reads it to report an error instead
     * of a normal stop.
     */
    public volatile boolean hasError;
    public int errorCode;
    public String errorMessage;

    //标记录音线程
    public boolean recordRunning;
    /**
     * With recordRunning, tracks which side of a recording is still active. startRecording sets
     * both flags and each completion message clears one, so the second message to arrive calls
     * finishStop.
     */
    public boolean encodeRunning;

    //record config
    public RecordFormat recordFormat;
    /**
     * Number of read chunks between volume messages; 1 sends one after every chunk.
     */
    public int volumeInterval = 1;

    /**
     * A fixed pool of one thread, so at most one record loop runs at a time.
     */
    public ExecutorService executor; //record线程池

    //状态机的不同状态
    private final static int STATE_IDLE = 0;
    /**
     * PREPARING lasts from prepare() until MSG_START reaches handlePrepared. RELEASING defers
     * teardown until the encoder is asked to release.
     */
    private final static int STATE_PREPARING = 1;
    private final static int STATE_ERROR = 2;
    private final static int STATE_PREPARED = 3;
    private final static int STATE_RECORDING = 4;
    private final static int STATE_STOPPING = 5;
    private final static int STATE_STOPPED_WITH_ERROR = 6;
    private final static int STATE_STOPPED = 7;
    private final static int STATE_RELEASING = 8;
    private final static int STATE_RELEASED = 9;

    /**
     * MSG_STOP_DONE, posted by recordTask after its loop, clears encodeRunning in handleStopped.
     * MSG_STOP clears recordRunning in handleEncodeStopped. MSG_PREPARED and MSG_DATA both go to
     * infoListener.
     */
    public class RecordHandler extends Handler {
        private RecordHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    handlePrepared();
                    break;
                case MSG_ERROR:
                    handleStartError(msg);
                    break;
                case MSG_PREPARED:
                case MSG_DATA:
                    handleInfo(msg);
                    break;
                case MSG_STOP:
                    handleEncodeStopped();
                    break;
                case MSG_RELEASE:
                    handleRelease();
                    break;
                case MSG_ENCODE_ERROR:
                    handleEncodeError(msg);
                    break;
                case MSG_STOP_DONE:
                    handleStopped();
                    break;
                case MSG_VOLUME:
                    handleVolume(msg);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    public Runnable recordTask = new Runnable() {
        // Chunks read since the last volume message; it is reset after each volume message and
        // when the loop ends.
        public int frameCounter = 0;

        @Override
        public void run() {
            try {
                //设置线程优先级
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "record thread set priority error: " + e.toString());
            } catch (SecurityException e) {
                Log.e(TAG, "record thread set priority error: " + e.toString());
            }

            // For 2-byte frames read() counts shorts and for 1-byte frames it counts bytes, so in
            // both cases readSize * bytesPerFrame below is a byte count.
            int bytesPerFrame = recordFormat.getBytesPerFrame();
            int readSize = 0;

            //录音循环
            while (state == STATE_RECORDING) {
                if (bytesPerFrame == 2) {
                    readSize = audioRecord.read(pcmShortBuffer, 0, bufferSize);
                } else {
                    readSize = audioRecord.read(pcmByteBuffer, 0, bufferSize);
                }

                // A failed read is an error only while still recording; after a state change it
                // just ends the loop.
                if (readSize <= 0) {
                    if (state == STATE_RECORDING) {
                        errorCode = 1;
                        errorMessage = "AudioRecord read error: " + readSize;
                        hasError = true;
                    }
                    break;
                }

                recordedBytes += readSize * bytesPerFrame;
                // Trims the last chunk so the limit is hit exactly. Example: with maxBytes 32000
                // and 31000 bytes already read, a 1024-short read gives 33048, beyondBytes 1048
                // and needReadSize 1024 - 524 = 500 shorts, so exactly 1000 more bytes are
                // encoded. needReadSize is at least 1 because the previous total was below the
                // limit.
                if (maxDurationMs > 0L && recordedBytes >= maxBytes) {
                    long beyondBytes = recordedBytes - maxBytes;
                    int needReadSize = readSize - (int) (beyondBytes / bytesPerFrame);
                    processChunk(bytesPerFrame, needReadSize);
                    break;
                } else {
                    processChunk(bytesPerFrame, readSize);
                }
            }

            // Capture is still running here when the loop ended on the limit or on a state change,
            // because stopRecording and cancel only change state.
            if (audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.stop();
            }

            // Reads whatever AudioRecord still returns after stop, until a read yields zero or
            // less, and discards it so none of it reaches the encoder.
            do {
                if (bytesPerFrame == 2) {
                    readSize = audioRecord.read(pcmShortBuffer, 0, bufferSize);
                } else {
                    readSize = audioRecord.read(pcmByteBuffer, 0, bufferSize);
                }
            } while (readSize > 0);

            resetCounter();
            // Signals that the record side is done; handleStopped then either finishes the stop or
            // sends MSG_ERROR to the encoder.
            handler.sendEmptyMessage(MSG_STOP_DONE);
        }

        public final void processChunk(int bytesPerFrame, int readSize) {
            // 8-bit samples are widened into pcmShortBuffer first, so the encoder and the volume
            // calculation read shorts in both cases.
            if (bytesPerFrame == 1) {
                PcmUtils.convertBytesToShorts(pcmByteBuffer, pcmShortBuffer, readSize);
            }
            encoder.addPcmData(pcmShortBuffer, readSize);
            // The info message carries type 1 and the arguments [readSize, current time in ms],
            // which handleInfo passes on.
            sendInfoMessage(MSG_DATA, 1, "Get pcm data", (long) readSize, System.currentTimeMillis());
            sendVolumeIfDue(pcmShortBuffer, readSize);
        }

        // With volumeInterval 3, a volume message goes out after the 3rd, 6th, 9th chunk and so
        // on.
        public final void sendVolumeIfDue(short[] dataShort, int readSize) {
            frameCounter++;
            if (frameCounter >= volumeInterval) {
                resetCounter();
                int volume = computeVolume(dataShort, readSize);
                Message message = Message.obtain();
                message.what = MSG_VOLUME;
                message.arg1 = volume;
                handler.sendMessage(message);
            }
        }

        //获取音量
        public final int computeVolume(short[] dataShort, int readSize) {
            // Root mean square of the first readSize samples. Each square fits in an int, since
            // 32768 * 32768 = 2^30, and the sum is kept in a long. processChunk always passes a
            // readSize of at least 1, so the division never divides by zero.
            long volume = 0L;
            for (int i = 0; i < readSize; i++) {
                int data = dataShort[i];
                volume += (data) * (data);
            }
            return Math.min(100, ((int) Math.sqrt((double) volume / readSize)) * 100 / VOLUME_SCALE);
        }

        public final void resetCounter() {
            frameCounter = 0;
        }

    };


    /**
     * Must be called on a thread with a Looper, since the handler binds to Looper.myLooper().
     * Callbacks posted through the handler then run on that thread.
     */
    public AudioRecordManager()  {
        //初始化
        handler = new RecordHandler(Looper.myLooper());
        executor = Executors.newFixedThreadPool(1);
        init();

    }

    public final void init() {
        recordFormat = new RecordFormat();
        state = STATE_IDLE;
        // The empty task makes the fixed pool start its single worker thread now rather than at
        // the first recording.
        executor.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Reached through MSG_START. If cancel ran while preparing, state is RELEASING and the encoder
     * is asked to release instead. Otherwise the encoder receives position notifications every
     * NOTIFY_PERIOD_FRAMES frames, and only then does the state become PREPARED.
     */
    public final void handlePrepared() {
        if (state == STATE_RELEASING) {
            encoder.getHandler().sendEmptyMessage(Mp3EncodeThread.MSG_RELEASE_REQUEST);
            return;
        }
        audioRecord.setRecordPositionUpdateListener(encoder, encoder.getHandler());
        audioRecord.setPositionNotificationPeriod(NOTIFY_PERIOD_FRAMES);
        state = STATE_PREPARED;
        if (preparedListener != null) {
            preparedListener.onRecordPrepared();
        }
    }

    public final void handleRelease() {
        release();
    }

    /**
     * Reads the Type, Msg and Args keys written by sendInfoMessage.
     */
    public final void handleInfo(Message message) {
        if (infoListener != null) {
            Bundle data = message.getData();
            infoListener.onRecordInfo(data.getInt("Type"), data.getString("Msg"), data.getLongArray("Args"));
        }
    }

    //从data中取出错误的信息，输出错误
    public final void handleEncodeError(Message message) {
        // Clears encodeRunning. If the record side is still running, the error is stored for
        // finishStop and MSG_ERROR goes to the encoder; otherwise reportError reports it at once.
        encodeRunning = false;
        if (recordRunning) {
            hasError = true;
            Bundle data = message.getData();
            errorCode = data.getInt("ErrorCode");
            errorMessage = data.getString("ErrorMsg");
            encoder.getHandler().sendEmptyMessage(MSG_ERROR);
        } else {
            reportError(message);
        }
    }

    /**
     * Runs on MSG_STOP. If MSG_STOP_DONE came first, encodeRunning is already false and this call
     * reaches finishStop. If this message comes first, it only logs, and handleStopped later
     * reaches finishStop.
     */
    public final void handleEncodeStopped() {
        recordRunning = false;
        if (encodeRunning) {
            Log.e(TAG, "State error: encode stopped before record stop.");
        } else {
            finishStop();
        }
    }

    /**
     * The order of checks matters: a pending release wins, then a stored error, then a normal
     * stop. A normal stop is either requested (STOPPING) or the byte limit reached while still
     * RECORDING, and that test reads recordedBytes before resetEncoder sets it to zero. errorCode
     * and errorMessage survive resetEncoder, which clears only hasError.
     */
    public final void finishStop() {
        if (state == STATE_RELEASING) {
            encoder.getHandler().sendEmptyMessage(Mp3EncodeThread.MSG_RELEASE_REQUEST);
        } else if (hasError) {
            resetEncoder();
            state = STATE_STOPPED_WITH_ERROR;
            if (errorListener != null) {
                errorListener.onRecordError(errorCode, errorMessage);
            }
        } else if (state == STATE_STOPPING || (maxDurationMs > 0L && recordedBytes >= maxBytes)) {
            state = STATE_STOPPED;
            resetEncoder();
            if (stopListener != null) {
                stopListener.onRecordStopped();
            }
        } else {
            Log.e(TAG, "State error: unknown state when stopped. Current state is " + state);
        }
    }

    //handler回调
    public final void handleStartError(Message message) {
        // Runs on MSG_ERROR and clears recordRunning. If the encoder side is still running, the
        // error is stored and AudioRecord stopped, and finishStop reports it once MSG_STOP_DONE
        // arrives; otherwise reportError reports it now.
        recordRunning = false;
        if (encodeRunning) {
            hasError = true;
            Bundle data = message.getData();
            errorCode = data.getInt("ErrorCode");
            errorMessage = data.getString("ErrorMsg");
            audioRecord.stop();
        } else {
            reportError(message);
        }
    }

    /**
     * Once in STOPPED_WITH_ERROR, further errors are ignored, so the listener hears of one error
     * per stop. The code and text come from the message's ErrorCode and ErrorMsg keys.
     */
    public final void reportError(Message message) {
        if (state == STATE_RELEASING) {
            encoder.getHandler().sendEmptyMessage(Mp3EncodeThread.MSG_RELEASE_REQUEST);
            return;
        }
        if (state == STATE_STOPPED_WITH_ERROR) {
            return;
        }

        resetEncoder();
        state = STATE_STOPPED_WITH_ERROR;
        if (errorListener != null) {
            Bundle data = message.getData();
            errorListener.onRecordError(data.getInt("ErrorCode"), data.getString("ErrorMsg"));
        }
    }

    public final void handleStopped() {
        // Runs on MSG_STOP_DONE. If recordRunning is still set, MSG_ERROR is sent to the encoder's
        // handler and finishStop then runs from handleEncodeStopped.
        encodeRunning = false;
        if (recordRunning) {
            encoder.getHandler().sendEmptyMessage(MSG_ERROR);
        } else {
            finishStop();
        }
    }

    public final void handleVolume(Message message) {
        if (volumeListener != null) {
            volumeListener.onRecordVolume(message.arg1);
        }
    }

    /**
     * Only IDLE or ERROR can prepare, and repeated calls while PREPARING or PREPARED are ignored.
     * Failures are reported on the caller's thread, with code 0 for parameter or LAME errors and 2
     * for file errors, and leave state ERROR so prepare can be retried. On success the state stays
     * PREPARING until handlePrepared runs.
     */
    public void prepare() {
        int minBufferSize;
        int bytesPerFrame;
        long resultLame;
        FileOutputStream fileOutputStream;


        if (state == STATE_PREPARING || state == STATE_PREPARED) {
            return;
        }

        if (state != STATE_IDLE && state != STATE_ERROR) {
            Log.e(TAG, "State error. Cannot prepare. Current state is " + state);
            return;
        }

        state = STATE_PREPARING;
        recordedBytes = 0;

        //初始化参数
        bytesPerFrame = recordFormat.getBytesPerFrame();
        minBufferSize = AudioRecord.getMinBufferSize(recordFormat.getRecordSampleRate(), recordFormat.getChannelConfig(), recordFormat.getPcmFormat());
        if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            state = STATE_ERROR;
            if (errorListener != null) {
                errorListener.onRecordError(0, "Params error: " + minBufferSize + " returned by AudioRecord getMinBufferSize");
            }
            return;
        }
        // Converts the minimum byte size to whole frames, rounding up, then rounds up to a
        // multiple of NOTIFY_PERIOD_FRAMES. Example: 3528 bytes at 2 bytes per frame gives 1764
        // frames; 1764 % 160 = 4, so 156 frames are added to reach 1920, and bufferSize = 3840.
        minBufferSize = ((bytesPerFrame + minBufferSize - 1) / bytesPerFrame);
        int deltaBufferSize = minBufferSize % NOTIFY_PERIOD_FRAMES;
        if (deltaBufferSize != 0) {
            minBufferSize += (NOTIFY_PERIOD_FRAMES - deltaBufferSize);
        }
        bufferSize = bytesPerFrame * minBufferSize;
        pcmShortBuffer = new short[bufferSize];
        pcmByteBuffer = new byte[bufferSize];

        // Any AudioRecord left from an earlier prepare is released before a new one is built.
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        try {
            audioRecord = new AudioRecord(this.recordFormat.getAudioRecordSource(), this.recordFormat.getRecordSampleRate(), this.recordFormat.getChannelConfig(), this.recordFormat.getPcmFormat(), this.bufferSize);
        } catch (IllegalArgumentException e) {
            this.state = STATE_ERROR;
            if (this.errorListener != null) {
                this.errorListener.onRecordError(0, "Params error: " + e.toString());
            }
            return;
        }

        // The record sample rate is passed as both the input and the output rate. A negative
        // result means LAME could not be initialised.
        resultLame = LameUtil.init(this.recordFormat.getRecordSampleRate(), this.recordFormat.getChannelNum(), this.recordFormat.getRecordSampleRate(), this.recordFormat.getBitRate(), this.recordFormat.getMp3Quality());

        if (resultLame < 0L) {
            this.state = STATE_ERROR;
            if (this.errorListener != null) {
                this.errorListener.onRecordError(0, "Lame init error: " + resultLame);
            }
            return;
        }

        // A stream left from an earlier prepare or setOutputPath is closed before outputPath is
        // opened again; a failed close is only logged.
        if (this.outputStream != null) {
            try {
                this.outputStream.close();
                this.outputStream = null;
            } catch (IOException io) {
                Log.e(TAG, "last FileOutputStream close failed. " + io.toString());
            }
        }
        try {
            this.outputStream = openOutputFile();
        } catch (FileNotFoundException fnf) {
            this.state = STATE_ERROR;
            if (this.errorListener != null) {
                this.errorListener.onRecordError(2, "IO error: " + fnf.toString());
            }
            return;
        }
        this.encoder = new Mp3EncodeThread(this, this.outputStream, this.bufferSize);
        this.encoder.start();
    }

    //取消录音
    public void cancel() {
        // While preparation or recording is in flight, only the state becomes RELEASING, and
        // handlePrepared or finishStop later sends the release request. In PREPARED or ERROR with
        // no encoder, prepare failed before creating one, so release runs directly.
        switch (state) {
            case STATE_IDLE:
                release();
                break;
            case STATE_PREPARING:
                state = STATE_RELEASING;
                break;
            case STATE_PREPARED:
            case STATE_ERROR:
                state = STATE_RELEASING;
                if (encoder != null) {
                    encoder.getHandler().sendEmptyMessage(Mp3EncodeThread.MSG_RELEASE_REQUEST);
                } else {
                    release();
                }
                break;
            case STATE_RECORDING:
                state = STATE_RELEASING;
                break;
            case STATE_STOPPING:
                state = STATE_RELEASING;
                break;
            case STATE_STOPPED_WITH_ERROR:
                state = STATE_RELEASING;
                encoder.getHandler().sendEmptyMessage(Mp3EncodeThread.MSG_RELEASE_REQUEST);
                break;
            case STATE_STOPPED:
                state = STATE_RELEASING;
                encoder.getHandler().sendEmptyMessage(Mp3EncodeThread.MSG_RELEASE_REQUEST);
                break;
            case STATE_RELEASING:
            case STATE_RELEASED:
                break;
            default:
                Log.e(TAG, "Unknown state. Current state is " + state);
        }
    }

    //release()释放Lameutil、AudioRecord、handler
    public final void release() {
        // After this, state RELEASED makes prepare and startRecording refuse to run, and the
        // handler, executor, recordTask and recordFormat are gone. Pending handler messages are
        // dropped. The release listener is called before the listeners are cleared.
        state = STATE_RELEASED;
        LameUtil.close();
        recordFormat = null;
        pcmShortBuffer = null;
        pcmByteBuffer = null;
        bufferSize = 0;
        recordedBytes = 0;
        if (audioRecord != null) {
            audioRecord.setRecordPositionUpdateListener(null);
            audioRecord.release();
            audioRecord = null;
        }
        hasError = false;
        errorMessage = null;
        outputPath = null;
        outputStream = null;
        encoder = null;
        recordTask = null;
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (releaseListener != null) {
            releaseListener.onRecordReleased();
        }
        preparedListener = null;
        stopListener = null;
        errorListener = null;
        infoListener = null;
        releaseListener = null;
    }

    //清空监听器
    public void clearErrorListener() {
        errorListener = null;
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
     * Drops every pending handler message, so stale data or volume messages from the last run are
     * never delivered. The encoder must be non-null.
     */
    public final void resetEncoder() {
        recordedBytes = 0;
        hasError = false;
        handler.removeCallbacksAndMessages(null);
        encoder.reset();
    }

    /**
     * Uses the ErrorCode and ErrorMsg keys read by handleStartError, handleEncodeError and
     * reportError; what decides which of them runs.
     */
    public void sendErrorMessage(int what, int errorCode, String message) {
        Message handlerMsg = Message.obtain(handler, what);
        Bundle data = new Bundle();
        data.putInt("ErrorCode", errorCode);
        data.putString("ErrorMsg", message);
        handlerMsg.setData(data);
        handlerMsg.sendToTarget();
    }

    /**
     * args is stored as a long array; processChunk passes readSize and a timestamp.
     */
    public void sendInfoMessage(int what, int type, String message, long... args) {
        Message handlerMsg = Message.obtain(handler, what);
        Bundle data = new Bundle();
        data.putInt("Type", type);
        data.putString("Msg", message);
        data.putLongArray("Args", args);
        handlerMsg.setData(data);
        handlerMsg.sendToTarget();
    }

    //注册监听
    public void setErrorListener(RecordErrorListener listener) {
        if (!(this.checkConfigurable())) {
            return;
        } else {
            this.errorListener = listener;
        }
    }

    public void setInfoListener(RecordInfoListener listener) {
        if (!this.checkConfigurable()) {
            return;
        } else {
            this.infoListener = listener;
        }
    }

    public void setOutputPath(String outputPath) {
        if (!this.checkConfigurable()) {
            return;
        } else {
            // Reopens only when the path changes or no path was set yet. With no encoder yet,
            // prepare opens the file later.
            if (TextUtils.isEmpty(this.outputPath) || !this.outputPath.equals(outputPath)) {
                if (this.outputStream != null) {
                    try {
                        this.outputStream.close();
                        this.outputStream = null;
                    } catch (IOException io) {
                        Log.e(TAG, "last FileOutputStream close failed. " + io.toString());
                    }
                }

                this.outputPath = outputPath;
                if (this.encoder != null) {
                    try {
                        this.outputStream = openOutputFile();
                        this.encoder.setOutputStream(this.outputStream);
                    } catch (FileNotFoundException fnf) {
                        // A failure becomes STOPPED_WITH_ERROR when the state was STOPPED or
                        // STOPPED_WITH_ERROR, the only other configurable states, and ERROR
                        // otherwise. Code 2 marks a file error, as in prepare.
                        if (this.state != STATE_IDLE && this.state != STATE_PREPARED && this.state != STATE_ERROR) {
                            this.state = STATE_STOPPED_WITH_ERROR;
                        } else {
                            this.state = STATE_ERROR;
                        }

                        if (this.errorListener != null) {
                            this.errorListener.onRecordError(2, fnf.toString());
                        }
                    }
                }
            }
        }
    }

    public void setPreparedListener(RecordPreparedListener listener) {
        if (!this.checkConfigurable()) {
            return;
        } else {
            this.preparedListener = listener;
        }
    }

    public void setMaxDuration(long maxDuration) {
        if (!(this.checkConfigurable())) {
            return;
        } else {
            // Zero or a negative value disables the limit by storing -1.
            if (maxDuration > 0L) {
                this.maxDurationMs = maxDuration;
            } else {
                this.maxDurationMs = -1L;
            }
        }
    }

    public void setRecordFormat(RecordFormat format) {
        // Allowed only in IDLE, since prepare builds the buffers, AudioRecord and LAME from this
        // format.
        if (this.state != STATE_IDLE) {
            Log.e(TAG, "State error. Cannot configure record format. Current state is " + this.state);
            return;
        } else {
            this.recordFormat = format;
        }
    }

    public void setReleaseListener(RecordReleaseListener listener) {
        if (!(this.checkConfigurable())) {
            return;
        } else {
            this.releaseListener = listener;
        }
    }

    public void setStopListener(RecordStopListener listener) {
        if (!this.checkConfigurable()) {
            return;
        } else {
            this.stopListener = listener;
        }
    }

    public void setVolumeListener(RecordVolumeListener listener) {
        if (!this.checkConfigurable()) {
            return;
        } else {
            this.volumeListener = listener;
        }
    }

    public void setVolumeInterval(int interval) {
        if (!this.checkConfigurable()) {
            return;
        } else {
            // Values below 1 fall back to 1, meaning one volume message per chunk.
            if (interval > 0) {
                this.volumeInterval = interval;
            } else {
                this.volumeInterval = 1;
            }
        }
    }

    public final void computeMaxBytes() {
        if (this.maxDurationMs > 0L) {
            // Example: 60000 ms at 16000 Hz with 2 bytes per frame gives 60000 * 16000 * 2 / 1000
            // = 1,920,000 bytes. With no limit set, maxBytes keeps its old value, which the loop
            // and finishStop ignore because they first test maxDurationMs > 0.
            this.maxBytes = maxDurationMs * this.recordFormat.getRecordSampleRate() * this.recordFormat.getBytesPerFrame() / 1000L;
        }
    }

    public void startRecording() {
        // A restart from STOPPED or STOPPED_WITH_ERROR reuses the AudioRecord and encoder created
        // by prepare.
        if (state != STATE_PREPARED && state != STATE_STOPPED && state != STATE_STOPPED_WITH_ERROR) {
            Log.e(TAG, "State error. Cannot start record. Current state is " + state);
            return;
        }

        computeMaxBytes();
        state = STATE_RECORDING;

        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            state = STATE_STOPPED_WITH_ERROR;
            if (errorListener != null) {
                errorListener.onRecordError(1, e.toString());
            }
            return;
        }
        // If the recorder is still uninitialised or stopped after startRecording returns without
        // throwing, the failure is reported with code 1, the same code as the exception above.
        if(audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED || audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED){
            state = STATE_STOPPED_WITH_ERROR;
            if (errorListener != null) {
                errorListener.onRecordError(1,"权限异常");
            }
            return;
        }
        recordRunning = true;
        encodeRunning = true;
        // Both flags are set before either side starts, so whichever completion message arrives
        // first sees the other flag still set.
        encoder.getHandler().sendEmptyMessage(MSG_START);
        executor.execute(recordTask);
    }

    public void stopRecording() {
        // Only RECORDING changes, to STOPPING. The record loop sees it on its next check, and the
        // stop then completes asynchronously through the handler, ending in onRecordStopped.
        switch (state) {
            case STATE_IDLE:
            case STATE_PREPARING:
            case STATE_ERROR:
            case STATE_PREPARED:
                Log.e(TAG, "State error. Cannot stop. Current state is " + state);
                break;
            case STATE_RECORDING:
                state = STATE_STOPPING;
                break;
            case STATE_STOPPING:
            case STATE_STOPPED:
                break;
            case STATE_STOPPED_WITH_ERROR:
            case STATE_RELEASING:
            case STATE_RELEASED:
                Log.e(TAG, "State error. Cannot stop. Current state is " + state);
                break;
            default:
                Log.e(TAG, "Unknown state");
        }
    }

    /**
     * Settings may change only in IDLE, PREPARED, ERROR, STOPPED or STOPPED_WITH_ERROR, that is,
     * while nothing is preparing, recording, stopping or releasing.
     */
    public final boolean checkConfigurable() {
        if (state != STATE_IDLE && state != STATE_PREPARED && state != STATE_ERROR && state != STATE_STOPPED && state != STATE_STOPPED_WITH_ERROR) {
            Log.e(TAG, "State error. Cannot configure record params. Current state is " + state);
            return false;
        }
        return true;
    }

    /**
     * FileOutputStream(String) truncates any existing file at outputPath.
     */
    public final FileOutputStream openOutputFile() throws FileNotFoundException {
        return new FileOutputStream(outputPath);
    }

    /**
     * Returns null after release.
     */
    public Handler getMessageHandler() {
        return handler;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public int getCurrentState() {
        return state;
    }
}
