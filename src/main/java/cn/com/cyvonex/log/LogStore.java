/*
 * Wraps a native log store: the static block loads the native libraries, the Builder checks its
 * settings, and the private constructor hands them to nativeInit, which returns a handle kept in
 * mPtr. write turns a Message into a string, requires it to be JSON and passes it to native save.
 * seal closes the native side, sets the handle to -1 and clears the listener. Callbacks from the
 * native side go through a WrapperListener built around the Builder's LogStoreListener.
 */
package cn.com.cyvonex.log;

import android.text.TextUtils;

public class LogStore {

    static {
        // Loading happens in the class initializer, so both libraries are present before any
        // native method in this class is called; the shared C++ runtime is loaded first.
        System.loadLibrary("c++_shared");
        System.loadLibrary("native-vlog");
    }

    private long mPtr;

    private volatile boolean initSuccess;

    private volatile WrapperListener mWrapperListener;

    private void clearLogStoreListener() {
        mWrapperListener.clear();
    }

    /**
     * Creates the WrapperListener on first use, inside a lock on the class, and otherwise adds the
     * given listener to the existing one. The returned wrapper, not the caller's listener, is what
     * nativeInit receives.
     */
    private LogStoreListener toWrapperListener(LogStoreListener logStoreListener) {
        if (mWrapperListener == null) {
            synchronized (LogStore.class) {
                if (mWrapperListener == null) {
                    mWrapperListener = new WrapperListener(logStoreListener);
                }
            }
        } else {
            mWrapperListener.addLogListener(logStoreListener);
        }
        return mWrapperListener;
    }

    public void seal() {
        // initSuccess lets the native seal run once per store; a second call finds it false and
        // does nothing.
        if (initSuccess) {
            nativeSeal();
            mPtr = -1;
            initSuccess = false;
            clearLogStoreListener();
        }
    }

    public boolean write(Message message) throws IllegalArgumentException {
        // A negative handle, as set by seal or as returned by nativeInit, makes write return false
        // before the message is even serialised or checked.
        if (mPtr < 0) return false;
        String writeData = message.toString();
        if (!Utils.isJsonFormat(writeData)) {
            throw new IllegalArgumentException("写入数据必须为 json 格式");
        }
        // A native status of 0 counts as success; any other value gives false.
        return save(writeData) == 0;
    }

    private LogStore(Builder builder) {
        this.mPtr = nativeInit(
                builder.dir,
                builder.maxSize,
                builder.sugar,
                builder.useEncrypt,
                builder.immediatelyUpload,
                builder.release,
                toWrapperListener(builder.listener));
        initSuccess = true;
    }

    private native long nativeInit(String dir, int maxSize, String password, boolean useEncrypt, boolean immediatelyUpload, boolean release, LogStoreListener logStoreListener);

    private native void nativeSeal();

    private native int save(String json);

    public static class Builder {
        public String dir;
        public int maxSize = 0;
        public String sugar;
        public boolean immediatelyUpload;
        public boolean useEncrypt;
        public boolean release;

        public LogStoreListener listener;

        public Builder dir(String dir) {
            this.dir = dir;
            return this;
        }

        public Builder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder sugar(String sugar) {
            this.sugar = sugar;
            return this;
        }

        public Builder release(boolean release) {
            this.release = release;
            return this;
        }

        public Builder immediatelyUpload(boolean immediatelyUpload) {
            this.immediatelyUpload = immediatelyUpload;
            return this;
        }

        public Builder useEncrypt(boolean useEncrypt) {
            this.useEncrypt = useEncrypt;
            return this;
        }

        public boolean isUseEncrypt() {
            return useEncrypt;
        }

        public Builder listener(LogStoreListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Rejects a null or empty dir, and a null or empty sugar when encryption is on; sugar
         * reaches nativeInit as its password argument.
         */
        public LogStore build() {
            if (TextUtils.isEmpty(dir)) {
                throw new IllegalArgumentException("dir cannot be null");
            }
            if (useEncrypt && TextUtils.isEmpty(sugar)) {
                throw new IllegalArgumentException("sugar cannot be null when useEncrypt = true");
            }
            return new LogStore(this);
        }
    }

    public interface LogStoreListener {

        void onFull(String filePath, boolean isBusiness);

        void onError();
    }

}
