package cn.com.cyvonex.libs.rookieconfig.core.http;

import cn.com.cyvonex.libs.rookieconfig.core.CoreConvert;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

public final class CoreHttpAdapter<U, D> {
    private CoreConvert<U, D> mCoreConvert;
    public CoreHttpAdapter(CoreConvert<U, D> coreConvert) {
        if (coreConvert == null) {
            throw new IllegalArgumentException("CoreConvert cannot be null");
        }
        mCoreConvert = coreConvert;
    }
    /**
     * Blocks the calling thread for up to the engine timeout in seconds, for example 10 s by
     * default.
     */
    public D adapter(U message) throws InterruptedException, SocketTimeoutException {
        // 1.send message
        String requestId = HttpEngine.getInstance().sendRequest(mCoreConvert.convertToU(message));
        // 2.insert one request obj to datacenter
        CoreHttpResponse httpResponse = CoreHttpDataCenter.getInstance().insertWhenSend(requestId);
        // 3. wait semaphore notify from receive data
        boolean success = httpResponse.getSemaphore().tryAcquire(HttpEngine.getInstance().getTimeOut(), TimeUnit.SECONDS);
        // it will block current thread utils time out
        if (success) {
            // 4. get result there
            return mCoreConvert.convertToD(message, httpResponse);
        } else {
            // Thrown when no release came within the timeout; the entry remains in the data
            // center.
            throw new SocketTimeoutException("CoreHttpAdapter#adapter throw long chain gateway time out");
        }
    }
}
