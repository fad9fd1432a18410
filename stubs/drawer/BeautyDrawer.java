/*
 * Stand-in for the recorder's GL renderer and encoder (drawer.BeautyDrawer: camera texture, beauty
 * filter, frame overlay, MediaCodec/muxer), which is not to be had here. It keeps the settings the
 * recorder gives it and draws nothing. A take (setRotation starts it, stopRecord ends it) records
 * the microphone (16 kHz mono PCM), hands each chunk to the listener as the encoder's audio, and on
 * stop writes the take's sound as a WAV file at the save path and reports that path.
 */
package drawer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.cyvonex.record.interfac.OnEndcoderCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BeautyDrawer {
    private static final int SAMPLE_RATE = 16000;

    private final SurfaceTexture surfaceTexture = new SurfaceTexture(0);
    private OnEndcoderCallBack recordListener;
    private String savePath;
    private volatile boolean recording;
    private Thread recordThread;
    private ByteArrayOutputStream pcm;
    private boolean beautyEnabled;
    private boolean landscape;
    private int cameraId;
    private int width;
    private int height;
    private int rotation;
    private Bitmap frameBack;

    public BeautyDrawer(Resources resources) {
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void switchCamera() {
        cameraId = cameraId == 0 ? 1 : 0;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setBeautyEnabled(boolean enabled) {
        this.beautyEnabled = enabled;
    }

    public void setFrameBack(Bitmap bitmap, int width, int height) {
        this.frameBack = bitmap;
    }

    public void clearFrameBack() {
        this.frameBack = null;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    public void onDrawFrame(GL10 gl) {
    }

    public void setRecordListener(OnEndcoderCallBack listener) {
        this.recordListener = listener;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /** The take starts with its angle. */
    public synchronized void setRotation(int rotation) {
        this.rotation = rotation;
        if (recording) {
            return;
        }
        recording = true;
        pcm = new ByteArrayOutputStream();
        final ByteArrayOutputStream take = pcm;
        recordThread = new Thread(() -> record(take), "BeautyDrawer-audio");
        recordThread.start();
    }

    private void record(ByteArrayOutputStream take) {
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 3200);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        byte[] buffer = new byte[3200]; // 100 ms a read
        try {
            audioRecord.startRecording();
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    break;
                }
                take.write(buffer, 0, read);
                OnEndcoderCallBack listener = recordListener;
                if (listener != null) {
                    ByteBuffer chunk = ByteBuffer.allocate(read).order(ByteOrder.LITTLE_ENDIAN);
                    chunk.put(buffer, 0, read).flip();
                    listener.onRecordAudioing(chunk);
                }
            }
        } finally {
            audioRecord.stop();
            audioRecord.release();
        }
    }

    public void stopRecord() {
        Thread thread;
        synchronized (this) {
            if (!recording) {
                return;
            }
            recording = false;
            thread = recordThread;
        }
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            writeWav(new File(savePath), pcm.toByteArray());
        } catch (IOException e) {
            return;
        }
        if (recordListener != null) {
            recordListener.onRecordStop(savePath);
        }
    }

    private static void writeWav(File file, byte[] data) throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(data);
        }
    }
}
