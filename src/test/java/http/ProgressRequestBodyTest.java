/*
 * Wraps one in-memory body in both ProgressRequestBody classes. Each wrapper writes once to a
 * throwaway buffer, then again to a fresh one, as a retry would. Each second buffer must hold the
 * whole body, hello, so neither wrapper may keep writing to its first sink.
 */
package http;

import static org.junit.Assert.assertEquals;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.Test;

public class ProgressRequestBodyTest {

    /** A second writeTo (a retry, a redirect) sends the body into the sink it is given. */
    @Test
    public void aSecondWriteSendsTheBodyToItsOwnSink() throws Exception {
        RequestBody file = RequestBody.create(MediaType.parse("text/plain"), "hello");
        ProgressRequestBody body = new ProgressRequestBody(file, (total, current) -> { });
        app.upload3.ProgressRequestBody audio = new app.upload3.ProgressRequestBody(file, (total, sent) -> { });
        body.writeTo(new Buffer());
        audio.writeTo(new Buffer());
        Buffer retry = new Buffer();
        Buffer audioRetry = new Buffer();
        body.writeTo(retry);
        audio.writeTo(audioRetry);
        assertEquals("hello", retry.readUtf8());
        assertEquals("hello", audioRetry.readUtf8());
    }
}
