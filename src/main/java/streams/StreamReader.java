/*
 * readString drains the stream into memory and decodes only after the last chunk, so a multi-byte
 * character split across two 4096-byte reads still decodes whole. The close helpers accept null
 * and drop any IOException from close.
 */
package streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads streams to text, and closes streams ignoring a failure to close.
 */
public class StreamReader {

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    public static String readString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        try {
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // The stream is closed even when a read throws, and that read's IOException still
            // reaches the caller.
            closeInput(inputStream);
        }
        return out.toString("UTF-8");
    }

    public static void closeInput(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
    }

    public static void closeOutput(OutputStream outputStream) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.close();
        } catch (IOException ignored) {
        }
    }
}
