/*
 * Renders YUV frames with OpenGL ES 2.0 by keeping one texture per plane and converting to RGB in
 * the fragment shader. When the surface is created, texTureSetup makes and configures three
 * textures on units 0 to 2, and then shaderSetup links the program and points the Y, U and V
 * samplers at those same units. The two setup steps share the unit numbering, so changing one
 * means changing the other. displayYUVI420Data takes a frame's bytes and size and passes them on
 * to the vertex and render helpers.
 */
package com.cyvonex.sdk.falcon.player.views;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLVideoViewRender implements GLSurfaceView.Renderer {
    private static final String TAG = "GLVideoViewRender";
    private int program;
    /**
     * Holds the three texture names in plane order: index 0 is Y, 1 is U and 2 is V. It is
     * allocated on the first texTureSetup and reused on later calls.
     */
    private IntBuffer _texture_YUV;

    private static final String vsh = "\"attribute vec4 position;\\\n" +

            "attribute vec2 TexCoordIn;\\\n" +

            "varying vec2 TexCoordOut;\\\n" +

            "\\\n" +

            "void main(void)\\\n" +

            "{\\\n" +

            "gl_Position = position;\\\n" +

            "TexCoordOut = TexCoordIn;\\\n" +

            "}\"";

    /**
     * Reads each plane's red channel and subtracts 0.5 from U and V to center them. The mat3 is
     * column-major, so R = Y + 1.13983V, G = Y - 0.39465U - 0.58060V and B = Y + 2.03211U. For
     * example, Y=0.5 with U=V=0.5 gives yuv (0.5, 0, 0), which is mid gray.
     */
    private static final String fsh = "varying lowp vec2 TexCoordOut;\\\n" +

            "\\\n" +

            "uniform sampler2D SamplerY;\\\n" +

            "uniform sampler2D SamplerU;\\\n" +

            "uniform sampler2D SamplerV;\\\n" +

            "\\\n" +

            "void main(void)\\\n" +

            "{\\\n" +

            "mediump vec3 yuv;\\\n" +

            "lowp vec3 rgb;\\\n" +

            "\\\n" +

            "yuv.x = texture2D(SamplerY, TexCoordOut).r;\\\n" +

            "yuv.y = texture2D(SamplerU, TexCoordOut).r - 0.5;\\\n" +

            "yuv.z = texture2D(SamplerV, TexCoordOut).r - 0.5;\\\n" +

            "\\\n" +

            "rgb = mat3( 1,       1,         1,\\\n" +

            "0,       -0.39465,  2.03211,\\\n" +

            "1.13983, -0.58060,  0) * yuv;\\\n" +

            "\\\n" +

            "gl_FragColor = vec4(rgb, 1);\\\n" +

            "\\\n" +

            "}";

    /**
     * Creates a shader of the given type, sets its source and compiles it, then returns the GL
     * handle that shaderSetup attaches to the program.
     */
    public static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * glUniform1i acts on the current program, so glUseProgram must run before the sampler
     * uniforms are set.
     */
    private void shaderSetup() {
        int vShader = loadShader(GL_VERTEX_SHADER, vsh);
        int fShader = loadShader(GL_FRAGMENT_SHADER, fsh);
        //create
        program = GLES20.glCreateProgram();
        //add
        GLES20.glAttachShader(program, vShader);
        GLES20.glAttachShader(program, fShader);
        //link
        GLES20.glLinkProgram(program);
        //use
        GLES20.glUseProgram(program);
        //get uniform location
        int ySampler = GLES20.glGetUniformLocation(program, "SamplerY");
        int uSampler = GLES20.glGetUniformLocation(program, "SamplerU");
        int vSampler = GLES20.glGetUniformLocation(program, "SamplerV");
        //bind to texture unit
        GLES20.glUniform1i(ySampler, 0);
        GLES20.glUniform1i(uSampler, 1);
        GLES20.glUniform1i(vSampler, 2);
    }

    /**
     * On a repeat call, the previous three textures are deleted before new names are generated
     * into the same buffer.
     */
    private void texTureSetup() {
        if (_texture_YUV != null) {
            GLES20.glDeleteTextures(3, _texture_YUV);
        } else {
            // holds the three texture names for the Y, U and V planes
            _texture_YUV = IntBuffer.allocate(3);
        }
        //create
        GLES20.glGenTextures(3, _texture_YUV);
        // A name of 0 means generation failed, so the method returns before any unit is
        // configured.
        if (_texture_YUV.get(0) == 0 || _texture_YUV.get(1) == 0 || _texture_YUV.get(2) == 0) {

            Log.e(TAG, "glGenTextures failed!!!!");
            return;
        }
        //set params
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GL_TEXTURE_2D, _texture_YUV.get(0));
        GLES20.glTexParameteri(GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GL_TEXTURE_2D, _texture_YUV.get(1));
        GLES20.glTexParameteri(GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GL_TEXTURE_2D, _texture_YUV.get(2));
        GLES20.glTexParameteri(GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    //set pixel data
    public void displayYUVI420Data(byte[] data, int width, int height) {
        /**CLEAR BUFFER */
        byte[] buffer = new byte[width * height * 3 / 2];

        /**SECTION BUFFER */
        data.clone();

        // An I420 frame takes width*height*3/2 bytes. For 640x480 that is 307200 Y bytes plus
        // 76800 each for U and V, 460800 bytes in total.
        setVertexAttributeWidth(width, height);
        /**GL */
        GLES20.glBindTexture(GL_TEXTURE_2D, _texture_YUV.get(1));
        // glBindTexture attaches to the currently active unit, and texTureSetup leaves GL_TEXTURE2
        // active.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _texture_YUV.get(2));

        /** RENDER  */
        render();
    }

    private void setVertexAttributeWidth(int width, int height) {
    }

    private void render() {
    }

    /**
     * Local copies of the OpenGL ES enum values used for the texture target and the shader types.
     */
    private static final int GL_TEXTURE_2D = 3553;
    private static final int GL_VERTEX_SHADER = 35633;
    private static final int GL_FRAGMENT_SHADER = 35632;


    /**
     * GL calls need a current context, which GLSurfaceView provides on its render thread starting
     * from this callback.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        texTureSetup();
        shaderSetup();
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl10) {

    }
}
