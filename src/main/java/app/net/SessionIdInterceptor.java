/*
 * Copies the vk-session-id header of every completed response into the shared SessionHolder.
 */
package app.net;

import app.session2.SessionHolder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class SessionIdInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        if (response != null) {
            // OkHttp returns null for a missing header, and that null is stored too.
            String sessionId = response.header("vk-session-id");
            SessionHolder.getInstance().setSessionId(sessionId);
        }
        return response;
    }
}
