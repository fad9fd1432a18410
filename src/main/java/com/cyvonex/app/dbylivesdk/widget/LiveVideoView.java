/*
 * Shows a stream of bitmaps on a SurfaceView that is sized to a 4:3 box. Each time a surface is
 * created, a FrameRenderThread bound to its holder is started, and when the surface is destroyed
 * that thread is stopped and joined. drawFrame passes bitmaps to the thread only while the surface
 * is ready. The thread keeps a short queue, recycles the frames it skips or has drawn, and
 * stretches each frame over the whole canvas.
 */
package com.cyvonex.app.dbylivesdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoView extends SurfaceView implements SurfaceHolder.Callback {

    private boolean surfaceReady;
    private FrameRenderThread renderThread;

    public LiveVideoView(Context context) {
        super(context);
        initHolder();
    }

    private void initHolder() {
        getHolder().addCallback(this);
    }

    /**
     * Example: an exact width of 640 gives a height of 3 * 640 / 4 = 480, and an exact height of
     * 480 gives a width of 640; integer division rounds down, so a width of 101 gives a height of
     * 75. If neither size is exact, the specs pass through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = 3 * widthSize / 4;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = 4 * heightSize / 3;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A queued bitmap belongs to the render thread, which may recycle it, so callers must not
     * reuse it; frames are ignored when no surface is ready.
     */
    public void drawFrame(Bitmap frame) {
        if (surfaceReady && renderThread != null) {
            renderThread.enqueueFrame(frame);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Any earlier thread is stopped first, so only one thread draws to the holder.
        if (renderThread != null) {
            renderThread.quit();
            renderThread = null;
        }

        renderThread = new FrameRenderThread(holder);
        renderThread.start();

        // This is set only after the thread has started, so drawFrame never enqueues to a missing
        // thread.
        surfaceReady = true;
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first, so drawFrame stops queuing before the thread is joined.
        surfaceReady = false;
        if (renderThread != null) {
            renderThread.quit();
            renderThread = null;
        }
    }

    /**
     * render frames in a separate thread
     */
    static class FrameRenderThread extends Thread {

        private SurfaceHolder holder;
        private List<Bitmap> pendingFrames;
        private Paint paint;
        private Rect srcRect;
        private Rect dstRect;
        /**
         * Set by quit on the calling thread and checked by the loop and by enqueueFrame.
         */
        private boolean stopped;

        FrameRenderThread(SurfaceHolder holder) {
            this.holder = holder;
            pendingFrames = new ArrayList<>();
            stopped = false;
            paint = new Paint();
            srcRect = new Rect();
            dstRect = new Rect();
        }

        @Override
        @SuppressWarnings("ConstantConditions")
        public void run() {
            // Example: with 5 frames queued, the 2 oldest are recycled, the third is taken for
            // drawing, and 2 stay queued.
            while (!stopped) {
                Bitmap bitmap;
                Canvas canvas = null;
                synchronized (this) {
                    while (pendingFrames.size() > 3) {
                        bitmap = pendingFrames.remove(0);
                        // drop the oldest frames
                        bitmap.recycle();
                    }
                    bitmap = pendingFrames.size() > 0 ? pendingFrames.remove(0) : null;
                    if (bitmap == null) {
                        try {
                            // Sleeps until enqueueFrame or quit notifies; stopped is checked under
                            // this lock, so a quit that came before the wait is not slept through.
                            if (!stopped) {
                                wait();
                            }
                        } catch (InterruptedException e) {
                            // ignore
                        }
                        // Goes back to the top so stopped is checked again after waking.
                        continue;
                    }
                }

                // Drawing happens outside the lock, so enqueueFrame is not blocked while a frame
                // is drawn.
                try {
                    if (holder == null) {
                        // surface already released, drop this frame
                    } else {
                        canvas = holder.lockCanvas();
                        drawScaled(canvas, bitmap);
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    // ignore
                } finally {
                    // Only a canvas that was actually locked is posted back.
                    if (canvas != null) {
                        try {
                            holder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            }
        }

        /**
         * Stretches the whole bitmap over the whole canvas without keeping its aspect ratio; for
         * example, a 320x240 frame on a 640x480 canvas is doubled on each side. The rectangles are
         * reused so that no new ones are made per frame.
         */
        private void drawScaled(Canvas canvas, Bitmap frameBitmap) {
            srcRect.top = 0;
            srcRect.left = 0;
            srcRect.bottom = frameBitmap.getHeight();
            srcRect.right = frameBitmap.getWidth();

            dstRect.top = 0;
            dstRect.left = 0;
            dstRect.bottom = canvas.getHeight();
            dstRect.right = canvas.getWidth();

            canvas.drawBitmap(frameBitmap, srcRect, dstRect, paint);
        }

        /**
         * Once stopped, frames are neither queued nor recycled; notify wakes a run loop that is
         * waiting for a frame.
         */
        public void enqueueFrame(Bitmap frame) {
            if (!stopped) {
                synchronized (this) {
                    pendingFrames.add(frame);
                    notify();
                }
            }
        }

        /**
         * Queued frames are dropped without recycling; a frame already taken is drawn before the
         * thread ends, and quit returns only then, so nothing draws on a destroyed surface.
         */
        public void quit() {
            stopped = true;
            synchronized (this) {
                pendingFrames.clear();
                notify();
            }
            try {
                join();
            } catch (InterruptedException e) {
                // ignore
            }
            // Cleared only after join, so the thread never sees the holder change while it draws.
            holder = null;
        }
    }
}
