package com.cyvonex.app.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import pl.droidsonroids.gif.GifError;
import pl.droidsonroids.gif.GifIOException;

/**
 * Stands in for android-gif-drawable's native decoder (libpl_droidsonroids_gif), which the host
 * (Robolectric) does not have; the library's classes run instrumented (robolectric.properties).
 * A file opens as the native decoder opens it: one that is no GIF throws GifIOException
 * (NOT_GIF_FILE), so callers fall back to a still picture as on a device; a GIF shows its first
 * frame (decoded by the host's BitmapFactory) and does not animate.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    private static final Map<Long, Bitmap> FRAMES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong();

    private static GifIOException error(GifError reason) {
        return ReflectionHelpers.callStaticMethod(GifIOException.class, "fromCode",
                ReflectionHelpers.ClassParameter.from(int.class, reason.getErrorCode()));
    }

    @Implementation
    protected static long openFile(String path) throws GifIOException {
        byte[] head = new byte[6];
        try (FileInputStream in = new FileInputStream(path)) {
            if (in.read(head) != head.length) {
                throw error(GifError.NOT_GIF_FILE);
            }
        } catch (IOException e) {
            throw error(GifError.OPEN_FAILED);
        }
        String signature = new String(head, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
            throw error(GifError.NOT_GIF_FILE);
        }
        Bitmap first = BitmapFactory.decodeFile(path);
        if (first == null) {
            throw error(GifError.IMAGE_DEFECT);
        }
        long handle = NEXT.incrementAndGet();
        FRAMES.put(handle, first);
        return handle;
    }

    @Implementation
    protected static int getWidth(long handle) {
        Bitmap frame = FRAMES.get(handle);
        return frame == null ? 0 : frame.getWidth();
    }

    @Implementation
    protected static int getHeight(long handle) {
        Bitmap frame = FRAMES.get(handle);
        return frame == null ? 0 : frame.getHeight();
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        return FRAMES.containsKey(handle) ? 1 : 0;
    }

    /** Draws the first frame; -1: no next frame to schedule. */
    @Implementation
    protected static long renderFrame(long handle, Bitmap into) {
        Bitmap frame = FRAMES.get(handle);
        if (frame != null) {
            new Canvas(into).drawBitmap(frame, 0, 0, null);
        }
        return -1;
    }

    @Implementation
    protected static void free(long handle) {
        FRAMES.remove(handle);
    }
}
