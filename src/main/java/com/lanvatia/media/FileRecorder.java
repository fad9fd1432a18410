/*
 * Recorder variant that runs a FileWriteTask on its own thread instead of capturing audio here,
 * sharing the file, listener, buffer and flags through package-private fields. start resets,
 * stores the file and listener, starts the thread and waits for running. stop clears running,
 * joins the thread, and, when synchronizedStop is set, waits on a latch for up to 1000 ms.
 */
package com.lanvatia.media;

import android.util.Log;

import com.lanvatia.AIConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class FileRecorder implements IRecorder {

    private static final String TAG = "FileRecorder";
    private java.util.concurrent.CountDownLatch countDownLatch;
    private boolean synchronizedStop;
    volatile boolean running;
    private com.lanvatia.AIConfig config;
    byte[] buffer;
    private int bufferSize;
    OnRecordStateListener onRecordStateListener;
    RandomAccessFile recorder;
    File mRecordFile;
    OnRecordListener mOnRecordListener;
    private Thread thread;

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize( int value ) {
        // Clamps to at least 128 bytes (1024 / 8), so 64 becomes 128 and 1024 stays 1024.
        bufferSize = Math.max(value,1024/8);
    }

    public com.lanvatia.AIConfig getConfig() {
        // Fetches the AIConfig singleton on first call and caches it.
        if (null == config) {
            config = com.lanvatia.AIConfig.getInstance();
        }
        return config;
    }

    public FileRecorder() {
        setBufferSize(1024);
        // buffer is sized only here, so a later setBufferSize does not resize it.
        buffer = new byte[getBufferSize()];
    }

    @Override
    public void setOnRecordStateListener(OnRecordStateListener onRecordStateListener) {
        this.onRecordStateListener = onRecordStateListener;
    }

    @Override
    public boolean isSynchronizedStop() {
        return this.synchronizedStop;
    }

    @Override
    public void setSynchronizedStop(boolean synchronizedStop) {
        this.synchronizedStop = synchronizedStop;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int  start( File file, OnRecordListener onRecordListener ) {
        if ( getConfig().isAndroidDebug() ) {
            Log.d(TAG,"FileRecorder start");
        }
        if ( !isRunning()) {
            reset();
            mRecordFile = file;
            mOnRecordListener = onRecordListener;
            thread = new Thread( new com.lanvatia.media.FileWriteTask( this ));
            thread.start();
            // wait for the write thread to start running
            int yield = 32767;
            // Gives up after 32768 yields; start returns 0 whether or not running became true.
            while (!running) {
                if (0 == yield--) {
                    break;
                }
                Thread.yield();
            }
        }
        return 0;
    }

    @Override
    public int stop() {
        int retval = 0;
        // Unlike AIRecorder.stop, this sends no onStop and sets no interrupt flag. It acts only
        // while running and returns -1 if join or await throws.
        if ( isRunning() ) {
            try {
                if ( isSynchronizedStop() ) {
                    countDownLatch = new CountDownLatch(1);
                }
                running = false;
                thread.join();
                if ( isSynchronizedStop() ) {
                    countDownLatch.await(1000, TimeUnit.MILLISECONDS);
                }
            } catch (Exception e) {
                retval = -1;
            }
        }
        return retval;
    }

    @Override
    public void reset() {
        // Acts only when a file handle is open. If close fails, only running is cleared, and the
        // handle, file and listener stay set.
        if (null != recorder) {
            try {
                running = false;
                recorder.close();
                recorder = null;
                mRecordFile = null;
                mOnRecordListener = null;
            }
            catch (IOException exception){
                running = false;
            }
        }
    }
}
