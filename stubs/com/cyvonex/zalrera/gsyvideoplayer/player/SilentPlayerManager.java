package com.cyvonex.zalrera.gsyvideoplayer.player;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in kernel for the (renamed) GSYVideoPlayer library: there is no decoder here. A network
 * stream whose MP4 header (mvhd) or WAV header (fmt's byte rate, data's size) gives its length plays
 * on the app's clock (times the speed) up to that length; a stream with no length has none and is
 * "played" through at once.
 */
public class SilentPlayerManager implements IPlayerManager {
    private boolean playing;
    private long position; // where playing (re)started, at startedAt
    private long startedAt;
    private long duration;
    private boolean mute;
    private float speed = 1f;

    /** Reads the stream's length from its MP4 or WAV header (an http(s) url; others have none). */
    public void open(String url) {
        duration = 0;
        if (url == null || !url.startsWith("http")) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Reading stops after about 4 MiB, so an MP4 whose mvhd comes later gets no length
                // and, through VideoBaseManager.start, completes at once; a decoding kernel finds
                // the length anywhere in the file.
                for (int n; (n = in.read(buffer)) > 0 && out.size() < (4 << 20); ) {
                    out.write(buffer, 0, n);
                }
            }
            byte[] data = out.toByteArray();
            if (data.length >= 12 && new String(data, 0, 4, "US-ASCII").equals("RIFF")
                    && new String(data, 8, 4, "US-ASCII").equals("WAVE")) {
                long byteRate = 0;
                for (int at = 12; at + 8 <= data.length; ) { // chunks: id, little-endian size, body
                    String id = new String(data, at, 4, "US-ASCII");
                    long size = readIntLE(data, at + 4);
                    if (id.equals("fmt ") && at + 20 <= data.length) {
                        byteRate = readIntLE(data, at + 16);
                    } else if (id.equals("data")) {
                        duration = byteRate > 0 ? size * 1000 / byteRate : 0;
                        return;
                    }
                    at += 8 + (int) size + (int) (size & 1);
                }
                return;
            }
            for (int i = 0; i + 36 < data.length; i++) {
                if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd') {
                    boolean v1 = data[i + 4] == 1; // version 1: 64-bit times
                    long timescale = readInt(data, i + (v1 ? 24 : 16), 4);
                    long length = readInt(data, i + (v1 ? 28 : 20), v1 ? 8 : 4);
                    duration = timescale > 0 ? length * 1000 / timescale : 0;
                    return;
                }
            }
        } catch (Exception e) {
            duration = 0;
        }
    }

    private static long readInt(byte[] data, int at, int bytes) {
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            value = (value << 8) | (data[at + i] & 0xff);
        }
        return value;
    }

    private static long readIntLE(byte[] data, int at) {
        return (data[at] & 0xff) | (data[at + 1] & 0xff) << 8 | (data[at + 2] & 0xff) << 16 | (long) (data[at + 3] & 0xff) << 24;
    }

    @Override
    public void start() {
        if (!playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    @Override
    public void stop() {
        playing = false;
        position = 0;
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    @Override
    public void release() {
        playing = false;
        position = 0;
    }

    @Override
    public void seekTo(long time) {
        position = Math.max(0, duration > 0 ? Math.min(time, duration) : time);
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    public long getCurrentPosition() {
        if (!playing || duration <= 0) {
            return position;
        }
        return Math.min(duration, position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed));
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    @Override
    public void setNeedMute(boolean needMute) {
        // The flag is only stored, since nothing is played, whereas a real kernel sets its volume
        // to zero here.
        mute = needMute;
    }
}
