/*
 * Wraps another OkHttp RequestBody so that writing it reports upload progress. writeTo puts a
 * buffered counting ForwardingSink over the destination sink, lets the wrapped body write into it,
 * then flushes. Length and content type come straight from the wrapped body. Each chunk the buffer
 * passes down triggers one listener call with the total size and the running byte count.
 */
package http;

import com.cyvonex.app.lib.hybrid.utils.upload.FileUploadProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传请求的RequestBody对象，记录上传的进度
 */
public final class ProgressRequestBody extends RequestBody {
    public RequestBody requestBody;

    public FileUploadProgressListener progressListener;

    /**
     * Holds only the buffered sink from the most recent writeTo call; each call replaces it.
     */
    public BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody requestBody, FileUploadProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    public final Sink createCountingSink(Sink sink) {
        return new ForwardingSink(sink) {
            // Each sink returned here has its own counters starting at zero, so a second writeTo
            // starts its progress again from zero.
            public long bytesWritten = 0L;
            public long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // The bytes are forwarded before they are counted, so if the underlying write
                // throws, no progress is reported for that chunk.
                super.write(source, byteCount);
                // The length is fetched on the first write. If the wrapped body reports -1 for an
                // unknown length, totalBytes becomes -1, is never fetched again, and the listener
                // receives -1 as the total.
                if (totalBytes == 0L) {
                    totalBytes = contentLength();
                }
                //每次发送多少
                bytesWritten += byteCount;
                // Example: for a 3000-byte body that arrives in writes of 2048 and 952 bytes, the
                // listener sees (3000, 2048) and then (3000, 3000). The listener must not be null,
                // because every chunk calls it.
                getProgressListener(ProgressRequestBody.this)
                        .onPregress(totalBytes, bytesWritten);
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }


    public static FileUploadProgressListener getProgressListener(ProgressRequestBody progressRequestBody) {
        return progressRequestBody.progressListener;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo (a retry, a redirect, a logging interceptor) gets a counting buffer over the
        // sink it is given, with its own count.
        bufferedSink = Okio.buffer(createCountingSink(sink));
        requestBody.writeTo(bufferedSink);
        //必须调用flush
        bufferedSink.flush();
    }
}
