package com.cyvonex.app.host;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for android-gif-drawable's native decoder (libpl_droidsonroids_gif, not on the host) behind
 * GifInfoHandle: it reads the GIF's logical screen size from its header, as the decoder reports it, and one
 * frame; it draws nothing (the bitmap stays as it was created). A source that is no GIF gives 1 x 1.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    private int width = 1;
    private int height = 1;

    private void readHeader(InputStream in) {
        try (InputStream header = in) {
            byte[] b = new byte[10];
            int n = 0;
            for (int r; n < b.length && (r = header.read(b, n, b.length - n)) > 0; ) {
                n += r;
            }
            if (n == b.length && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
                width = Math.max(1, (b[6] & 0xff) | (b[7] & 0xff) << 8);
                height = Math.max(1, (b[8] & 0xff) | (b[9] & 0xff) << 8);
            }
        } catch (IOException ignored) {
            // no header: 1 x 1
        }
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        readHeader(afd.createInputStream());
    }

    @Implementation
    protected void __constructor__(byte[] bytes) {
        readHeader(new ByteArrayInputStream(bytes));
    }

    @Implementation
    protected void __constructor__(String path) throws IOException {
        readHeader(new FileInputStream(path));
    }

    @Implementation
    protected void __constructor__(InputStream stream) {
        readHeader(stream);
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    @Implementation
    protected int getNumberOfFrames() {
        return 1;
    }
}
