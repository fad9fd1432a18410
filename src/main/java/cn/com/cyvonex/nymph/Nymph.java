/*
 * Writes log records through the native LogStore that the builder builds, or through a file
 * fallback when building fails. The choice is made once in the constructor: write and seal go to
 * the store when it exists, and otherwise write appends lines to a file and rotates it. Each
 * fallback file is named in the builder's listener by onFull with isBusiness false, and IO
 * failures are reported by onError.
 */
package cn.com.cyvonex.nymph;

import android.util.Log;

import cn.com.cyvonex.log.LogStore;
import cn.com.cyvonex.log.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes log messages into a log store built from the builder. When the native store can't be loaded
 * on this device, the messages are appended as JSON lines to a file in the builder's dir; once that
 * file passes maxSize it is handed to the builder's listener as full (then uploaded by the report).
 */
public class Nymph {
    private static final String TAG = "Nymph";
    /**
     * 256 * 1024 = 262144 bytes, used when the builder's maxSize is zero or negative.
     */
    private static final int DEFAULT_MAX_SIZE = 256 * 1024;

    private LogStore logStore;
    private final LogStore.Builder builder;
    private File current;

    public Nymph(LogStore.Builder builder) {
        this.builder = builder;
        try {
            logStore = builder.build();
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Throwable t) {
            Log.w(TAG, "native log store unavailable, writing plain files: " + t);
            logStore = null;
        }
    }

    public boolean write(Message message) {
        // A null message writes nothing and reports failure.
        if (message == null) {
            return false;
        }
        // Once the native store exists, every record goes there and the fallback file is never
        // touched.
        if (logStore != null) {
            return logStore.write(message);
        }
        return writeToFile(message.toString());
    }

    public void seal() {
        if (logStore != null) {
            // Sealing applies only to the native store; the fallback file is rotated by size
            // alone.
            logStore.seal();
        }
    }

    /**
     * synchronized so concurrent writes neither interleave lines nor race on rotating and
     * resetting current.
     */
    private synchronized boolean writeToFile(String line) {
        File dir = new File(builder.dir);
        // If the directory cannot be made, the line is dropped without calling the listener.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // current is null at start and after each rotation, so the same file name is reused for
        // the next batch.
        if (current == null) {
            current = new File(dir, "nymph_current.log");
        }
        // Opened in append mode and closed after each line, so every written line is on disk
        // before the size check.
        try (FileOutputStream out = new FileOutputStream(current, true)) {
            // One JSON record per line, in UTF-8.
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            if (builder.listener != null) {
                builder.listener.onError();
            }
            return false;
        }
        // Values of zero or less fall back to DEFAULT_MAX_SIZE.
        int max = builder.maxSize > 0 ? builder.maxSize : DEFAULT_MAX_SIZE;
        // The check runs after writing, so a file can pass the limit by its last line: at 262144,
        // a file of 262100 bytes plus a 100-byte line reaches 262200 and is rotated.
        if (current.length() >= max) {
            // The rotated file is named by the current time in milliseconds.
            File full = new File(dir, "nymph_" + System.currentTimeMillis() + ".log");
            // If the rename fails, current stays as it is and rotation is tried again on the next
            // write.
            if (current.renameTo(full)) {
                current = null;
                if (builder.listener != null) {
                    builder.listener.onFull(full.getAbsolutePath(), false);
                }
            }
        }
        return true;
    }
}
