/*
 * Counts each error it receives. While the count is below num and NetWorkConfig calls the error
 * retryable, it calls HttpUrlUtil.INSTANCE.handleClassHost(true) and returns f_2.timer for
 * timeSpace seconds; otherwise it returns f_2.error.
 */
package com.cyvonex.study.network.RetryConfig;

import com.cyvonex.study.network.HttpUrlUtil;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import l.c.f_2;

/**
 * desc   : 实现rsJava Function，实现重试。每次重试闲置{@link NetWorkConfig#getTimeSpace()}时间
 */
public class TautologyFactory implements Function<f_2<Throwable>, ObservableSource<?>>{

    public int current = -1; // 完全包括重试在内的次数
    /**
     * num and timeSpace are read once, when the instance is built. current is never reset, so with
     * num 2 the first two errors retry and the third is passed on.
     */
    public long num = NetWorkConfig.instance().getRetryTimes();
    public long timeSpace = NetWorkConfig.instance().getTimeSpace();
    @Override
    public f_2<?> apply(f_2<Throwable> flowable) throws Exception {
       return flowable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
           public f_2<Long> apply(Throwable throwable) throws Exception {
                current ++;
                if (current<num&&NetWorkConfig.instance().isRetry(throwable)) {
                    HttpUrlUtil.INSTANCE.handleClassHost(true);
                    return f_2.timer(timeSpace, TimeUnit.SECONDS);

                } else {
                    return f_2.error(throwable);
                }
            }
        });
    }
}
