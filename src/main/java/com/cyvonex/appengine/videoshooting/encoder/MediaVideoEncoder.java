/*
 * Encodes H.264 from a Surface as the video track of a MediaMuxerWrapper. prepare configures the
 * codec for surface input, creates that input Surface and starts the codec. setEglContext then
 * starts a RenderThread whose EGL context shares objects with the caller's, so it can sample the
 * caller's texture. Each accepted frameAvailableSoon asks the base thread to drain and asks the
 * render thread to draw the texture full-frame onto the codec's surface. On stop, end of stream is
 * signalled on the codec, and release stops the render thread and frees the surface before the
 * codec.
 */
package com.cyvonex.appengine.videoshooting.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * H.264 track of a recording. The codec reads from an input Surface; a render thread with an EGL
 * context shared with the preview's draws the texture given in setEglContext onto that surface
 * each time frameAvailableSoon is called.
 */
public class MediaVideoEncoder extends MediaEncoder {
    private static final String TAG = "MediaVideoEncoder";
    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 25;
    private static final float BPP = 0.25f;
    /**
     * An EGL config attribute asking for a config whose surfaces can feed a video encoder.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * The vertex shader passes positions through and hands texture coordinates to the fragment
     * shader, which samples vTexture unchanged.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 vPosition;\n"
                    + "attribute vec2 vCoord;\n"
                    + "varying vec2 aCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = vPosition;\n"
                    + "    aCoord = vCoord;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 aCoord;\n"
                    + "uniform sampler2D vTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(vTexture, aCoord);\n"
                    + "}\n";
    /**
     * Two triangles as a strip that cover all of clip space, with corners ordered bottom-left,
     * bottom-right, top-left, top-right.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture corners in the same order, so the texture fills the frame with (0,0) at bottom-left
     * and no flip.
     */
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final int mWidth;
    private final int mHeight;
    private Surface mSurface;
    private RenderThread mRenderThread;

    public MediaVideoEncoder(final MediaMuxerWrapper muxer, final MediaEncoderListener listener, final int width, final int height) {
        super(muxer, listener);
        // Encoders want even sizes.
        mWidth = Math.max(2, width & ~1);
        // Clearing the low bit rounds an odd size down, and max keeps at least 2: 721 gives 720
        // and 1 gives 2.
        mHeight = Math.max(2, height & ~1);
    }

    @Override
    void prepare() throws IOException {
        mTrackIndex = -1;
        mMuxerStarted = mIsEOS = false;
        final MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // The bit rate is 0.25 bits per pixel per frame at 25 frames per second: 720 x 1280 gives
        // 0.25 * 25 * 921600 = 5,760,000 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (BPP * FRAME_RATE * mWidth * mHeight));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // Requests a key frame every 10 seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be created between configure and start.
        mSurface = mMediaCodec.createInputSurface();
        mMediaCodec.start();
        // The listener is told only after the surface exists, so from here on it can call
        // setEglContext.
        try {
            mListener.onPrepared(this);
        } catch (final Exception e) {
            Log.e(TAG, "prepare:", e);
        }
    }

    /**
     * Starts drawing texId (a GL_TEXTURE_2D of the context sharedContext belongs to) into the
     * encoder; call it on the thread whose context that is.
     */
    public void setEglContext(final EGLContext sharedContext, final int texId) {
        // Later calls only switch the texture; the shared context and target surface stay those of
        // the first call.
        if (mRenderThread != null) {
            mRenderThread.setTexture(texId);
            return;
        }
        // Needs prepare to have run, so mSurface is the codec's input surface.
        mRenderThread = new RenderThread(sharedContext, mSurface, texId);
        mRenderThread.start();
    }

    @Override
    public boolean frameAvailableSoon() {
        boolean result = super.frameAvailableSoon();
        // Draws only when the base class accepted the request, so nothing is drawn before
        // startRecording or after a stop.
        if (result && mRenderThread != null) {
            mRenderThread.draw();
        }
        return result;
    }

    @Override
    protected void signalEndOfInputStream() {
        // Surface input has no input buffers, so end of stream is signalled on the codec itself.
        // mIsEOS makes drain keep polling until the end-of-stream output arrives.
        if (mMediaCodec != null) {
            mMediaCodec.signalEndOfInputStream();
        }
        mIsEOS = true;
    }

