/*
 * Picker ImageEngine backed by Glide; each load is tied to the given context's lifecycle through
 * Glide.with.
 */
package app.photo.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvonex.app.lib_photo_select.engine.ImageEngine;

/**
 * The picker's pictures loaded with Glide.
 */
public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Thumbnails are resized to a resize × resize square and centre-cropped to fill it, with
        // the placeholder shown while loading.
        Glide.with(context).load(uri).placeholder(placeholder).override(resize, resize).centerCrop().into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Full images are fitted inside resizeX × resizeY with their aspect ratio kept.
        Glide.with(context).load(uri).override(resizeX, resizeY).fitCenter().into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Tells the picker that GIFs may be handed to this engine, since Glide decodes animated
        // GIFs by default.
        return true;
    }
}
