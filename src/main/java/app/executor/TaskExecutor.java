/*
 * Provides one process-wide single-thread executor, so every task submitted through it runs one at
 * a time in submission order.
 */
package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    /**
     * Created when TaskExecutor is first initialized, whether or not getInstance is ever called,
     * and never shut down here.
     */
    public static final ExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();

        private InstanceHolder() {}

        public static TaskExecutor getInstance() {
            return INSTANCE;
        }
    }

    public ExecutorService getExecutor() {
        return EXECUTOR_SERVICE;
    }
}
