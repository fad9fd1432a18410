/*
 * Wraps an OkHttp request body so it can report upload progress. Content type and length come
 * straight from the wrapped body. In writeTo, a counting sink sits between the wrapped body and
 * the network sink, and after each chunk it calls the listener with the total length and the bytes
 * written so far.
 */
package app.upload3;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Okio;

import com.cyvonex.app.study.ixranex.audio.upload.FileUploadProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Sink;

public final class ProgressRequestBody extends RequestBody {
    public RequestBody delegate;
    public FileUploadProgressListener listener;
    public BufferedSink sink;

    public ProgressRequestBody(RequestBody delegate, FileUploadProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override public MediaType contentType() {
        return delegate.contentType();
    }

    @Override public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapping sink is built over the sink of each writeTo, so a second writeTo (a retry or
        // redirect) writes to its own request and counts from zero.
        this.sink = Okio.buffer(wrapSink(sink));
        delegate.writeTo(this.sink);
        // Without this flush, the last buffered bytes would not pass through the counting sink, so
        // the final progress call and the tail of the body depend on it.
        this.sink.flush();
    }

    public final Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            public long bytesWritten = 0L;
            public long totalLength = 0L;
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is fetched on the first write and fetched again only while it is 0.
                // Example: a 2048-byte body written in two 1024-byte chunks reports (2048, 1024)
                // and then (2048, 2048).
                if (totalLength == 0) {
                    totalLength = contentLength();
                }
                bytesWritten += byteCount;
                listener.onPregress(totalLength, bytesWritten);
            }
        };
    }
    public static FileUploadProgressListener getListener(ProgressRequestBody body) {
        return body.listener;
    }

}
