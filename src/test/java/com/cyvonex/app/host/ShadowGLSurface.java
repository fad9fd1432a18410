/*
 * Runs a GLSurfaceView's renderer on one daemon worker thread per view, which setRenderer creates
 * and detaching shuts down. Every renderer callback goes through run onto that thread, so
 * callbacks run in the order they were asked for. Attaching posts a task that, after layout, calls
 * the holder's callbacks with surfaceCreated and surfaceChanged, and the overrides below turn
 * these into onSurfaceCreated and onSurfaceChanged. hasSurface gates drawing between creation and
 * destruction, and drawPending folds repeated redraw requests into one queued frame.
 */
package com.cyvonex.app.host;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The emulated device's GL surface (a renderer is not rebuilt): a GLSurfaceView's renderer runs on
 * a render thread of its own, as the framework's GLThread runs it, but without EGL (the host has
 * none): queued events run in order, the window's surface is created and sized once the view is
 * attached and laid out (surfaceCreated / surfaceChanged to the holder's callbacks, as the window
 * system does), requestRender draws a frame, and the surface goes when the view is detached
 * (surfaceDestroyed). The GL calls themselves draw nothing on the host. Registered in
 * robolectric.properties.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurface extends ShadowSurfaceView {
    @RealObject
    private GLSurfaceView realView;

    private GLSurfaceView.Renderer renderer;
    private ExecutorService glThread;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private volatile boolean hasSurface;
    private final AtomicBoolean drawPending = new AtomicBoolean();
    /**
     * Answers every GL10 call with false, zero or null by its return type, so a renderer's GL
     * calls have no effect and its queries read 0.
     */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : type == float.class ? 0f
                        : type == long.class ? 0L : null;
            });
    private static final EGLConfig CONFIG = new EGLConfig() {
    };

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // One thread keeps callbacks in queue order, and as a daemon it does not hold the test JVM
        // open when a view is never detached.
        glThread = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "GLThread (host)");
            t.setDaemon(true);
            return t;
        });
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        // Only recorded for getRenderMode: onDrawFrame runs only through requestRender, whatever
        // the mode.
        this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        run(r);
    }

    @Implementation
    protected void requestRender() {
        // compareAndSet lets only one draw wait in the queue. Three calls before the thread runs
        // give one onDrawFrame, and a call made while a frame draws queues the next one, since the
        // flag clears when the task starts.
        if (hasSurface && drawPending.compareAndSet(false, true)) {
            run(() -> {
                drawPending.set(false);
                // Checked again on the worker thread, since the surface may have gone between the
                // request and the draw.
                if (hasSurface) {
                    renderer.onDrawFrame(GL);
                }
            });
        }
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
        run(() -> {
            // Set on the worker thread, so requestRender starts queuing frames only once this task
            // has run.
            hasSurface = true;
            renderer.onSurfaceCreated(GL, CONFIG);
        });
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        run(() -> renderer.onSurfaceChanged(GL, w, h));
        requestRender();
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
        // Set at once on the caller's thread, so draws already queued skip onDrawFrame from here
        // on.
        hasSurface = false;
    }

    @Implementation
    protected void surfaceRedrawNeeded(SurfaceHolder holder) {
        requestRender();
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (renderer == null) {
            return;
        }
        // the window's surface comes once the view is laid out
        realView.post(() -> {
            DisplayMetrics screen = realView.getResources().getDisplayMetrics();
            // An unmeasured view takes the screen's size instead of 0. For example, a 0×0 view on
            // a 1080×1920 screen reports 1080×1920.
            int w = realView.getWidth() > 0 ? realView.getWidth() : screen.widthPixels;
            int h = realView.getHeight() > 0 ? realView.getHeight() : screen.heightPixels;
            SurfaceHolder holder = realView.getHolder();
            // The list is copied because a callback may change the registrations. GLSurfaceView
            // registers itself with its holder, so its surfaceCreated and surfaceChanged above are
            // called here.
            for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, w, h);
            }
        });
    }

    @Implementation
    protected void onDetachedFromWindow() {
        // Only a view whose surface was created gets surfaceDestroyed. After shutdown, tasks
        // already queued still finish, and run drops any later ones.
        if (renderer != null && hasSurface) {
            SurfaceHolder holder = realView.getHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceDestroyed(holder);
            }
        }
        if (glThread != null) {
            glThread.shutdown();
        }
    }

    private void run(Runnable r) {
        if (glThread == null || glThread.isShutdown()) {
            return;
        }
        glThread.execute(() -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }
}
