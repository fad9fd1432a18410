/*
 * Builds the Fresco image pipeline configuration, enabling downsampling and RGB_565 bitmaps, which
 * use two bytes per pixel instead of ARGB_8888's four.
 */
package com.cyvonex.module_parentwrapper;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Image pipeline settings for the room kit's image views: images are downsampled to their view's
 * size and decoded in the smaller RGB_565 format, to keep memory low in class.
 */
public class ImageLoaderConfig {

    /**
     * Builds a new config on every call. Only the application context is passed on, so the config
     * does not hold the given context.
     */
    public ImagePipelineConfig getImagePipelineConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context.getApplicationContext())
                .setDownsampleEnabled(true)
                .setBitmapsConfig(android.graphics.Bitmap.Config.RGB_565)
                .build();
    }
}
