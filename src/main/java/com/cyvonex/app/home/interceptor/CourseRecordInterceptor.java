/*
 * Routing interceptor that, for routes whose extra flags have bit 0x10 set, blocks the routing
 * thread until the current student's timetable confirmation list has loaded. A non-empty list is
 * serialized with Gson into the courseRecordBeans string extra, a bottom slide-in transition is
 * set, and routing continues. An empty or null list, a business error, an exception or an
 * interrupted wait interrupts routing instead. The network subscriber and the waiting thread hand
 * off the result through the lock object, a per-call done flag and the isContinue field.
 */
package com.cyvonex.app.home.interceptor;

import app.home.HomeDataRepository;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.google.gson.Gson;
import com.cyvonex.app.home.R;
import com.cyvonex.app.home.model.CourseRecordInfo;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import account.AccountManager2;

@Interceptor(name = "is_need_jump_to_course_confirm", priority = 70)
public class CourseRecordInterceptor implements IInterceptor {

    /**
     * A zero-length array used only as the monitor for wait and notify between the subscriber and
     * process.
     */
    private final byte[] lock = new byte[0];
    private Context mContext;
    /**
     * The subscriber writes this before it sets done and releases the lock, so the waiting thread
     * sees the value once it wakes.
     */
    private boolean isContinue;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void process(final Postcard postcard, final InterceptorCallback callback) {
        // Bit 0x10 of the postcard's extra opts a route into this check; for example, extra 0x11
        // gives 0x11 & 0x10 = 0x10 and is checked, while extra 0x01 gives 0 and continues at once.
        if ((postcard.getExtra() & 0x10) != 0) {
            // A one-element array, so the anonymous subscriber can set the flag; each call to
            // process gets its own flag.
            final boolean[] done = {false};
            // throttleFirst passes only the first emission in each two-second window, so later
            // emissions inside that window never reach the subscriber.
            HomeDataRepository.loadTimeTableConfirmList(AccountManager2.getInstance(mContext).getStudentId())
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new ParentResultProcessor<ArrayList<CourseRecordInfo>>() {
                        @Override
                        public boolean onBusinessError(int code, ParentBusinessException e) {
                            // Business errors and exceptions both set isContinue to false and wake
                            // the waiting thread, so either one ends in an interrupt.
                            synchronized (lock) {
                                isContinue = false;
                                done[0] = true;
                                lock.notify();
                            }
                            return false;
                        }

                        @Override
                        public boolean onException(int code, Throwable e) {
                            synchronized (lock) {
                                isContinue = false;
                                done[0] = true;
                                lock.notify();
                            }
                            return false;
                        }

                        @Override
                        public void onSuccess(ArrayList<CourseRecordInfo> result) {
                            // A null list and an empty list are treated alike, and both lead to an
                            // interrupt.
                            if (result != null && result.size() > 0) {
                                String json = new Gson().toJson(result);
                                postcard.withString("courseRecordBeans", json);
                                postcard.withTransition(R.anim.m_home_activity_in_from_bottom, R.anim.m_home_acitivity_silent);
                                isContinue = true;
                            } else {
                                isContinue = false;
                            }
                            // done is set and notify is called under the lock, so the wait loop
                            // cannot miss the wake-up.
                            synchronized (lock) {
                                done[0] = true;
                                lock.notify();
                            }
                        }
                    });
            try {
                synchronized (lock) {
                    // If the callback fires and calls notify before this wait begins, the done
                    // flag is already set and this thread does not wait.
                    while (!done[0]) {
                        lock.wait();
                    }
                    if (isContinue) {
                        callback.onContinue(postcard);
                    } else {
                        callback.onInterrupt(new RuntimeException("数据异常"));
                    }
                }
            } catch (InterruptedException e) {
                // An interrupted wait interrupts routing with the same message as a failed load.
                callback.onInterrupt(new RuntimeException("数据异常"));
            }
        } else {
            callback.onContinue(postcard);
        }
    }
}
