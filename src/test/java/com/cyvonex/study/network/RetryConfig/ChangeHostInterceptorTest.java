/*
 * Checks that ChangeHostInterceptor, placed ahead of an interceptor that plays the server, sends a
 * failed request again to another host. The fake server records each url it is asked for. It
 * answers 500 to the first call and 200 to any later one, so the second recorded url is the retry.
 */
package com.cyvonex.study.network.RetryConfig;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The interceptor that retries a failed request once on the other host; the requests it sends are
 * answered in place of the network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangeHostInterceptorTest {

    @Test
    public void retryAsksTheOtherHostForTheSameResource() throws Exception {
        List<String> asked = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ChangeHostInterceptor())
                .addInterceptor(chain -> {
                    // The url is recorded before the answer is built, so asked.size() is already 1
                    // on the first call and that call is answered 500.
                    asked.add(chain.request().url().toString());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(asked.size() == 1 ? 500 : 200).message("")
                            .body(ResponseBody.create(null, "{}")).build();
                })
                .build();

        client.newCall(new Request.Builder().url("http://host-a.example/api/lesson/list?id=7").build()).execute().close();

        // The expected retry changes host-a.example to host-b.example, puts /fr before the path
        // /api/lesson/list and keeps the query id=7.
        assertEquals("http://host-b.example/fr/api/lesson/list?id=7", asked.get(1));
    }
}
