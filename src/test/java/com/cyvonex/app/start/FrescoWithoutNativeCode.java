/*
 * Two Robolectric shadows that steer Fresco away from native code: one makes ImagePipelineConfig
 * report buffer memory chunks, the other makes NativeCodeSetup answer that native code is off.
 * They apply only where a test lists them in its @Config shadows, as StartApp does.
 */
package com.cyvonex.app.start;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.core.NativeCodeSetup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host has none of Fresco's native libraries (libimagepipeline, libnative-imagetranscoder):
 * Fresco runs as it does when told to use no native code, keeping encoded images in its Java
 * memory chunks (BufferMemoryChunk, the served memory-type-java) and transcoding in Java.
 */
public final class FrescoWithoutNativeCode {
    private FrescoWithoutNativeCode() {
    }

    /**
     * isInAndroidSdk is false because the shadowed class belongs to a library, not to the
     * platform.
     */
    @Implements(value = ImagePipelineConfig.class, isInAndroidSdk = false)
    public static class JavaMemoryChunks {
        @Implementation
        protected int getMemoryChunkType() {
            return MemoryChunkType.BUFFER_MEMORY;
        }
    }

    @Implements(value = NativeCodeSetup.class, isInAndroidSdk = false)
    public static class NoNativeCode {
        @Implementation
        protected static boolean getUseNativeCode() {
            return false;
        }
    }
}
