/*
 * Checks that the live video view's surfaceDestroyed waits for a frame that is being drawn. A
 * proxy SurfaceHolder blocks 300 ms inside lockCanvas and records each posted canvas. The test
 * destroys the surface while the render thread is inside that call, then asserts the frame's
 * canvas was posted exactly once by the time surfaceDestroyed returned.
 */
package com.cyvonex.app.dbylivesdk.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** The live video's render thread draws on its surface only while the surface lives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveVideoViewTest {

    @Test
    public void destroyingTheSurfaceWaitsForTheFrameBeingDrawn() throws Exception {
        // Released when the render thread enters lockCanvas, so the test knows a frame is under
        // way.
        CountDownLatch drawing = new CountDownLatch(1);
        // A copy-on-write list because the render thread adds to it while the test thread reads
        // it.
        List<Object> posted = new CopyOnWriteArrayList<>();
        // Every method other than the two named below returns null from the proxy.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (p, m, args) -> {
                    if (m.getName().equals("lockCanvas")) {
                        drawing.countDown();
                        // Keeps the frame in flight long enough for surfaceDestroyed to be called
                        // in the middle of it.
                        Thread.sleep(300);
                        return new Canvas(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
                    }
                    if (m.getName().equals("unlockCanvasAndPost")) {
                        posted.add(args[0]);
                    }
                    return null;
                });
        LiveVideoView view = new LiveVideoView(RuntimeEnvironment.getApplication());
        view.surfaceCreated(holder);
        view.drawFrame(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        // Blocks until the render thread is inside lockCanvas, so the destroy always lands
        // mid-frame.
        drawing.await();
        view.surfaceDestroyed(holder);
        // The count is read right after surfaceDestroyed returns; a destroy that did not wait
        // would leave the list empty.
        assertEquals("the frame's canvas posted when the surface went", 1, posted.size());
    }
}
