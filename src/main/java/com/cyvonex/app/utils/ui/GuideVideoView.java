/*
 * Sizes itself to the space its parent gives and makes the player loop once prepared.
 */
package com.cyvonex.app.utils.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The guide's background video: fills its view and plays in a loop.
 */
public class GuideVideoView extends VideoView {

    public GuideVideoView(Context context) {
        super(context);
    }

    public GuideVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) takes the spec's size for EXACTLY and AT_MOST, so the view fills
        // what its parent offers instead of keeping the video's aspect ratio; UNSPECIFIED gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    public void setVideoUriAndStart(Uri uri) {
        // The listener is set before setVideoURI so it is in place when preparing ends; VideoView
        // holds start() back until then.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        setVideoURI(uri);
        start();
    }
}
