/*
 * Base for the request and response objects exchanged over the long chain; they are serialised to
 * JSON with the Gson instance shared through HttpEngine.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import java.io.Serializable;
import java.util.concurrent.Semaphore;

public abstract class BaseCoreModel implements Serializable{
    /**
     * These fields are transient, so Gson leaves the exception and the semaphore out of
     * toJsonString output.
     */
    private transient Exception exception;
    private transient Semaphore mSemaphore = new Semaphore(1);
    /**
     * The constructor takes the only permit, so a later tryAcquire blocks until another thread
     * calls release; this is how a waiting sender is woken.
     */
    public BaseCoreModel() {
        try {
            mSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public Exception getException() {
        return exception;
    }

    public Semaphore getSemaphore() {
        return mSemaphore;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public String toJsonString(){
        return HttpEngine.getInstance().getGson().toJson(this);
    }

    public abstract void ensureSafe();
}
