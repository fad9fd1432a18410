/*
 * Runs a looper thread that takes control messages from AudioRecordManager, while PCM chunks
 * arrive from the record thread through addPcmData. Those chunks are encoded whenever
 * AudioRecord's periodic notification fires. The queue is the only state shared across threads,
 * and every access to it holds its lock. The encoding flag gates the periodic path, so chunks
 * queued before MSG_START wait for the first notification after it.
 */
package pj;

import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cyvonex.mp3record.LameUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Encoder thread of {@link AudioRecordManager}: it queues the PCM the record thread reads,
 * encodes it with LAME at each record position notification and writes it to the output file.
 * Messages from the manager: MSG_START begins encoding, MSG_ERROR ends it (the rest of the queue
 * is encoded and flushed, then MSG_STOP is answered), 3 releases the thread (answered with
 * MSG_RELEASE). When its looper is ready it tells the manager MSG_START; an IO failure is
 * reported as MSG_ENCODE_ERROR.
 */
public class Mp3EncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {
    public static final int MSG_RELEASE_REQUEST = 3;

    private final AudioRecordManager manager;
    private OutputStream outputStream;
    private final byte[] mp3Buffer;
    private final List<short[]> queue = new ArrayList<>();
    private Handler handler;
    private boolean encoding;

    public Mp3EncodeThread(AudioRecordManager manager, OutputStream outputStream, int bufferSize) {
        super("mp3-encode");
        this.manager = manager;
        this.outputStream = outputStream;
        // E.g. bufferSize 2048 gives 7200 + 2048 * 2 * 1.25 = 12320 bytes. Every encode and flush
        // reuses this one buffer, so it holds only the latest output.
        this.mp3Buffer = new byte[(int) (7200 + bufferSize * 2 * 1.25)];
    }

    @Override
    protected void onLooperPrepared() {
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case AudioRecordManager.MSG_START:
                        encoding = true;
                        break;
                    case AudioRecordManager.MSG_ERROR:
                        encoding = false;
                        // Queued chunks are encoded before the LAME flush so the final frames come
                        // after all the audio. MSG_STOP is sent only after the data has been
                        // written and flushed.
                        encodeQueued();
                        flush();
                        manager.getMessageHandler().sendEmptyMessage(AudioRecordManager.MSG_STOP);
                        break;
                    case MSG_RELEASE_REQUEST:
                        // Pending chunks are dropped, not encoded; quitSafely still lets messages
                        // that are already due run before the looper ends.
                        reset();
                        manager.getMessageHandler().sendEmptyMessage(AudioRecordManager.MSG_RELEASE);
                        quitSafely();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        manager.getMessageHandler().sendEmptyMessage(AudioRecordManager.MSG_START);
    }

    public Handler getHandler() {
        // Spins with yield until onLooperPrepared has set the handler. If the thread is not
        // started or has already ended, the current value is returned, and it may be null.
        while (handler == null && isAlive()) {
            Thread.yield();
        }
        return handler;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public void addPcmData(short[] data, int size) {
        if (size <= 0) {
            return;
        }
        // The chunk is copied so later writes into the caller's array cannot change queued audio,
        // and only the first size samples are kept.
        short[] copy = new short[size];
        System.arraycopy(data, 0, copy, 0, size);
        synchronized (queue) {
            queue.add(copy);
        }
    }

    public void reset() {
        synchronized (queue) {
            queue.clear();
        }
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        if (encoding) {
            encodeQueued();
        }
    }

    private void encodeQueued() {
        List<short[]> chunks;
        synchronized (queue) {
            // The queue is emptied under the lock and encoded outside it, so addPcmData never
            // waits on encoding.
            chunks = new ArrayList<>(queue);
            queue.clear();
        }
        for (short[] chunk : chunks) {
            // The same chunk is passed for both channels. A length that is zero or negative writes
            // nothing.
            int length = LameUtil.encode(chunk, chunk, chunk.length, mp3Buffer);
            if (length > 0) {
                write(length);
            }
        }
    }

    private void flush() {
        int length = LameUtil.flush(mp3Buffer);
        if (length > 0) {
            write(length);
        }
        try {
            if (outputStream != null) {
                outputStream.flush();
            }
        } catch (IOException e) {
            reportError(e);
        }
    }

    private void write(int length) {
        try {
            if (outputStream != null) {
                outputStream.write(mp3Buffer, 0, length);
            }
        } catch (IOException e) {
            reportError(e);
        }
    }

    private void reportError(IOException e) {
        Message message = manager.getMessageHandler().obtainMessage(AudioRecordManager.MSG_ENCODE_ERROR);
        Bundle data = new Bundle();
        // The failure reaches the manager as message data, with a fixed ErrorCode of 2 and the
        // exception text. The remaining chunks are still encoded.
        data.putInt("ErrorCode", 2);
        data.putString("ErrorMsg", e.toString());
        message.setData(data);
        message.sendToTarget();
    }
}
