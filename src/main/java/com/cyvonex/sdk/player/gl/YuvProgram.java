/*
 * Wraps a GLES 2.0 program that draws a video frame as a full-viewport quad. It samples three
 * single-channel textures (full-size Y, half-width and half-height U and V) and converts them to
 * RGB in the fragment shader. On the GL thread, createTextures runs first. initProgram follows: it
 * compiles and links the shaders, finds the locations and ties each sampler to its texture unit.
 * uploadFrame and draw then run for each frame. Storage and texture coordinates are rebuilt only
 * when the frame size or crop rect changes. checkGlError turns a pending GL error into a
 * RuntimeException.
 */
package com.cyvonex.sdk.player.gl;

import android.graphics.Rect;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class YuvProgram {

    /*
     * 四个顶点的坐标 正面
     */
    public static float squareVertices[] = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f,};

    /*
     * 索引1的纹理坐标
     */
    public static float texCoordsRot1[] = {-1.0f, 0.0f, 0.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f,};

    /*
     * 索引2的纹理坐标
     */
    public static float texCoordsRot2[] = {0.0f, -1.0f, 1.0f, -1.0f, 0.0f, 0.0f, 1.0f, 0.0f,};

    /*
     * 索引3的纹理坐标
     */
    public static float texCoordsRot3[] = {-1.0f, -1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 0.0f, 0.0f,};

    /*
     * 索引4的纹理坐标
     */
    public static float texCoordsRot4[] = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f,};

    /*
     * 默认纹理坐标
     */
    private static float defaultTexCoords[] = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f,};

    /*
     * 渲染器索引
     */
    public static final int NORMAL = 0;

    /**
     * Valid indices run from NORMAL (0) to ANTI_MIRROR (4); the constructor throws for any other
     * value, and setRotation maps each index to a coordinate array and a block of three texture
     * units.
     */
    public static final int CLOCKWISE_ROTATE_90 = 1;

    public static final int CLOCKWISE_ROTATE_180 = 2;

    public static final int CLOCKWISE_ROTATE_270 = 3;

    public static final int ANTI_MIRROR = 4;

    /*
     * 缩放模式
     */
    public static final int SCALE_NONE = 0;

    /**
     * VideoRenderer passes a crop rect to uploadFrame only in SCALE_FIT mode; with SCALE_NONE it
     * passes null and the whole frame fills the viewport.
     */
    public static final int SCALE_FIT = 1;

    /*
     * 程序对象的引用
     */
    private int program;

    /*
     * 顶点对象的引用
     */
    private int positionHandle = -1;

    /*
     * 纹理坐标的引用
     */
    private int coordHandle = -1;

    /*
     * Y纹理采样器的引用
     */
    private int yHandle = -1;

    /*
     * U纹理采样器的引用
     */
    private int uHandle = -1;

    /*
     * V纹理采样器的引用
     */
    private int vHandle = -1;

    /*
     * yuv纹理的引用
     */
    private int yTexture = -1;

    private int uTexture = -1;

    private int vTexture = -1;

    /*
     * 视频大小
     */
    private int videoWidth = -1;

    /**
     * These are -1 before the first upload and again after createTextures, so the next
     * updateTextures sees a size change and allocates storage.
     */
    private int videoHeight = -1;

    /*
     * 用来裁剪视频的rect
     */
    private Rect cropRect;

    /*
     * 纹理数组
     */
    private float[] textureCoords;

    /*
     * 纹理单元
     */
    private int yTextureUnit;

    private int uTextureUnit;

    private int vTextureUnit;

    /*
     * 纹理单元序号
     */
    private int yUnitIndex;

    /**
     * glUniform1i expects these plain unit numbers for a sampler, while glActiveTexture takes the
     * GL_TEXTURE0-based values above; each pair must name the same unit.
     */
    private int uUnitIndex;

    private int vUnitIndex;

    /*
     * 顶点buffer
     */
    private ByteBuffer vertexBuffer;

    /**
     * setVertices creates this buffer once with default coordinates, and updateCropCoords then
     * edits it in place. It is direct and in native order because glVertexAttribPointer reads it
     * as client memory.
     */
    private ByteBuffer textureBuffer;

    /*
     * 检验程序是否就绪
     */
    private boolean ready = false;

    /**
     * the index of this renderer;
     */
    public final int index;

    /**
     * init with the index of the renderer.
     * 
     * @param index The index is in [0,4].
     */
    public YuvProgram(int index) {
        super();
        // Only 0 to 4 are accepted; setRotation then picks the coordinate array and texture units
        // from the stored index.
        if (index < 0 || index > ANTI_MIRROR) {
            throw new RuntimeException("Index can only be 0 to 4");
        }
        this.index = index;
        setRotation(this.index);
    }

    /**
     * Returns 0 if the shader cannot be created or fails to compile, after logging the info log
     * and deleting it; a GL error raised during compilation throws instead.
     */
    private int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            checkGlError("loadShader");
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                GLLog.logError("Could not compile shader " + shaderType + ":", null);
                GLLog.logError(GLES20.glGetShaderInfoLog(shader), null);
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    private void checkGlError(String op) {
        int error;
        // Throws on the first pending error and names the operation, so a check placed after each
        // GL call points at the call that failed.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            GLLog.logError("***** " + op + ": glError " + error, null);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * 视频大小或裁剪区域变化时重建纹理
     */
    private void updateTextures(Buffer y, Buffer u, Buffer v, int width, int height, Rect rect) {

        // Any Rect object other than the stored one counts as a change, even if equal in value,
        // while two nulls count as unchanged. VideoRenderer reuses its cached rect, so this branch
        // runs only after a video size change, a surface change or a mode switch.
        boolean videoSizeChanged = (width != videoWidth || height != videoHeight);
        if (videoSizeChanged || !(rect == cropRect && (cropRect == null || cropRect.equals(rect)))) {

            GLLog.log("buildTextures videoSizeChanged: w=" + this.videoWidth + " h=" + this.videoHeight);
            this.cropRect = rect;

            videoWidth = width;
            videoHeight = height;

            // Texture coordinates are rewritten into textureBuffer before the attribute pointers
            // are set again below.
            updateCropCoords();

            GLES20.glEnableVertexAttribArray(positionHandle);
            checkGlError("glEnableVertexAttribArray mPositionHandle");
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            checkGlError("glVertexAttribPointer mPositionHandle");

            GLES20.glEnableVertexAttribArray(coordHandle);
            checkGlError("glEnableVertexAttribArray mPositionHandle");
            GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            checkGlError("glVertexAttribPointer maTextureHandle");

            GLLog.log("buildTextures videoSizeChanged: w=" + this.videoWidth + " h=" + this.videoHeight);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTexture);
            checkGlError("glBindTexture y:" + yTexture);

            // glTexImage2D allocates storage at the new size; U and V use half width and half
            // height. A 640x480 frame gives 320x240 chroma textures of 76800 bytes each, matching
            // the quarter-size buffers VideoRenderer allocates.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, videoWidth, videoHeight, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                    y);
            checkGlError("glTexImage2D y");

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uTexture);
            checkGlError("glBindTexture u");

            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, videoWidth / 2, videoHeight / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                    u);
            checkGlError("glTexImage2D u");

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vTexture);
            checkGlError("glBindTexture v");

            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, videoWidth / 2, videoHeight / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                    v);
            checkGlError("glTexImage2D v");
        }
    }

    /**
     * 封装了shader创建
     */
    public int createProgram(String vertexShader, String pixelShader) {
        // If a shader failed, its handle is 0 and glAttachShader raises a GL error, so
        // checkGlError throws before linking.
        int vertexShaderHandle = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int pixelShaderHandle = loadShader(GLES20.GL_FRAGMENT_SHADER, pixelShader);
        GLLog.log("vertexShader = " + vertexShaderHandle);
        GLLog.log("pixelShader = " + pixelShaderHandle);
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShaderHandle);
            checkGlError("glAttachShader");
            GLES20.glAttachShader(program, pixelShaderHandle);
            checkGlError("glAttachShader");
            // Locations 0 and 1 are bound before linking, because attribute bindings take effect
            // only when the program is linked.
            GLES20.glBindAttribLocation(program, 0, "vPosition");
            checkGlError("glBindAttribLocation");
            GLES20.glBindAttribLocation(program, 1, "a_texCoord");
            checkGlError("glBindAttribLocation");
            GLES20.glLinkProgram(program);
            checkGlError("glLinkProgram");
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                GLLog.logError("Could not link program: ", null);
                GLLog.logError(GLES20.glGetProgramInfoLog(program), null);
                // On link failure the program is deleted and 0 is returned; initProgram then
                // throws during its location lookups.
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    /**
     * Sets the texture coordinates and texture units for this renderer's index.
     * The argument is not used.
     *
     * @param rotationType
     */
    public void setRotation(int rotationType) {
        switch (index) {
            case CLOCKWISE_ROTATE_90:
                textureCoords = texCoordsRot1;
                break;
            case CLOCKWISE_ROTATE_180:
                textureCoords = texCoordsRot2;
                break;
            case CLOCKWISE_ROTATE_270:
                textureCoords = texCoordsRot3;
                break;
            case ANTI_MIRROR:
                textureCoords = texCoordsRot4;
                break;
            default:
                textureCoords = squareVertices;
                break;
        }

        // indices 0 and 1 share the first three texture units
        int start = index > 1 ? (index - 1) * 3 : 0;
        // start is 3 for index 2, 6 for index 3 and 9 for index 4, so index 4 uses GL_TEXTURE9 to
        // GL_TEXTURE11.
        yTextureUnit = GLES20.GL_TEXTURE0 + start;
        uTextureUnit = GLES20.GL_TEXTURE0 + start + 1;
        vTextureUnit = GLES20.GL_TEXTURE0 + start + 2;

        yUnitIndex = start;
        uUnitIndex = start + 1;
        vUnitIndex = start + 2;
    }

    /**
     * Upload the frame data to the Y, U and V textures
     */
    public void uploadFrame(Buffer y, Buffer u, Buffer v, int width, int height, Rect cropRect) {
        // Storage is reallocated first when needed, so the glTexSubImage2D calls below write into
        // textures of exactly videoWidth by videoHeight, and half that for chroma; each Buffer
        // must be positioned at 0.
        updateTextures(y, u, v, width, height, cropRect);
        // There is no glActiveTexture call here, so each bind targets whichever unit is active.
        // initProgram leaves the V unit active, and the V bind comes last, so that unit ends up on
        // vTexture again. The Y and U units keep the textures initProgram bound to them.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTexture);
        checkGlError("glBindTexture y:" + yTexture);

        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, videoWidth, videoHeight, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, y);
        checkGlError("glTexImage2D y");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uTexture);
        checkGlError("glBindTexture u");

        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, videoWidth / 2, videoHeight / 2, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, u);
        checkGlError("glTexImage2D u");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vTexture);
        checkGlError("glBindTexture v");

        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, videoWidth / 2, videoHeight / 2, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, v);
        checkGlError("glTexImage2D v");
    }

    /*
     * 设置顶点
     */
    public void setVertices(float vert[]) {
        // Each float takes four bytes. Native byte order is needed because GL reads the raw bytes,
        // and the float view writes through to vertexBuffer.
        vertexBuffer = ByteBuffer.allocateDirect(vert.length * 4);
        vertexBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer.asFloatBuffer().put(vert);
        vertexBuffer.position(0);

        // textureBuffer is created only once, so later calls keep any crop coordinates already
        // written into it.
        if (this.textureBuffer == null) {
            this.textureBuffer = ByteBuffer.allocateDirect(defaultTexCoords.length * 4);
            this.textureBuffer.order(ByteOrder.nativeOrder());
            textureBuffer.asFloatBuffer().put(defaultTexCoords);
            textureBuffer.position(0);
        }
    }

    /**
     * Return true iff the renderer is ready
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * 创建着色器程序
     */
    public void initProgram() {
        // Vertices are set on every call, but the shaders are compiled only while no program
        // exists.
        setVertices(squareVertices);

        if (program <= 0) {
            String vertexShader = "" + "attribute vec4 vPosition;\n" + "attribute vec2 a_texCoord;\n" + "varying vec2 tc;\n" + "void main() {\n"
                    + "gl_Position = vPosition;\n" + "tc = a_texCoord;\n" + "}\n";

            // mat3 is filled column by column, so R = Y + 1.13983V, G = Y - 0.39465U - 0.58060V
            // and B = Y + 2.03211U, after U and V are centred by subtracting 0.5. Example: Y = U =
            // V = 0.5 makes U and V 0 and gives a mid grey of 0.5 in every channel.
            String pixelShader = "" + "varying lowp vec2 tc;\n" + "uniform sampler2D tex_y;\n" + "uniform sampler2D tex_u;\n" + "uniform sampler2D tex_v;\n"
                    + "void main(void)\n" + "{\n" + "mediump vec3 yuv;\n" + "lowp vec3 rgb;\n" + "yuv.x = texture2D(tex_y, tc).r;\n"
                    + "yuv.y = texture2D(tex_u, tc).r - 0.5;\n" + "yuv.z = texture2D(tex_v, tc).r - 0.5;\n" + "rgb = mat3( 1,       1,         1,\n"
                    + "0,       -0.39465,  2.03211,\n" + "1.13983, -0.58060,  0) * yuv;\n" + "gl_FragColor = vec4(rgb, 1);\n" + "}";

            program = createProgram(vertexShader, pixelShader);
        }
        GLLog.log("_program = " + program);
        // The program must be in use before the glUniform1i calls below, which set values on the
        // current program.
        GLES20.glUseProgram(program);
        checkGlError("glUseProgram");

        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        GLLog.log("_positionHandle = " + positionHandle);
        checkGlError("glGetAttribLocation vPosition");
        // A missing vPosition or sampler location throws and leaves ready false.
        if (positionHandle == -1) {
            throw new RuntimeException("Could not get attribute location for vPosition");
        }

        coordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
        GLLog.log("_coordHandle = " + coordHandle);
        checkGlError("glGetAttribLocation a_texCoord");

        yHandle = GLES20.glGetUniformLocation(program, "tex_y");
        GLLog.log("_yhandle = " + yHandle);
        checkGlError("glGetUniformLocation tex_y");
        if (yHandle == -1) {
            throw new RuntimeException("Could not get uniform location for tex_y");
        }

        uHandle = GLES20.glGetUniformLocation(program, "tex_u");
        GLLog.log("_uhandle = " + uHandle);
        checkGlError("glGetUniformLocation tex_u");
        if (uHandle == -1) {
            throw new RuntimeException("Could not get uniform location for tex_u");
        }

        vHandle = GLES20.glGetUniformLocation(program, "tex_v");
        GLLog.log("_vhandle = " + vHandle);
        checkGlError("glGetUniformLocation tex_v");
        if (vHandle == -1) {
            throw new RuntimeException("Could not get uniform location for tex_v");
        }

        ready = true;

        // For each plane, the steps are: activate its unit, bind its texture, point the sampler at
        // the unit number and set the texture parameters. Parameters are stored on the bound
        // texture object, so this must run after createTextures. Nearest minification without
        // mipmaps and clamp-to-edge wrapping keep textures whose sizes are not powers of two, such
        // as 640x480, complete under GLES 2.0.
        GLES20.glActiveTexture(yTextureUnit);
        checkGlError("glActiveTexture");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTexture);
        checkGlError("glBindTexture");

        GLES20.glUniform1i(yHandle, yUnitIndex);
        checkGlError("glUniform1i _yhandle");

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        checkGlError("glTexParameteri");

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        checkGlError("glTexParameteri");

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameteri");

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameteri");

        GLES20.glActiveTexture(uTextureUnit);
        checkGlError("glActiveTexture");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uTexture);
        checkGlError("glBindTexture");

        GLES20.glUniform1i(uHandle, uUnitIndex);
        checkGlError("glUniform1i _uhandle");

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        checkGlError("glTexParameteri");

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        checkGlError("glTexParameteri");

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameteri");

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameteri");

        GLES20.glActiveTexture(vTextureUnit);
        checkGlError("glActiveTexture");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vTexture);
        checkGlError("glBindTexture");

        GLES20.glUniform1i(vHandle, vUnitIndex);
        checkGlError("glUniform1i _vhandle");

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        checkGlError("glTexParameteri");

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        checkGlError("glTexParameteri");

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameteri");

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameteri");
    }

    /**
     * 绘制纹理
     */
    public void draw() {
        // The four vertices in strip order (bottom-left, bottom-right, top-left, top-right) make
        // two triangles that cover the viewport; glFinish blocks until the GPU has drawn them.
        GLES20.glUseProgram(program);
        checkGlError("glUseProgram");

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glFinish();
    }

    /**
     * update the dest rect which will be rendered in the layout.
     */
    public void updateCropCoords() {
        // The defaults pair the bottom vertices with t = 1 and the top vertices with t = 0. The
        // first uploaded row sits at t = 0, so the first row of the frame appears at the top of
        // the view.
        float[] dest = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

        // Returns without change until setVertices has created the buffer.
        if (this.textureBuffer == null) {
            return;
        }

        // crop input texture image if needed
        if (cropRect != null && videoWidth != 0 && videoHeight != 0) {

            // The crop keeps the same vertex order. Example: columns 185 to 455 of a 640-wide
            // frame give s from 0.289 to 0.711. Top 0 and bottom 480 of a 480-high frame keep t
            // running from 0 at the top to 1 at the bottom.
            dest[0] = (float) cropRect.left / (float) videoWidth;
            dest[1] = (float) cropRect.bottom / (float) videoHeight;

            dest[2] = (float) cropRect.right / (float) videoWidth;
            dest[3] = (float) cropRect.bottom / (float) videoHeight;

            dest[4] = (float) cropRect.left / (float) videoWidth;
            dest[5] = (float) cropRect.top / (float) videoHeight;

            dest[6] = (float) cropRect.right / (float) videoWidth;
            dest[7] = (float) cropRect.top / (float) videoHeight;
        }

        // Each call makes a new float view starting at byte 0 and writes by absolute index, so the
        // eight values land in the first eight floats whatever the byte buffer's position.
        this.textureBuffer.asFloatBuffer().put(0, dest[0]);
        this.textureBuffer.asFloatBuffer().put(1, dest[1]);

        this.textureBuffer.asFloatBuffer().put(2, dest[2]);
        this.textureBuffer.asFloatBuffer().put(3, dest[3]);

        this.textureBuffer.asFloatBuffer().put(4, dest[4]);
        this.textureBuffer.asFloatBuffer().put(5, dest[5]);

        this.textureBuffer.asFloatBuffer().put(6, dest[6]);
        this.textureBuffer.asFloatBuffer().put(7, dest[7]);

        this.textureBuffer.position(0);
    }

    /**
     * 创建纹理
     */
    public void createTextures() {
        IntBuffer buffer = IntBuffer.allocate(3);
        if (this.yTexture > 0 || this.uTexture > 0 || this.vTexture > 0) {
            GLES20.glDeleteTextures(3, buffer);
        }
        // Three names are generated and read back in Y, U, V order.
        GLES20.glGenTextures(3, buffer);
        checkGlError("glGenTextures 3,buffer");


        this.yTexture = buffer.get(0);
        this.uTexture = buffer.get(1);
        this.vTexture = buffer.get(2);
        // New names have no storage yet, so the next frame must allocate it.
        this.videoWidth = -1;
        this.videoHeight = -1;
        GLLog.log("glGenTextures Y:" + this.yTexture);
        GLLog.log("glGenTextures U:" + this.uTexture);
        GLLog.log("glGenTextures V:" + this.vTexture);
    }
}