    @Override
    protected void release() {
        // The render thread is told to quit before its target surface is released. The base class
        // then releases the codec and the muxer track.
        if (mRenderThread != null) {
            mRenderThread.quit();
            mRenderThread = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        super.release();
    }

    private static final class RenderThread extends Thread {
        private final Object lock = new Object();
        private final EGLContext sharedContext;
        private final Surface surface;
        /**
         * Volatile because setTexture writes it on the caller's thread while run reads it.
         */
        private volatile int texId;
        /**
         * Draw requests since the last draw; guarded by lock together with quit.
         */
        private int pendingDraws;
        private boolean quit;

        RenderThread(EGLContext sharedContext, Surface surface, int texId) {
            super("VideoEncoderRender");
            this.sharedContext = sharedContext;
            this.surface = surface;
            this.texId = texId;
        }

        void setTexture(int texId) {
            this.texId = texId;
        }

        void draw() {
            synchronized (lock) {
                pendingDraws++;
                lock.notifyAll();
            }
        }

        void quit() {
            synchronized (lock) {
                quit = true;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // Any EGL setup failure ends the thread, after which draw and quit only change fields.
            if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
                Log.e(TAG, "eglInitialize failed");
                return;
            }
            int[] attribs = {
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            // Takes the first config matching RGBA 8888, OpenGL ES 2 and recordable.
            if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
                Log.e(TAG, "eglChooseConfig failed");
                EGL14.eglTerminate(display);
                return;
            }
            int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
            EGLContext context = EGL14.eglCreateContext(display, configs[0],
                    sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
            EGLSurface eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
            if (context == EGL14.EGL_NO_CONTEXT || eglSurface == EGL14.EGL_NO_SURFACE
                    || !EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
                Log.e(TAG, "EGL setup failed");
                EGL14.eglTerminate(display);
                return;
            }
            int program = loadProgram();
            int vPosition = GLES20.glGetAttribLocation(program, "vPosition");
            int vCoord = GLES20.glGetAttribLocation(program, "vCoord");
            int vTexture = GLES20.glGetUniformLocation(program, "vTexture");
            FloatBuffer vertices = asBuffer(VERTICES);
            FloatBuffer texture = asBuffer(TEXTURE);
            int[] size = new int[2];
            // The surface size is read once and used as the viewport for every frame.
            EGL14.eglQuerySurface(display, eglSurface, EGL14.EGL_WIDTH, size, 0);
            EGL14.eglQuerySurface(display, eglSurface, EGL14.EGL_HEIGHT, size, 1);
            while (true) {
                synchronized (lock) {
                    // Waits for a draw request or quit; an interrupt is treated as quit.
                    while (!quit && pendingDraws == 0) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            quit = true;
                        }
                    }
                    if (quit) {
                        break;
                    }
                    // Requests that piled up while drawing are merged into one draw.
                    pendingDraws = 0;
                }
                GLES20.glViewport(0, 0, size[0], size[1]);
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glUseProgram(program);
                vertices.position(0);
                GLES20.glVertexAttribPointer(vPosition, 2, GLES20.GL_FLOAT, false, 0, vertices);
                GLES20.glEnableVertexAttribArray(vPosition);
                texture.position(0);
                GLES20.glVertexAttribPointer(vCoord, 2, GLES20.GL_FLOAT, false, 0, texture);
                GLES20.glEnableVertexAttribArray(vCoord);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
                GLES20.glUniform1i(vTexture, 0);
                // Draws the 4-vertex strip, sampling texId through texture unit 0.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                // Swapping buffers hands the frame to the codec's input surface.
                EGL14.eglSwapBuffers(display, eglSurface);
            }
            GLES20.glDeleteProgram(program);
            // Unbinds the context before destroying the surface and context, then terminates the
            // display.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, eglSurface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
        }

        private static FloatBuffer asBuffer(float[] data) {
            // Uses 4 bytes per float in native byte order, as GL reads client arrays.
            FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(data).position(0);
            return buffer;
        }

        private static int loadProgram() {
            int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
            int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertex);
            GLES20.glAttachShader(program, fragment);
            GLES20.glLinkProgram(program);
            // Deleted shaders are freed only once the program no longer uses them, so the linked
            // program keeps working.
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            return program;
        }

        private static int compile(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }
    }
}
