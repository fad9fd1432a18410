/*
 * Supplies the shared thread pools for network work: one for the HTTP dispatcher, one that
 * replaceOkHttpExecutor puts into the library's connection pool by reflection, one behind a lazily
 * built RxJava scheduler, and a general one. Each pool holds at most 64 threads and has no waiting
 * queue, so a task gets a free or new thread, or is rejected when 64 are busy. Threads are named
 * by a prefix plus a per-pool counter.
 */
package netclient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class NetExecutors {
  public static AtomicLong dispatcherThreadCounter = new AtomicLong(0L);

  public static AtomicLong connectionPoolThreadCounter = new AtomicLong(0L);

  public static AtomicLong rxIoThreadCounter = new AtomicLong(0L);

  public static AtomicLong normalThreadCounter = new AtomicLong(0l);


  /**
   * Core size 0 with a 60-second keep-alive lets idle threads exit, so an unused pool holds no
   * threads.
   */
  public static ThreadPoolExecutor dispatcherExecutor =
      new ThreadPoolExecutor(0, 64, 60L, TimeUnit.SECONDS,
                             new SynchronousQueue<>(),
                             newThreadFactory("OkHttp-Dispatcher-Thread-", dispatcherThreadCounter, false));

  public static ThreadPoolExecutor connectionPoolExecutor =
      new ThreadPoolExecutor(0, 64, 60L, TimeUnit.SECONDS,
                             new SynchronousQueue<>(),
                             newThreadFactory("OkHttp-ConnectionPool-Thread-", connectionPoolThreadCounter, true));

  public static ThreadPoolExecutor rxIoExecutor =
      new ThreadPoolExecutor(0, 64, 60L, TimeUnit.SECONDS,
                             new SynchronousQueue<>(),
                             newThreadFactory("vk-RxIoScheduler-", rxIoThreadCounter, false));

  /**
   * A keep-alive of 0 makes an idle thread end at once instead of waiting for more work.
   */
  public static ThreadPoolExecutor normalExecutor =
      new ThreadPoolExecutor(0, 64, 0L, TimeUnit.SECONDS,
                             new SynchronousQueue<>(),
                             newThreadFactory("vk-normal-thread-", normalThreadCounter, false));


  /**
   * Volatile so the double-checked locking in getIoScheduler shows the fully built scheduler to
   * other threads.
   */
  public static volatile Scheduler ioScheduler = null;

  public static Scheduler getIoScheduler() {
    if (ioScheduler == null) {
      synchronized (NetExecutors.class) {
        if (ioScheduler == null) {
          ioScheduler = Schedulers.from(rxIoExecutor);
        }
      }
    }
    return ioScheduler;
  }

  public static Executor getNormalExecutor() {
    return normalExecutor;
  }

  /***
   * 替换okhttp的connectionPoolExecutor
   */
  public static void replaceOkHttpExecutor() {
    try {

      Field executorField = okhttp3.internal.connection.RealConnectionPool.class.getDeclaredField("executor");


      executorField.setAccessible(true);


      // Clears the final bit in the field's access flags so the static final executor can be
      // assigned; if any reflective step fails, the stack trace is printed and the library keeps
      // its own executor.
      Field modifiersField = Field.class.getDeclaredField("accessFlags");

      modifiersField.setAccessible(true);


      modifiersField.setInt(executorField, executorField.getModifiers() & ~Modifier.FINAL);


      // The receiver is null because the field is static.
      executorField.set(null, connectionPoolExecutor);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static ThreadFactory newThreadFactory(String prefix, AtomicLong counter, boolean isDaemon) {
    return new ThreadFactory() {

      @Override
      public Thread newThread(Runnable r) {
        // getAndIncrement keeps names unique within a pool: OkHttp-Dispatcher-Thread-0, then -1,
        // and so on.
        Thread t = new Thread(r, prefix + counter.getAndIncrement());
        t.setDaemon(isDaemon);
        return t;
      }
    };
  }

  public static ExecutorService getDispatcherExecutor() {
    return dispatcherExecutor;
  }
}
