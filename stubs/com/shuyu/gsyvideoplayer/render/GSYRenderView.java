// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the TextureView the video is drawn on; tells its owner of its surface.
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GSYRenderView {
    public interface SurfaceListener {
        void onSurfaceAvailable(Surface surface);

        void onSurfaceSizeChanged(Surface surface, int width, int height);

        boolean onSurfaceDestroyed(Surface surface);

        void onSurfaceUpdated(Surface surface);
    }

    private TextureView mShowView;
    private Surface mSurface;

    /**
     * Always a TextureView filling the container, not scaled by the show type, unlike
     * GSYVideoPlayer, which can also render through a SurfaceView or GL view and sizes it by
     * GSYVideoType.
     */
    public void addView(Context context, ViewGroup container, final SurfaceListener listener) {
        mShowView = new TextureView(context);
        mShowView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                mSurface = new Surface(surfaceTexture);
                listener.onSurfaceAvailable(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                listener.onSurfaceSizeChanged(mSurface, width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                boolean release = listener.onSurfaceDestroyed(mSurface);
                mSurface = null;
                return release;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                listener.onSurfaceUpdated(mSurface);
            }
        });
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.addView(mShowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public View getShowView() {
        return mShowView;
    }

    public void requestLayout() {
        if (mShowView != null) {
            mShowView.requestLayout();
        }
    }
}
