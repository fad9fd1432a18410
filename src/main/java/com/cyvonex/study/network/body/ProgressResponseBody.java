/*
 * Wraps a response body so that reading it reports progress. Length and type come from the wrapped
 * body, and each read through source() posts a ProgressEvent with the running byte total and the
 * request URL on the default EventBus.
 */
package com.cyvonex.study.network.body;

import com.cyvonex.study.network.ProgressEvent;

import java.io.IOException;

import javax.annotation.Nullable;

import okio.BufferedSource;
import okio.Source;

import org.greenrobot.eventbus.EventBus;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {

    public ResponseBody responseBody;
    public BufferedSource bufferedSource;
    //请求
    public Request request;


    public ProgressResponseBody(ResponseBody responseBody,Request request) {
        this.responseBody = responseBody;
        this.request = request;
    }


    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so every caller shares one stream and one running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(BufferedSource sou) {
        return new ForwardingSource(sou) {
            public long totalLoaded = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // The end-of-stream read (-1) adds nothing but still posts. A 10000-byte body read
                // as 8192 then 1808 reports 8192, 10000 and 10000, and contentLength is -1 when
                // the length is unknown.
                totalLoaded += read != -1 ? read : 0;
                EventBus.getDefault().post(new ProgressEvent(contentLength(), totalLoaded,request.url().toString()));
                return read;
            }
        };
    }
}
