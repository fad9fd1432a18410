/*
 * Declares three frame callbacks keyed by a channel id: one that returns a frame before preview,
 * one for preview frames and one for remote frames. CppProxy implements each callback by passing
 * its stored native handle and the arguments to a matching native method. It releases the native
 * side through destroy, which finalize also calls.
 */
package com.cyvonex.chinook;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unused")
public abstract class IVideoObserver {

  public abstract IVideoFrame onPreProcessPriviewVideoFrame(String channelid, IVideoFrame iVideoFrame);

  public abstract void onPriviewVideoFrame(String channelid, IVideoFrame iVideoFrame);

  public abstract void onRemoteVideoFrame(String channelid, IVideoFrame iVideoFrame);

  public static final class CppProxy extends IVideoObserver {

    private final long nativeRef;

    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * The constructor is private, so no code outside this class can create one. A zero handle is
     * refused because every later call passes it to native code.
     */
    private CppProxy(long nativeRef) {
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    public void destroy() {
      // getAndSet makes nativeDestroy run at most once, even if destroy is called twice, from
      // several threads, or again by finalize.
      boolean destroyed = this.destroyed.getAndSet(true);
      if (!destroyed) nativeDestroy(this.nativeRef);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void finalize() throws Throwable {
      destroy();
      super.finalize();
    }

    @Override
    public IVideoFrame onPreProcessPriviewVideoFrame(String channelid, IVideoFrame iVideoFrame) {
      return native_onPreProcessPriviewVideoFrame(this.nativeRef, channelid, iVideoFrame);
    }

    @Override
    public void onPriviewVideoFrame(String channelid, IVideoFrame iVideoFrame) {
      native_onPriviewVideoFrame(this.nativeRef, channelid, iVideoFrame);
    }

    @Override
    public void onRemoteVideoFrame(String uid, IVideoFrame iVideoFrame) {
      native_onRemoteVideoFrame(this.nativeRef, uid, iVideoFrame);
    }

    private native void nativeDestroy(long _nativeRef);

    private native IVideoFrame native_onPreProcessPriviewVideoFrame(long _nativeRef,
        String channelid,
        IVideoFrame iVideoFrame);

    private native void native_onPriviewVideoFrame(long _nativeRef,
        String channelid,
        IVideoFrame iVideoFrame);

    private native void native_onRemoteVideoFrame(long _nativeRef,
        String uid,
        IVideoFrame iVideoFrame);
  }
}
