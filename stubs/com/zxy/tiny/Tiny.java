// Stand-in for com.zxy.android:tiny (image compression; not served by the registry): the bitmap
// path only. compressSync() scales a bitmap down so that its longer side is at most 1280 px.
package com.zxy.tiny;

import android.graphics.Bitmap;

public final class Tiny {

    public static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public BitmapSource source(Bitmap bitmap) {
        return new BitmapSource(bitmap);
    }

    public static final class BitmapSource {
        public final Bitmap source;

        BitmapSource(Bitmap source) {
            this.source = source;
        }

        public BitmapCompress asBitmap() {
            return new BitmapCompress(source);
        }
    }

    public static final class BitmapCompress {
        public static final int MAX_SIDE = 1280;
        public final Bitmap source;

        BitmapCompress(Bitmap source) {
            this.source = source;
        }

        public BitmapResult compressSync() {
            BitmapResult result = new BitmapResult();
            if (source == null) {
                return result;
            }
            int longer = Math.max(source.getWidth(), source.getHeight());
            if (longer <= MAX_SIDE) {
                result.bitmap = source;
            } else {
                float scale = MAX_SIDE / (float) longer;
                result.bitmap = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                        Math.round(source.getHeight() * scale), true);
            }
            result.success = true;
            return result;
        }
    }

    public static final class BitmapResult {
        public Bitmap bitmap;
        public boolean success;
    }
}
