package com.cyvonex.app.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * The emulated device's media decoder for a local recording (a decoder is not rebuilt):
 * Robolectric's retriever, which knows only what a test adds; for a local file it knows nothing of,
 * the duration is the file's sound (16 kHz mono 16-bit, as the recorder's stand-in writes it) and a
 * frame is a plain picture (a disc on grey, its shade by the time asked for). Registered in
 * robolectric.properties.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowVideoFrames extends ShadowMediaMetadataRetriever {
    private File file;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        file = path == null ? null : new File(path);
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        String known = super.extractMetadata(keyCode);
        if (known != null || !isLocal() || keyCode != MediaMetadataRetriever.METADATA_KEY_DURATION) {
            return known;
        }
        return String.valueOf(Math.max(0, file.length() - 44) * 1000 / 32000);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap known = super.getFrameAtTime(timeUs, option);
        return known != null || !isLocal() ? known : frame(timeUs);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime() {
        Bitmap known = super.getFrameAtTime();
        return known != null || !isLocal() ? known : frame(0);
    }

    private boolean isLocal() {
        return file != null && file.isFile();
    }

    private static Bitmap frame(long timeUs) {
        Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int shade = 0x70 + (int) ((timeUs / 1000000L) * 8 % 0x60);
        canvas.drawColor(Color.rgb(shade, shade, shade));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0xFF, 0xCC, 0xBC));
        canvas.drawCircle(160, 90, 60, paint);
        return bitmap;
    }
}
