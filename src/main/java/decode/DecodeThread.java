/*
 * Runs a looper thread that turns camera preview frames and picked bitmaps into zxing luminance
 * sources and decodes them with one reader set to try harder. It posts the outcome to whatever
 * handler the activity's getCaptureSession returns at that moment. A caller starts the thread,
 * calls getHandler, which blocks until run has built the handler, and then posts requests to it. A
 * quit message ends the loop and the thread. The reader lives only on this thread and is reset
 * after every attempt.
 */
package decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.cyvonex.app.library.qrcode.R;
import com.cyvonex.app.library.qrcode.scan.ScanActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The scan page's decoder thread: decodes camera preview frames (m_qrcode_auto_decode: obj the
 * NV21 bytes, arg1 width, arg2 height) and picked pictures (m_qrcode_manual_decode: obj the
 * Bitmap) with zxing, and answers the page's ScanHandler with m_qrcode_decode_succeeded (obj the
 * Result) or m_qrcode_decode_failed, arg1 the request's what; m_qrcode_quit ends the thread.
 */
public class DecodeThread extends Thread {
    private final ScanActivity activity;
    /**
     * Opened by run only after handler is assigned, so a waiter in getHandler cannot see the
     * handler before it exists.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    /**
     * Written on the decode thread and read by other threads; the latch's countDown and await
     * order that write before those reads.
     */
    private Handler handler;

    public DecodeThread(ScanActivity activity) {
        this.activity = activity;
        setName("qrcode-decode");
    }

    /** The thread's handler, once its looper runs. */
    public Handler getHandler() {
        try {
            // Called before start(), this blocks until the thread has started and built its
            // handler.
            handlerReady.await();
        } catch (InterruptedException e) {
            // The interrupt flag is kept for the caller, and the handler returned may then still
            // be null.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // Must come before the Handler is built below, or Looper.myLooper() would return null.
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.m_qrcode_quit) {
                    // Looper.quit drops any messages still queued, so frames posted after the quit
                    // are never answered.
                    Looper.myLooper().quit();
                    return;
                }
                LuminanceSource source = null;
                // A message whose what or obj does not match either branch leaves source null and
                // gets no reply at all, neither success nor failure.
                if (message.what == R.id.m_qrcode_auto_decode && message.obj instanceof byte[]) {
                    int width = message.arg1;
                    int height = message.arg2;
                    // NV21 stores the Y plane first, so the source reads only the first
                    // width*height bytes as luminance over the whole frame, unflipped; a 1280x720
                    // frame reads 921600 bytes.
                    source = new PlanarYUVLuminanceSource((byte[]) message.obj, width, height, 0, 0, width, height, false);
                } else if (message.what == R.id.m_qrcode_manual_decode && message.obj instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) message.obj;
                    // One ARGB int per pixel: a 1000x800 picture needs 800000 ints, about 3.2 MB.
                    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
                }
                if (source == null) {
                    return;
                }
                Result result = null;
                try {
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException e) {
                    // Not-found, checksum and format errors all extend ReaderException and end as
                    // a failed answer.
                    result = null;
                } finally {
                    // Runs on success and failure alike, so no state from one image is carried
                    // into the next.
                    reader.reset();
                }
                // Fetched on every message; when it is null the outcome is dropped without any
                // answer.
                Handler answer = activity.getCaptureSession();
                if (answer == null) {
                    return;
                }
                if (result != null) {
                    // arg1 carries the request's what, so the receiver can tell an auto-decoded
                    // frame from a manual picture.
                    answer.obtainMessage(R.id.m_qrcode_decode_succeeded, message.what, 0, result).sendToTarget();
                } else {
                    answer.obtainMessage(R.id.m_qrcode_decode_failed, message.what, 0).sendToTarget();
                }
            }
        };
        // Counted down after the handler is built and before the loop starts, which blocks until
        // quit.
        handlerReady.countDown();
        Looper.loop();
    }
}
