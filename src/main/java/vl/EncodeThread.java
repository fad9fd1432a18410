/*
 * Encodes recorded PCM to MP3 on its own looper thread. The recording side copies its reads into a
 * locked queue, and each periodic record notification encodes that queue while encoding is on. The
 * manager's messages switch encoding on, finish it with a flush, or release the thread. Results
 * and IO failures go back through the manager's message handler.
 */
package vl;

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
 * Messages from the manager: 1 begins encoding, 2 ends it (the rest of the queue is encoded and
 * flushed, then 4 "encode stopped" is answered), 3 releases the thread (answered with 5). When its
 * looper is ready it tells the manager 1 (prepared); an IO failure is reported as 7.
 */
public class EncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {
    public static final int MSG_RELEASE_REQUEST = 3;

    private final AudioRecordManager manager;
    private OutputStream outputStream;
    private final byte[] mp3Buffer;
    /**
     * Shared between the thread calling addPcmData and the encoder; every access holds its lock.
     */
    private final List<short[]> queue = new ArrayList<>();
    private Handler handler;
    private boolean encoding;

    public EncodeThread(AudioRecordManager manager, OutputStream outputStream, int bufferSize) {
        super("mp3-encode");
        this.manager = manager;
        this.outputStream = outputStream;
        // Sized from bufferSize as 7200 + bufferSize × 2.5 bytes; for example, a bufferSize of
        // 4096 gives 17440.
        this.mp3Buffer = new byte[(int) (7200 + bufferSize * 2 * 1.25)];
    }

    @Override
    protected void onLooperPrepared() {
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        encoding = true;
                        break;
                    case 2:
                        encoding = false;
                        // The queued PCM is encoded before LAME's flush, so the last frames
                        // include all the audio. "encode stopped" goes out only after the stream
                        // is flushed.
                        encodeQueued();
                        flush();
                        manager.getMessageHandler().sendEmptyMessage(4);
                        break;
                    case MSG_RELEASE_REQUEST:
                        // Queued PCM that is not yet encoded is discarded. quitSafely still lets
                        // messages that are already due run first.
                        reset();
                        manager.getMessageHandler().sendEmptyMessage(5);
                        quitSafely();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // Sent from this thread once the handler exists, telling the manager it may now send
        // requests.
        manager.getMessageHandler().sendEmptyMessage(1);
    }

    public Handler getHandler() {
        // Spins until onLooperPrepared has set the handler, and returns null if the thread has
        // ended or was never started.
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
        // The data is copied, so the caller can reuse its read buffer; only the first size samples
        // are kept.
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
        // Before message 1 and after message 2, notifications leave the queue untouched.
        if (encoding) {
            encodeQueued();
        }
    }

    private void encodeQueued() {
        List<short[]> chunks;
        synchronized (queue) {
            // The queue is swapped out under the lock and encoded outside it, so addPcmData waits
            // only for the copy, not for encoding.
            chunks = new ArrayList<>(queue);
            queue.clear();
        }
        for (short[] chunk : chunks) {
            // The same samples are passed as both the left and the right input.
            int length = LameUtil.encode(chunk, chunk, chunk.length, mp3Buffer);
            // A zero or negative length writes nothing.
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
            // With no output stream, the encoded bytes are skipped without an error.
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
        Message message = manager.getMessageHandler().obtainMessage(7);
        Bundle data = new Bundle();
        data.putInt("ErrorCode", 2);
        data.putString("ErrorMsg", e.toString());
        message.setData(data);
        message.sendToTarget();
    }
}
