/*
 * Patch entry for offline packages. Its only method always throws an IOException naming the patch
 * file, so every caller must handle that checked exception.
 */
package cn.com.cyvonex.libs.hybooster;

import java.io.IOException;

/**
 * Applies an incremental (bsdiff) offline package onto the backed-up base package. The patch tool is a
 * native library that is not part of this build; patch() fails with an IOException, so the caller
 * keeps the base package and the next full download replaces it.
 */
public class PatchUtil {

    public static void patch(String oldPath, String newPath, String patchPath) throws IOException {
        throw new IOException("bsdiff patching is not available: " + patchPath);
    }
}
