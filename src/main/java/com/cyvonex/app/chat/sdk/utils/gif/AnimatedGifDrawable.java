/*
 * Decodes an entire GIF stream up front into an AnimationDrawable, adding one BitmapDrawable per
 * GIF frame with that frame's delay as its duration. Separately from AnimationDrawable's own
 * playback, frameIndex tracks a current frame. Callers step it with advanceFrame and read it with
 * getCurrentFrame and getCurrentDuration. Each step notifies the UpdateListener so the host view
 * can redraw.
 */
package com.cyvonex.app.chat.sdk.utils.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

import gif.GifDecoder;

public class AnimatedGifDrawable extends AnimationDrawable {
    public int frameIndex=0;
    public UpdateListener updateListener;

    public AnimatedGifDrawable( InputStream  is, UpdateListener listener){
        super();

        this.updateListener=listener;

        GifDecoder decoder= new GifDecoder();
        decoder.read(is);

        for(int i = 0; i< decoder.getFrameCount(); i++){
            Bitmap bitmap = decoder.getFrame(i);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int duration = decoder.getDelay(i);
            addFrame(bitmapDrawable,duration);

            if(i==0){
                // The whole drawable takes the first frame's size as its bounds.
                setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
        }
    }

    public Drawable getCurrentFrame(){
        return getFrame(frameIndex);
    }

    public int getCurrentDuration(){
        return getDuration(frameIndex);
    }

    public void advanceFrame(){
        // Wraps to 0 after the last frame, so with 3 frames index 2 becomes 0; this needs at least
        // one decoded frame, since the modulo divides by the frame count.
        frameIndex = (frameIndex + 1) % getNumberOfFrames();
        if(updateListener!=null){
            updateListener.update();
        }
    }

    public interface UpdateListener {

        public void update();

    }
}
