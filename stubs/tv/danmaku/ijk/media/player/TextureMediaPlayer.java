// Stand-in for ijkplayer-java 0.8.8 (tv.danmaku.ijk.media.player): a proxy that keeps the SurfaceTexture the video is drawn to, so it outlives the view.
package tv.danmaku.ijk.media.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

public class TextureMediaPlayer extends MediaPlayerProxy {
    private SurfaceTexture mSurfaceTexture;

    public TextureMediaPlayer(IMediaPlayer backEndMediaPlayer) {
        super(backEndMediaPlayer);
    }

    /**
     * Always releases the SurfaceTexture itself. ijkplayer's TextureMediaPlayer instead hands it
     * to a surface-texture host when one has been set, and this stub has no way to set such a
     * host.
     */
    public void releaseSurfaceTexture() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @Override
    public void reset() {
        super.reset();
        releaseSurfaceTexture();
    }

    @Override
    public void release() {
        super.release();
        releaseSurfaceTexture();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (mSurfaceTexture == null) {
            super.setDisplay(sh);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mSurfaceTexture == null) {
            super.setSurface(surface);
        }
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (mSurfaceTexture == surfaceTexture) {
            return;
        }
        releaseSurfaceTexture();
        mSurfaceTexture = surfaceTexture;
        super.setSurface(surfaceTexture == null ? null : new Surface(surfaceTexture));
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }
}
