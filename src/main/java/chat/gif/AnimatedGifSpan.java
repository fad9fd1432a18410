/*
 * Shows an animated GIF inline in text. The constructor starts a handler loop that advances the
 * drawable's frame and reschedules itself after that frame's duration, while the span always draws
 * whichever frame is current. getSize reports the frame's width and raises the line ascent to the
 * frame's height, and draw centres the frame vertically in the line. The handler holds only a weak
 * reference, so the loop ends once the drawable is gone.
 */
package chat.gif;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.style.DynamicDrawableSpan;

import com.cyvonex.app.chat.sdk.utils.gif.AnimatedGifDrawable;

import java.lang.ref.WeakReference;

/**
 * 支持显示Gif图片的Span
 */
public class AnimatedGifSpan extends DynamicDrawableSpan {
    public AnimatedGifDrawable gifDrawable;

    public AnimatedGifSpan(AnimatedGifDrawable gifDrawable) {
        super();
        this.gifDrawable = gifDrawable;
        // A Handler built with the no-argument constructor binds to the calling thread's Looper,
        // so the span must be created on a thread that has one.
        GifFrameHandler gifFrameHandler = new GifFrameHandler(this.gifDrawable);
        gifFrameHandler.start();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float startX,
                     int top, int y, int bottom, Paint paint) {
        // image to draw
        Drawable drawable = getDrawable();
        // center the image vertically within the line
        canvas.save();
        // With top 0, bottom 60 and a frame 40 high, (60 - 0 - 40) / 2 + 0 = 10, leaving 10 pixels
        // above and below the frame.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(startX, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        // Each call returns the frame that the handler loop has most recently advanced to.
        return gifDrawable.getCurrentFrame();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            int drawableHeight = rect.bottom;
            // A frame 40 high sets ascent and top to -40 with zero descent, so the image sits on
            // the baseline and the line is at least that tall.
            fm.ascent = -drawableHeight;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        // The right edge of the frame's bounds is used as the span's width.
        return rect.right;
    }

    public static class GifFrameHandler extends Handler {
        public static final int MSG_START = 0x01;
        public static final int MSG_STOP = 0x10;
        public WeakReference<AnimatedGifDrawable> drawableRef;

        public GifFrameHandler(AnimatedGifDrawable drawable) {
            this.drawableRef = new WeakReference<AnimatedGifDrawable>(drawable);
        }

        public void start() {
            Message msg = obtainMessage(MSG_START);
            sendMessage(msg);
        }

        public void stop() {
            Message msg = obtainMessage(MSG_STOP);
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    // Once the drawable has been collected, no new message is scheduled and the
                    // loop ends.
                    if (drawableRef != null && drawableRef.get() != null) {
                        AnimatedGifDrawable gifDrawable = drawableRef.get();
                        gifDrawable.advanceFrame();
                        Message msgNext = obtainMessage(MSG_START);
                        // The delay is the current frame's own duration, so each frame stays up
                        // for its own time.
                        sendMessageDelayed(msgNext, gifDrawable.getCurrentDuration());
                    }
                    break;
                case MSG_STOP:
                    // Dropping queued start messages halts the loop, because only a handled start
                    // message schedules the next one.
                    removeMessages(MSG_START);
                    break;
            }
        }
    }
}
