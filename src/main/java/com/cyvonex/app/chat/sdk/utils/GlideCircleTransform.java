/*
 * Glide bitmap transformation that hands the work to TransformationUtils.circleCrop. Its identity
 * for the memory and disk caches comes only from the fixed ID string, so every instance counts as
 * the same transformation.
 */
package com.cyvonex.app.chat.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the avatar to a circle.
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Written into the disk cache key, so changing this string stops previously cached results
     * from matching.
     */
    public static final String ID = "com.cyvonex.app.chat.sdk.utils.GlideCircleTransform";

    public GlideCircleTransform() {
    }

    /**
     * The context argument is not used.
     */
    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Every instance equals every other, which is consistent with hashCode returning the same
        // value for all of them.
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // CHARSET is inherited from Glide's Key interface (UTF-8).
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
