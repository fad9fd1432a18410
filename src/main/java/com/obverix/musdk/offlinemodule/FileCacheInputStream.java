/*
 * Wraps a network stream so that every byte the consumer reads is also copied into a file at the
 * cache path, filling the offline cache while the response is streamed. The copy is best-effort:
 * once opening or writing the file fails, a failure flag stops further writes while reads continue
 * from the network unchanged. Only bytes actually read are written, and skipped bytes are not, so
 * the file is complete only when the consumer reads to the end without skipping. Closing closes
 * both streams and swallows errors from the file side.
 */
package com.obverix.musdk.offlinemodule;

import androidx.annotation.NonNull;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCacheInputStream extends InputStream {
    public InputStream httpInputStream;
    /**
     * Set to true only when the file cannot be opened or a write fails. Once set, it is never
     * cleared.
     */
    public boolean failure = false;
    public BufferedOutputStream fileOutputStream = null;

    public FileCacheInputStream(@NonNull InputStream httpInputStream, @NonNull String cacheFilePath) {
        File file = new File(cacheFilePath);
        File parent = file.getParentFile();
        // If mkdirs fails, opening the FileOutputStream below throws and sets failure.
        if (!parent.exists()) {
            if (parent.mkdirs()) {
                this.failure = false;
            }
        }

        this.httpInputStream = httpInputStream;

        if (failure) {
            return;
        }

        try {
            // Opening truncates any existing file at the path, so a stale cached copy is replaced
            // as soon as this stream is created.
            this.fileOutputStream = new BufferedOutputStream(new FileOutputStream(file));
        } catch (Exception e) {
            this.failure = true;
        }
    }

    @Override
    public int available() throws IOException {
        return this.httpInputStream.available();
    }

    @Override
    public void close() throws IOException {
        this.httpInputStream.close();
        try {
            if (this.fileOutputStream != null) {
                // Closing the buffered stream flushes the bytes still held in its buffer to the
                // file.
                this.fileOutputStream.close();
            }
        } catch (IOException ignore) {

        }
    }

    @Override
    public void mark(int readlimit) {
        this.httpInputStream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return this.httpInputStream.markSupported();
    }

    @Override
    public int read() throws IOException {
        int data = this.httpInputStream.read();
        // -1 marks the end of the stream and is not written.
        if (data != -1) {
            try {
                if (!failure && this.fileOutputStream != null) {
                    this.fileOutputStream.write(data);
                }
            } catch (IOException e) {
                // The write error is swallowed so the consumer still gets the byte; the cached
                // file is left partial.
                this.failure = true;
            }
        }

        return data;
    }

    @Override
    public synchronized void reset() throws IOException {
        this.httpInputStream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return this.httpInputStream.skip(byteCount);
    }

    @Override
    public int read(@NonNull byte[] buffer) throws IOException {
        int size = this.httpInputStream.read(buffer);
        // Only positive counts are copied; 0 and -1 write nothing.
        if (size > 0) {
            try {
                if (!this.failure && this.fileOutputStream != null) {
                    this.fileOutputStream.write(buffer, 0, size);
                }
            } catch (IOException e) {
                this.failure = true;
            }
        }

        return size;
    }

    @Override
    public int read(@NonNull byte[] buffer, int byteOffset, int byteCount)
            throws IOException {
        int size = this.httpInputStream.read(buffer, byteOffset, byteCount);
        if (size > 0) {
            try {
                if (!this.failure && this.fileOutputStream != null) {
                    // Writes from byteOffset, the same slice the network read filled.
                    this.fileOutputStream.write(buffer, byteOffset, size);
                }
            } catch (IOException e) {
                this.failure = true;
            }
        }

        return size;
    }
}
