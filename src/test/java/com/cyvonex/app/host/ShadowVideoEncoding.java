/*
 * Groups three shadows that let an encoding pipeline run on the host. Codec ties each input
 * surface it creates to its codec in INPUTS. Egl ties an EGL window surface made on such a surface
 * to that codec in TARGETS and feeds it a frame on every swap. So a codec gets frames only from
 * EGL surfaces made after its createInputSurface. Retriever works out durations and frames for
 * files nothing was registered for. Both maps are keyed by identity and synchronized for use from
 * several threads.
 */
package com.cyvonex.app.host;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaMetadataRetriever;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The emulated device's video encoding (its codecs and EGL are not rebuilt), on Robolectric's codec,
 * EGL and media-file stand-ins. Registered in robolectric.properties.
 * <ul>
 * <li>{@link Codec}: an encoder's input surface (createInputSurface) takes a frame each time a
 * window surface made on it swaps its buffers, and signalEndOfInputStream ends its stream, so the
 * encoder's output ends with the end-of-stream flag as a device's does. The codec itself is
 * Robolectric's, which hands each input on as output (no compression).</li>
 * <li>{@link Egl}: EGL14 as Robolectric's stand-in, but a swap on a codec's input surface gives the
 * codec the frame (its pixels as read back; the host draws none).</li>
 * <li>{@link Retriever}: a media file's duration, when nothing was registered for it, from the
 * file's own MP4 header (the movie header's time scale and duration) or WAV header; a frame of such a
 * file, when none was registered, is a plain black one (the recorder's stand-in renderer draws nothing).</li>
 * </ul>
 */
public final class ShadowVideoEncoding {
    private ShadowVideoEncoding() {
    }

    /** Codecs by their input surfaces; codecs by the EGL surfaces made on those. */
    static final Map<Surface, MediaCodec> INPUTS = Collections.synchronizedMap(new IdentityHashMap<>());
    /**
     * Entries leave TARGETS when their EGL surface is destroyed, but INPUTS keeps every input
     * surface for the rest of the run.
     */
    static final Map<EGLSurface, MediaCodec> TARGETS = Collections.synchronizedMap(new IdentityHashMap<>());

    /** Queues data (null: none) with the flags as the codec's next input. */
    static void queue(MediaCodec codec, byte[] data, int flags) {
        // Waits up to 100 ms for a free input buffer. With none, the frame or end of stream is
        // dropped and the caller is not told.
        int index = codec.dequeueInputBuffer(100_000);
        if (index < 0) {
            return;
        }
        ByteBuffer in = codec.getInputBuffer(index);
        int size = 0;
        if (in != null && data != null) {
            in.clear();
            // Data longer than the buffer is cut to fit. A null buffer or null data queues an
            // empty input that still carries the flags.
            size = Math.min(data.length, in.remaining());
            in.put(data, 0, size);
        }
        // The timestamp is the current time in microseconds, so later frames get later
        // presentation times.
        codec.queueInputBuffer(index, 0, size, System.nanoTime() / 1000, flags);
    }

    @Implements(MediaCodec.class)
    public static class Codec extends ShadowMediaCodec {
        @RealObject
        private MediaCodec codec;

        @Implementation
        protected Surface createInputSurface() {
            // Each call gives a new Surface registered to this codec, so an EGL surface made on it
            // later can be traced back.
            Surface surface = new Surface();
            INPUTS.put(surface, codec);
            return surface;
        }

        @Implementation
        protected void signalEndOfInputStream() {
            // Goes through the same input queue as frames, as an empty buffer with the
            // end-of-stream flag, so it follows the frames already queued.
            queue(codec, null, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    @Implements(EGL14.class)
    public static class Egl extends ShadowEGL14 {
        /**
         * Every swap reads a 32 × 32 RGBA block, 4096 bytes, whatever the surface's real size.
         */
        private static final int FRAME_SIDE = 32;

        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window,
                                                           int[] attribs, int offset) {
            EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attribs, offset);
            // Only a window returned by createInputSurface links the new EGL surface to a codec;
            // any other window gets a plain EGL surface.
            MediaCodec codec = window instanceof Surface ? INPUTS.get(window) : null;
            if (codec != null) {
                TARGETS.put(surface, codec);
            }
            return surface;
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            MediaCodec codec = TARGETS.get(surface);
            if (codec != null) {
                ByteBuffer pixels = ByteBuffer.allocate(FRAME_SIDE * FRAME_SIDE * 4);
                // The buffer holds whatever the host's GLES20 leaves in it. Each swap queues one
                // 4096-byte input with no flags.
                GLES20.glReadPixels(0, 0, FRAME_SIDE, FRAME_SIDE, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                queue(codec, pixels.array(), 0);
            }
            return true;
        }

        @Implementation
        protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
            TARGETS.remove(surface);
            return true;
        }
    }

    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        private String path;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            // The path is kept so the duration and frame fallbacks can read the file itself.
            this.path = path;
            super.setDataSource(path);
        }

        @Implementation
        @Override
        protected String extractMetadata(int keyCode) {
            String value = super.extractMetadata(keyCode);
            // Only a missing duration is worked out from the file, MP4 header first, then WAV.
            // Null comes back when neither parses, and other keys pass through unchanged.
            if (value == null && keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION && path != null) {
                long ms = mp4DurationMs(path);
                if (ms < 0) {
                    ms = wavDurationMs(path);
                }
                return ms < 0 ? null : String.valueOf(ms);
            }
            return value;
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            Bitmap frame = super.getFrameAtTime(timeUs, option);
            if (frame != null || path == null) {
                return frame;
            }
            // a take of the recorder's stand-in renderer (which draws nothing): its frames are black
            long ms = mp4DurationMs(path);
            if (ms < 0) {
                ms = wavDurationMs(path);
            }
            // A time past the end gives no frame. For a 5000 ms file, 6,000,000 µs returns null,
            // while 5,000,000 µs returns a black frame.
            if (ms < 0 || timeUs > ms * 1000) {
                return null;
            }
            // Always 360 × 640, since the file's own picture size is not read.
            Bitmap black = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
            black.eraseColor(android.graphics.Color.BLACK);
            return black;
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime() {
            Bitmap frame = super.getFrameAtTime();
            // With nothing registered, the first frame is the one at time 0.
            return frame != null ? frame : getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }

        /**
         * The length of a WAV file (the recorder's stand-in writes a take's sound as one), from its
         * format's byte rate and its data chunk's size, in ms; -1 when the file is no WAV.
         */
        static long wavDurationMs(String path) {
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                // Bytes 0 to 3 must read RIFF, 4 to 7 hold the size (skipped), and 8 to 11 must
                // read WAVE; chunks follow.
                if (file.length() < 12 || !"RIFF".equals(readType(file))) {
                    return -1;
                }
                file.skipBytes(4);
                if (!"WAVE".equals(readType(file))) {
                    return -1;
                }
                long byteRate = -1;
                // Each chunk has an 8-byte header of type and little-endian size. Seeking to the
                // chunk's end skips its body, however much of it was read.
                while (file.getFilePointer() + 8 <= file.length()) {
                    String type = readType(file);
                    long size = Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
                    long next = file.getFilePointer() + size;
                    if ("fmt ".equals(type)) {
                        // In the fmt chunk, the byte rate follows the 2-byte format, the 2-byte
                        // channel count and the 4-byte sample rate.
                        file.skipBytes(8);
                        byteRate = Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
                    } else if ("data".equals(type)) {
                        // A data chunk met before fmt gives -1. 441000 bytes at 88200 bytes a
                        // second gives 5000 ms.
                        return byteRate <= 0 ? -1 : size * 1000 / byteRate;
                    }
                    file.seek(next);
                }
            } catch (IOException e) {
                return -1;
            }
            return -1;
        }

        /** The duration the MP4 file's movie header (moov/mvhd) gives, in ms; -1 without one. */
        static long mp4DurationMs(String path) {
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                long pos = 0;
                long end = file.length();
                // Boxes are a big-endian 4-byte size and a 4-byte type. Size 1 means a 64-bit size
                // follows, and 0 means the box runs to the current end.
                while (pos + 8 <= end) {
                    file.seek(pos);
                    long size = file.readInt() & 0xFFFFFFFFL;
                    String type = readType(file);
                    int header = 8;
                    if (size == 1) {
                        size = file.readLong();
                        header = 16;
                    } else if (size == 0) {
                        size = end - pos;
                    }
                    // A size below its own header would not advance the walk, so it ends the
                    // search with -1.
                    if (size < header) {
                        return -1;
                    }
                    if ("moov".equals(type)) {
                        // into the movie box: its first boxes
                        end = Math.min(end, pos + size);
                        pos += header;
                        continue;
                    }
                    if ("mvhd".equals(type)) {
                        int version = file.read();
                        file.skipBytes(3);
                        long scale;
                        long duration;
                        // Version 1 has 64-bit creation and modification times (16 bytes) and a
                        // 64-bit duration. Version 0 has 32-bit ones (8 bytes) and a 32-bit
                        // duration.
                        if (version == 1) {
                            file.skipBytes(16);
                            scale = file.readInt() & 0xFFFFFFFFL;
                            duration = file.readLong();
                        } else {
                            file.skipBytes(8);
                            scale = file.readInt() & 0xFFFFFFFFL;
                            duration = file.readInt() & 0xFFFFFFFFL;
                        }
                        // The duration is in time-scale units, so 3000 at scale 600 gives 5000 ms;
                        // a zero scale gives -1.
                        return scale == 0 ? -1 : duration * 1000 / scale;
                    }
                    pos += size;
                }
            } catch (IOException e) {
                return -1;
            }
            return -1;
        }

        private static String readType(RandomAccessFile file) throws IOException {
            byte[] type = new byte[4];
            file.readFully(type);
            // Four bytes read as ASCII, the form of both RIFF chunk types and MP4 box types.
            return new String(type, java.nio.charset.StandardCharsets.US_ASCII);
        }
    }
}
