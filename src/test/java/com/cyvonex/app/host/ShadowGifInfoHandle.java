/*
 * Keeps GIF decoding inside the JVM. Every open path reads its whole source into a byte array and
 * hands it to open. open checks the GIF signature, decodes or sizes a first frame, and files it
 * under a new handle. The library then asks for size, frame count and drawing by that handle, and
 * free drops it from the shared map. Each handle holds exactly one frame, so a drawable reports
 * one frame and never schedules another.
 */
package com.cyvonex.app.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import pl.droidsonroids.gif.GifError;
import pl.droidsonroids.gif.GifIOException;

/**
 * Stands in for android-gif-drawable's native decoder (libpl_droidsonroids_gif), which the host
 * (Robolectric) does not have; the library's classes run instrumented (robolectric.properties).
 * A source (file, bytes, stream, resource) opens as the native decoder opens it: one that is no GIF
 * throws GifIOException (NOT_GIF_FILE), so callers fall back to a still picture as on a device; a GIF
 * shows its first frame (decoded by the host's BitmapFactory) at its size and does not animate.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    /**
     * Frames by handle, shared by all instances and threads. A handle missing here, never opened
     * or already freed, reads as width, height and frame count 0 and draws nothing.
     */
    private static final Map<Long, Bitmap> FRAMES = new ConcurrentHashMap<>();
    /**
     * Counts up from 1, so no handle is 0 and none is reused within a run.
     */
    private static final AtomicLong NEXT = new AtomicLong();

    private static GifIOException error(GifError reason) {
        // Built through the exception's static fromCode, called by reflection, with the error's
        // numeric code.
        return ReflectionHelpers.callStaticMethod(GifIOException.class, "fromCode",
                ReflectionHelpers.ClassParameter.from(int.class, reason.getErrorCode()));
    }

    @Implementation
    protected static long openFile(String path) throws GifIOException {
        try (FileInputStream in = new FileInputStream(path)) {
            return open(read(in));
        } catch (IOException e) {
            // A file that cannot be opened or read gives OPEN_FAILED.
            throw error(GifError.OPEN_FAILED);
        }
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws GifIOException {
        return open(bytes);
    }

    @Implementation
    protected static long openStream(InputStream stream) throws GifIOException {
        try {
            return open(read(stream));
        } catch (IOException e) {
            // A stream that fails while being read gives READ_FAILED.
            throw error(GifError.READ_FAILED);
        }
    }

    /** A resource or asset: the native decoder reads its descriptor from the start offset. */
    @Implementation
    protected void __constructor__(android.content.res.AssetFileDescriptor afd) throws IOException {
        try (InputStream in = afd.createInputStream()) {
            // The handle's constructor is replaced here, so the handle from open is written into
            // its gifInfoPtr field by reflection.
            ReflectionHelpers.setField(realHandle, "gifInfoPtr", open(read(in)));
        }
    }

    @org.robolectric.annotation.RealObject
    private Object realHandle;

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns no bytes (-1 at the stream's end), holding the whole source in
        // memory.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static long open(byte[] bytes) throws GifIOException {
        // Input shorter than 10 bytes fails as NOT_GIF_FILE before the size bytes 6 to 9 below are
        // ever read.
        String signature = bytes.length < 10 ? "" : new String(bytes, 0, 6, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
            throw error(GifError.NOT_GIF_FILE);
        }
        Bitmap first = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (first == null) { // the host's decoder has no GIF: a blank frame of the header's size
            // The header stores width and height as little-endian 16-bit values at bytes 6 to 9,
            // so bytes 40 01 F0 00 give 320 × 240. A stored 0 becomes 1, because createBitmap
            // takes no zero side.
            first = Bitmap.createBitmap(Math.max(1, (bytes[6] & 0xff) | (bytes[7] & 0xff) << 8),
                    Math.max(1, (bytes[8] & 0xff) | (bytes[9] & 0xff) << 8), Bitmap.Config.ARGB_8888);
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
            // Drawn unscaled at the top-left corner, so a target smaller than the frame keeps only
            // that corner.
            new Canvas(into).drawBitmap(frame, 0, 0, null);
        }
        return -1;
    }

    @Implementation
    protected static void free(long handle) {
        FRAMES.remove(handle);
    }
}
