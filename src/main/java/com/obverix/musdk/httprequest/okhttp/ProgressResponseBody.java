/*
 * Wraps an OkHttp response body so that reading it reports download progress. source lazily builds
 * one buffered source over a forwarding source. That forwarding source counts bytes and calls the
 * listener after every read, including the final -1 read that marks the end. Length and type come
 * straight from the wrapped body.
 */
package com.obverix.musdk.httprequest.okhttp;

import com.obverix.musdk.httprequest.ProgressListener;

import java.io.IOException;

import okio.BufferedSource;
import okio.Source;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {

    //实际的待包装响应体
    public final ResponseBody mResponseBody;
    //进度回调接口
    public final ProgressListener mProgressListener;
    //包装完成的BufferedSource
    public BufferedSource mBufferedSource;

    /**
     * 构造函数，赋值
     *
     * @param responseBody 待包装的响应体
     * @param progressListener 回调接口
     */
    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.mResponseBody = responseBody;
        this.mProgressListener = progressListener;
    }

    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return 响应体长度
     */
    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    /**
     * 重写进行包装source
     *
     * @return BufferedSource
     */
    @Override
    public BufferedSource source() {
        // The cache makes repeated source() calls share one reader and one byte count; close
        // clears it, so a later call builds a fresh wrapper whose count starts again at zero.
        if (mBufferedSource == null) {
            //包装
            mBufferedSource = Okio.buffer(source(mResponseBody.source()));
        }
        return mBufferedSource;
    }

    /**
     * 读取，回调进度接口
     *
     * @param source Source
     * @return Source
     */
    private Source source(Source source) {
        return new ForwardingSource(source) {
            //当前读取字节数
            public long totalBytesRead = 0L;

            @Override
            public void close() throws IOException {
                mBufferedSource = null;
                super.close();
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = 0;
                // An IllegalStateException from the underlying read is rethrown as IOException, so
                // callers handling only IOException still see it.
                try {
                    bytesRead = super.read(sink, byteCount);
                } catch (IllegalStateException e) {
                    //转换为IOException抛出
                    throw new IOException(e);
                }
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                //回调，如果contentLength()不知道长度，会返回-1
                mProgressListener.onProgress(totalBytesRead, mResponseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
