/*
 * Lets the picker hand all picture loading to a pluggable loader: the grid asks for square
 * thumbnails of one side length, the preview for images at a target width and height.
 */
package com.cyvonex.app.lib_photo_select.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads the picker's pictures (thumbnails in the grid, full images in the preview).
 */
public interface ImageEngine {

    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    boolean supportAnimatedGif();
}
