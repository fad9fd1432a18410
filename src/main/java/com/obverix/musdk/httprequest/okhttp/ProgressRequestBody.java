/*
 * Wraps another OkHttp RequestBody to report upload progress. Content type and length are taken
 * from the wrapped body, and writeTo sends its bytes through a counting ForwardingSink that calls
 * the ProgressListener after every write that reaches it.
 */
package com.obverix.musdk.httprequest.okhttp;

import com.obverix.musdk.httprequest.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Request body that tells the listener how many bytes of the wrapped body were written.
 */
public class ProgressRequestBody extends RequestBody {

    public final RequestBody mRequestBody;
    public final ProgressListener mProgressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.mRequestBody = requestBody;
        this.mProgressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The caller's sink is wrapped in the counting sink and then buffered, so progress comes
        // per chunk the buffer emits. The flush pushes out what is left, so the last report
        // reaches the full count.
        BufferedSink bufferedSink = Okio.buffer(sink(sink));
        mRequestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private Sink sink(Sink sink) {
        // The counters live in the sink made for each writeTo call, so a body written again, as on
        // a retry, counts from zero.
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is read on the first write and kept. For example, a 1000-byte body
                // written as 600 then 400 reports (600, 1000, false), then (1000, 1000, true).
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                mProgressListener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        };
    }
}
