// Stand-in for the app's renamed WebRTC build (org.vkrtc, not published): the shared EGL context of the renderers. No GL runs here: it is a plain handle.
package org.vkrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };
    private boolean released;

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        released = true;
    }
}
