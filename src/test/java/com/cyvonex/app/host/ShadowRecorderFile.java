/*
 * Makes MediaRecorder.stop leave an output file whose size follows the wall-clock time between
 * start and stop, so code that looks for a recording's file finds one. The bytes are all zero.
 */
package com.cyvonex.app.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The emulated device's media recorder (a device is not rebuilt): Robolectric's recorder keeps its
 * state but writes no file; this one writes the recording's output file when it stops, as long as
 * the time recorded (4000 bytes a second, AAC's size at 32 kbit/s; the bytes carry no audio).
 * Registered in robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class ShadowRecorderFile extends ShadowMediaRecorder {
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        String path = getOutputPath();
        if (path == null) {
            return;
        }
        // Whole seconds, truncated, never below 1. So 2.5 s gives 8000 bytes, and 0.3 s gives 4000
        // bytes.
        long seconds = Math.max(1, (System.currentTimeMillis() - startedAt) / 1000);
        // The file is created or overwritten, and a write failure comes out of stop as
        // IllegalStateException.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[(int) (seconds * 4000)]);
        } catch (IOException e) {
            throw new IllegalStateException("recording not written: " + path, e);
        }
    }
}
