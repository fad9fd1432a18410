/*
 * Shows pushed planar YUV frames on an OpenGL ES 2.0 surface and hides itself once frames stop
 * arriving. init registers the view with a PlayerReceiver via setVideoReceiver, and getIPlayT
 * returns that receiver as the IPlay that callers drive. The view's own visibility changes come
 * only from frame arrival and a timeout; onLine and offLine change nothing.
 */
package com.cyvonex.sdk.player.views;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.cyvonex.sdk.player.PlayerReceiver;
import com.cyvonex.sdk.player.gl.GlSurfaceBase;
import com.cyvonex.sdk.player.gl.VideoRenderer;
import com.cyvonex.sdk.player.interfaces.IPlay;
import com.cyvonex.sdk.player.interfaces.PlayDataReceiver;

@Keep
public class GlVideoView extends GlSurfaceBase implements PlayDataReceiver {

    /**
     * Milliseconds without a frame before runnable clears isOnline and hides the view.
     */
    private static final int VIDEO_OUT_TIME = 3000;

    private boolean isOnline;
    private VisibleStateListener visibleStateListener;
    private PlayerReceiver playerReceiver;
    public VideoRenderer renderer;
    public interface VisibleStateListener {
        void onVideoGone();
        void onVideoVisible();
    }

    public GlVideoView(Context context) {
        this(context, null);
    }

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * GLSurfaceView needs the client version set before setRenderer and the render mode set after
     * it.
     */
    private void init() {
        playerReceiver= new PlayerReceiver();
        playerReceiver.setVideoReceiver(this);
        renderer = new VideoRenderer(this);
        //创建opengl es 2.0的环境
        setEGLContextClientVersion(2);
        //为视图设置渲染器
        setRenderer(renderer);
        //设置为脏模式,只有执行requestRender才刷新
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

    }
    /**
     * Returns false instead of letting arraycopy throw; e.g. srcPos 100 with length 50 fails on a
     * 120-byte src because 150 exceeds 120.
     */
    private boolean safelyArrayCopy(byte[] src, int srcPos,
                                    byte[] dst, int dstPos, int length) {
       if (srcPos < 0 || dstPos < 0 || length < 0
                || srcPos + length > src.length || dstPos + length > dst.length) {
            return false;
        }
        System.arraycopy(src, srcPos, dst, dstPos, length);
        return true;
    }
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isOnline = false;
            videoGone();
        }
    };

    /**
     * INVISIBLE hides the view but keeps its layout space.
     */
    private void videoGone(){
        setVisibility(INVISIBLE);
        if (visibleStateListener != null) {
            visibleStateListener.onVideoGone();
        }

    }

    private void videoVisibile(){
        setVisibility(VISIBLE);
        if (visibleStateListener != null) {
            visibleStateListener.onVideoVisible();
        }

    }


    public IPlay getIPlayT() {
        return playerReceiver;
    }


    /**
     * Drops a pending timeout so it cannot fire after detachment.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(runnable);
    }



    @Override
    public void offLine() {

    }


    @Override
    public void onLine() {

    }

    /**
     * A 640x480 frame needs 460800 bytes: Y fills 0 to 307199, U up to 383999 and V up to 460799;
     * a shorter buffer drops the frame after visibility and the timeout have already been updated.
     */
    @Override
    public void pushVideoData(byte[] videoData, int width, int height) {
        if (!isOnline) {
            videoVisibile();
            isOnline = true;
        }
        // Removing first keeps a single pending timeout, so hiding happens 3000 ms after the last
        // frame, not the first.
        removeCallbacks(runnable);
        postDelayed(runnable, VIDEO_OUT_TIME);

        byte[] dataY = new byte[width * height];
        byte[] dataU = new byte[width * height/4];
        byte[] dataV = new byte[width * height/4];
        int indexY = width * height;
        int uvSize = width * height/4;

        boolean safelyYuv = safelyArrayCopy(videoData, 0, dataY,
                0, indexY);
        safelyYuv &= safelyArrayCopy(videoData, indexY, dataU,
                0, uvSize);
        safelyYuv &= safelyArrayCopy(videoData, indexY + uvSize, dataV,
                0, uvSize);
        if(!safelyYuv){
            return;
        }

        //YUV显示，所以要有width height size参数
        renderer.setVideoSize(width, height);
        //把yuv数据传到opengl显示
        renderer.updateFrame(dataY, dataU, dataV);

    }


    public void setScaleType(int scaleType) {

        renderer.setScaleMode(scaleType);
    }

    public void setVisibleStateListener(VisibleStateListener vl) {
        visibleStateListener = vl;
    }

}
