/*
 * Layout that hosts native video playback. setType builds a PBVideoControl tied to this view, the
 * callback and a container view, and onDestroy releases that control and switches GSY players off
 * media codec decoding.
 */
package com.cyvonex.aiplayback.webmedia.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.cyvonex.aiplayback.webmedia.protocol.PBIClassCallback;
import com.cyvonex.aiplayback.webmedia.protocol.PBIClassControl;
import com.cyvonex.aiplayback.webmedia.protocol.control.PBVideoControl;

public class PBH5MediaView extends RelativeLayout {

    private PBIClassControl mVideoControl;
    public static final int TYPE_SY_REPLAY = 1;

    public PBH5MediaView(Context context) {
        this(context, null);
    }

    public PBH5MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PBH5MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing when callback is null; any type other than TYPE_SY_REPLAY leaves the current
     * control as it is.
     */
    public void setType(int type, PBIClassCallback callback, View container) {

        if (callback==null) {
            return;
        }
        if (type == TYPE_SY_REPLAY) {
            mVideoControl = new PBVideoControl(getContext(), this, callback, container);
        }
    }

    public void onDestroy() {
        if (mVideoControl != null) {
            mVideoControl.onDestroy();
        }
        // Runs even when no control was ever created.
        GSYVideoType.disableMediaCodec();
    }
}
