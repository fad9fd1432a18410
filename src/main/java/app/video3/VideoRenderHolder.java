/*
 * Owns a single video render surface and forwards player calls to it. initRender picks the surface
 * type from the global render type and stores it. Almost every other method checks that field
 * first, so before initRender they do nothing or return 0 or null. getLayoutParams2 and
 * getRotation2 have no such check and need initRender to have run. addCenteredView and
 * getLayoutSizeMode are static helpers for placing a view centred in its container.
 */
package app.video3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import renderer.GLRenderer;

import com.cyvonex.zalrera.gsyvideoplayer.listener.GSYVideoShotListener;
import com.cyvonex.zalrera.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.cyvonex.zalrera.gsyvideoplayer.render.view.GSYSurfaceView;
import com.cyvonex.zalrera.gsyvideoplayer.render.view.GSYTextureView;
import com.cyvonex.zalrera.gsyvideoplayer.render.view.GSYVideoGLView;
import com.cyvonex.zalrera.gsyvideoplayer.render.view.IGSYRenderView;
import com.cyvonex.zalrera.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;
import com.cyvonex.zalrera.gsyvideoplayer.utils.MeasureHelper;
import com.cyvonex.zalrera.gsyvideoplayer.utils.VideoPlayerUtils;

import java.io.File;

public class VideoRenderHolder {
    public IGSYRenderView renderView;

    /**
     * Only RelativeLayout and FrameLayout containers are handled; for any other ViewGroup the view
     * is not added. Width and height both take the same size mode.
     */
    public static void addCenteredView(ViewGroup container, View view) {
        int layoutMode = getLayoutSizeMode();

        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutMode, layoutMode);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(view, params);
        } else if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutMode, layoutMode);
            params.gravity = Gravity.CENTER;
            container.addView(view, params);
        }
    }

    public static int getLayoutSizeMode() {
        // A layout mode of 0 selects MATCH_PARENT; any other value, for example 1, gives
        // WRAP_CONTENT.
        boolean useWrapContent = VideoPlayerUtils.getLayoutMode() != 0;
        return useWrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void initRender(Context context, ViewGroup container, int backgroundColor, IGSYSurfaceListener surfaceListener,
                           MeasureHelper.MeasureFormVideoParamsListener paramsListener, GSYVideoGLView.ShaderInterface shaderInterface,
                           float[] mvpMatrix, GLRenderer glRenderer, int renderMode) {
        // 1: SurfaceView, 2: GLSurfaceView, 其他: TextureView
        final int renderType = VideoPlayerUtils.getRenderType();
        // Only the GL branch receives the shader, MVP matrix, renderer and render mode; the
        // surface and texture branches take just the container, colour and listeners.
        if (renderType == 1) {
            renderView = GSYSurfaceView.addSurfaceView(context, container, backgroundColor, surfaceListener,
                    paramsListener);
        } else if (renderType == 2) {
            renderView = GSYVideoGLView.addGLView(context, container, backgroundColor, surfaceListener, paramsListener,
                    shaderInterface, mvpMatrix, glRenderer, renderMode);
        } else {
            // Every render type other than 1 or 2, including 0, falls through to the texture view.
            renderView = GSYTextureView.addTextureView(context, container, backgroundColor, surfaceListener, paramsListener);
        }
    }

    public int getRenderHeight() {
        // This is the view's measured size, so it stays 0 until the view has been laid out, as
        // well as before initRender.
        return renderView != null ? renderView.getRenderView().getHeight() : 0;
    }

    /**
     * Unlike its neighbours, this dereferences renderView directly, so initRender must be called
     * first.
     */
    public ViewGroup.LayoutParams getLayoutParams2() {
        return renderView.getRenderView().getLayoutParams();
    }

    public float getRotation2() {
        return renderView.getRenderView().getRotation();
    }

    public View getRenderView() {
        return renderView != null ? renderView.getRenderView() : null;
    }

    public int getRenderWidth() {
        return renderView != null ? renderView.getRenderView().getWidth() : 0;
    }

    /**
     * Delegates to the render view's cover capture; getCoverHigh is the high-quality counterpart.
     */
    public Bitmap getCover() {
        return renderView != null ? renderView.initCover() : null;
    }

    public Bitmap getCoverHigh() {
        return renderView != null ? renderView.initCoverHigh() : null;
    }

    public void invalidateRender() {
        if (renderView != null)
            renderView.getRenderView().invalidate();
    }

    public void onPause() {
        if (renderView != null)
            renderView.onRenderPause();
    }

    public void onResume() {
        if (renderView != null)
            renderView.onRenderResume();
    }

    public void release() {
        if (renderView != null) {
            renderView.releaseRenderAll();
        }
    }

    public void requestLayout2() {
        if (renderView != null)
            renderView.getRenderView().requestLayout();
    }

    /**
     * 保存当前帧到文件
     *
     * @param file     文件
     * @param listener 监听
     */
    public void saveFrame(final File file, final GSYVideoShotSaveListener listener) {
        // Defaults to normal quality by passing false for highQulity.
        saveFrame(file, false, listener);
    }

    /**
     * 保存当前帧到文件
     *
     * @param file       文件
     * @param highQulity 高清
     * @param listener   监听
     */
    public void saveFrame(final File file, final boolean highQulity, final GSYVideoShotSaveListener listener) {
        // Without a render view no frame is saved and the listener is never called.
        if (renderView != null) {
            renderView.saveFrame(file, highQulity, listener);
        }
    }

    /**
     * GLEffect
     */
    public void setEffectFilter(GSYVideoGLView.ShaderInterface effectFilter) {
        // The filter, renderer, render mode and MVP matrix setters mirror the GL-only arguments of
        // initRender and forward them to whichever view was created.
        if (renderView != null)
            renderView.setGLEffectFilter(effectFilter);
    }

    public void setRenderMode(int renderMode) {
        if (renderView != null)
            renderView.setRenderMode(renderMode);
    }

    public void setRenderer(GLRenderer renderer) {
        if (renderView != null)
            renderView.setGLRenderer(renderer);
    }

    public void setLayoutParams2(ViewGroup.LayoutParams params) {
        if (renderView != null)
            renderView.getRenderView().setLayoutParams(params);
    }

    public void setMvpMatrix(float[] mvpMatrix) {
        if (renderView != null)
            renderView.setGLMVPMatrix(mvpMatrix);
    }

    public void setRotation2(float vr) {
        if (renderView != null)
            renderView.getRenderView().setRotation(vr);
    }

    /**
     * Forwards a transform Matrix, unlike the float-array MVP matrix used by the GL path.
     */
    public void setRenderTransform(Matrix transform) {
        if (renderView != null) {
            renderView.setRenderTransform(transform);
        }
    }

    /**
     * 截图
     */
    public void takeScreenshot(GSYVideoShotListener gsyVideoShotListener) {
        // Defaults to a normal-quality shot; the listener is called only when a render view
        // exists.
        takeScreenshot(gsyVideoShotListener, false);
    }

    /**
     * 截图，high 为 true 时为高清截图
     */
    public void takeScreenshot(GSYVideoShotListener gsyVideoShotListener, boolean high) {
        if (renderView != null) {
            renderView.taskShotPic(gsyVideoShotListener, high);
        }
    }
}
