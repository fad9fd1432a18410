package com.cyvonex.study.network.body;

import com.cyvonex.study.network.ProgressEvent;

import java.io.IOException;

import javax.annotation.Nullable;

import okio.BufferedSource;
import okio.Source;

import org.greenrobot.eventbus.EventBus;

import p.A;
import p.F;
import p.M;

import q.g_2;
import q.j_2;
import q.u_2;

/**
 * Wraps a response body and posts a ProgressEvent on the EventBus for every read, tagged with the
 * request URL.
 */
public class ProgressResponseBody extends M {

    public M responseBody;
    public BufferedSource bufferedSource;
    //请求
    public F request;


    public ProgressResponseBody(M responseBody,F request) {
        this.responseBody = responseBody;
        this.request = request;
    }


    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Nullable
    @Override
    public A contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Created once and cached so every caller reads through the same counting source.
        if (bufferedSource == null) {
            bufferedSource = u_2.a(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(BufferedSource sou) {
        return new j_2(sou) {
            public long totalLoaded = 0;

            @Override
            public long read(g_2 sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // Adds nothing on end of stream (-1), so the total equals the bytes read so far.
                totalLoaded += read != -1 ? read : 0;
                // Posts on every read call, including the final -1 read, so subscribers get a last
                // event at the full total.
                EventBus.c().c(new ProgressEvent(contentLength(), totalLoaded,request.h().toString()));
                return read;
            }
        };
    }
}
