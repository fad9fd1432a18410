/*
 * Renders YUV420 frames through a YuvProgram. setVideoSize allocates the three plane buffers and
 * must come before updateFrame. updateFrame copies planes in under this object's lock from any
 * thread and requests a render while the view is visible. onDrawFrame uploads and draws the latest
 * frame on the GL thread under the same lock. In SCALE_FIT mode a crop rect matching the surface
 * aspect ratio is computed once and cached until the video or surface size changes.
 */
package com.cyvonex.sdk.player.gl;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.View;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 使用 GLES 2.0 绘制 YUV420 帧的渲染器，显示使用3个纹理 (Y,U,V)
 */
public class VideoRenderer implements GLSurfaceView.Renderer {

	/**
	 * 依附于surfaceview的属性
	 */
	private GLSurfaceView surfaceView;

	/**
	 * 用于绘制视频的着色器程序
	 */
	private YuvProgram program = new YuvProgram(YuvProgram.NORMAL);

	/**
	 * 容器的宽度
	 */
	private int surfaceWidth = 0;

	/**
	 * 容器的高度
	 */
	private int surfaceHeight = 0;

	/**
	 * 用来设置视频显示的矩形
	 */
	private Rect displayRect;

	/**
	 * scale模式
	 */
	private int scaleMode = YuvProgram.SCALE_NONE;

	/**
	 * 视频宽度
	 */
	private int viewWidth;

	/**
	 * 视频高度
	 */
	private int viewHeight;

	/**
	 * Y分量数据
	 */
	private ByteBuffer yBuffer;

	/**
	 * U分量数据
	 */
	private ByteBuffer uBuffer;

	/**
	 * V分量数据
	 */
	private ByteBuffer vBuffer;

	/**
	 * 获取显示视频的矩形
	 */
	private Rect getDisplayRect() {
		// Clearing the cache here makes a later switch to SCALE_FIT recompute the rect; any mode
		// other than SCALE_FIT returns null, so the whole frame is stretched.
		if (YuvProgram.SCALE_NONE == scaleMode) {
			displayRect = null;
		}
		else if (YuvProgram.SCALE_FIT == scaleMode) {
			if (displayRect == null) {
				displayRect = calcFitRect();
			}
			return displayRect;
		}
		// stretch to the full surface
		return null;
	}

	/**
	 * 计算适合的矩形
	 */
	private Rect calcFitRect() {
		// Compares aspect ratios by cross-multiplying. Example: a 640x480 video on a 1080x1920
		// surface gives 1228800 > 518400, so the width shrinks to 480*1080/1920 = 270, with left
		// (640-270)/2 = 185 and right 455. On a 1920x1080 surface 691200 < 921600, so the height
		// becomes 640*1080/1920 = 360, with top 60 and bottom 420.
		long surfaceSize = viewWidth * surfaceHeight;
		long frameSize = viewHeight * surfaceWidth;
		if (surfaceSize == frameSize) {
			return null;
		}
		Rect displayRect = null;
		if (surfaceSize < frameSize) {
			// crop top and bottom of the video
			float displayHeight = (float) viewWidth * ((float) surfaceHeight / (float) surfaceWidth);
			int displayHeightInt = (int) displayHeight;
			displayRect = new Rect();
			displayRect.top = (viewHeight - displayHeightInt) / 2;
			displayRect.bottom = displayRect.top + displayHeightInt;
			displayRect.left = 0;
			displayRect.right = 0 + viewWidth;
		}
		else {
			// crop left and right of the video
			float displayWidth = (float) viewHeight * ((float) surfaceWidth / (float) surfaceHeight);
			int displayWidthInt = (int) displayWidth;
			displayRect = new Rect();
			displayRect.top = 0;
			displayRect.bottom = 0 + viewHeight;
			displayRect.left = (viewWidth - displayWidthInt) / 2;
			displayRect.right = displayRect.left + displayWidthInt;
		}

		return displayRect;
	}

	/**
	 * 设置显示模式
	 */
	public void setScaleMode(int mode) {
		this.scaleMode = mode;
	}

	/**
	 * 构造函数
	 */
	public VideoRenderer(GLSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	/**
	 * 设置视频大小并分配缓冲区
	 */
	public void setVideoSize(int width, int height) {
		if (width <= 0 || height <= 0 || (width == viewWidth && height == viewHeight)) {
			return;
		}

		GLLog.log("INIT E");
		this.viewWidth = width;
		this.viewHeight = height;

		int yFrameSize = width * height;
		// Each chroma plane is a quarter of the luma plane: 640x480 gives 307200 Y bytes and 76800
		// each for U and V.
		int uvFrameSize = yFrameSize / 4;

		synchronized (this) {
			this.yBuffer = ByteBuffer.allocate(yFrameSize);
			this.uBuffer = ByteBuffer.allocate(uvFrameSize);
			this.vBuffer = ByteBuffer.allocate(uvFrameSize);
		}

		displayRect = null;
	}

	/**
	 * 更新视频帧
	 */
	public void updateFrame(byte[] y, byte[] u, byte[] v) {
		synchronized (this) {
			this.yBuffer.clear();
			this.uBuffer.clear();
			this.vBuffer.clear();

			// Each plane must fit its buffer, or put throws BufferOverflowException; a shorter
			// plane leaves the previous frame's bytes after it.
			this.yBuffer.put(y);
			this.uBuffer.put(u);
			this.vBuffer.put(v);
		}

		/*
		 * 如果是可视的就请求渲染
		 */
		if (surfaceView.getVisibility() == View.VISIBLE) {
			surfaceView.requestRender();
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		synchronized (VideoRenderer.this) {
			// Exceptions such as those thrown by checkGlError are caught below, so a failed upload
			// skips the frame without ending the GL thread.
			try {
				if (yBuffer != null) {
					// put advanced the positions and GL reads from the current position, so they
					// are rewound before the upload.
					this.yBuffer.position(0);
					this.uBuffer.position(0);
					this.vBuffer.position(0);
					GLES20.glClearColor(0, 0, 0, 1);
					GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

					this.program.uploadFrame(this.yBuffer, this.uBuffer, this.vBuffer, this.viewWidth, this.viewHeight, getDisplayRect());
					this.program.draw();
				}
			}
			catch (Exception e) {

			}
		}

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLLog.log("GLFrameRenderer :: onSurfaceChanged");

		this.surfaceWidth = width;
		this.surfaceHeight = height;
		// A new surface size invalidates the cached crop rect.
		displayRect = null;
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLLog.log("GLFrameRenderer :: onSurfaceCreated");
		/*
		 * 创建纹理
		 */
		program.createTextures();

		if (!program.isReady()) {
			this.program.initProgram();
			GLLog.log("GLFrameRenderer :: buildProgram done");
		}
	}
}
