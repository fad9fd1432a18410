/*
 * Decides, per request, whether to send over plain HTTP or the long-chain (EMAS) channel, and
 * keeps adjusting the split from measured response times. Requests go out in groups of GROUP_MAX:
 * a Dispatcher hands out fixed counts of HTTP and long-chain picks, while the newest Recorder
 * remembers the hashCodes sent. calculateTime feeds each response time, on a HandlerThread, to the
 * Recorder holding that hashCode. Once a Recorder has GROUP_MAX samples, it either freezes the
 * slow channel for THAW_TIME or queues a reweighted Dispatcher as next. setChainStrategy must run
 * before shouldUseHttp, because dispatchers read mStrategy and a current dispatcher must exist.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.SparseIntArray;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 智能策略
 */
public final class SmartSelector {
    private static final String TAG = "SmartSelector";
    private static final SmartSelector INSTANCE = new SmartSelector();
    /**
     * Runs every calculateTime sample on one background looper, so the Recorder updates happen in
     * posting order.
     */
    private Handler mHandler;

    /**
     * A copy-on-write list lets the handler thread iterate while shouldUseHttp and the callbacks
     * add or remove recorders. New request keys always go to the last element.
     */
    private CopyOnWriteArrayList<Recorder> mRecorders = new CopyOnWriteArrayList<>();
    private ChainStrategy mStrategy;                // 策略
    private Dispatcher mCurrentDispatcher;          // 当前的策略，随着网络环境，自动调整，每隔 GROUP_MAX 请求，会生成一个新的调和器
    private volatile int mSendRequestIndex;         // 当次策略发出了多少次请求，当此数达到 GROUP_MAX 的时候，切换到新的调和器
    private volatile boolean mFreezeIsLongChain;    // 当前冻结的策略是否为：EMAS
    private volatile long mThawTime;                // 解冻时间
    /**
     * Both defaults are static and are replaced by setChainStrategy.
     */
    private static long THAW_TIME = 5 * 60 * 1000;  // 默认的：当网络出现异常的时候，冻结策略的时长
    private static int GROUP_MAX = 10;              // 默认的：几次请求作为一次冻结或者调和的参考数据

    /**
     * onFreeze and onNeedUpdate are synchronized on this callback object; onFreeze also holds the selector lock.
     */
    private UpdateCallback mCallback = new UpdateCallback() {
        // Weights are passed swapped, so each channel's share follows the other's time. HTTP 200
        // ms and long-chain 800 ms become Dispatcher(800, 200), and with GROUP_MAX 10 HTTP gets
        // round(0.8*10) = 8 of the next 10 requests.
        @Override
        public synchronized void onNeedUpdate(Recorder recorder, long httpTime, long longChainTime) {
            mRecorders.remove(recorder);
            // http 的权重与 EMAS 的平均时间成正比
            updateCurrentDispatcher(longChainTime, httpTime);
        }

        // With GROUP_MAX 10 and unThawScale 0.2, rate is 2. Freezing EMAS builds Dispatcher(8, 2);
        // freezing HTTP turns rate into 8 and builds Dispatcher(2, 8). Either way the frozen
        // channel gets the unThawScale share once the freeze ends.
        @Override
        public synchronized void onFreeze(Recorder recorder, boolean isFreezeEMAS) {
            synchronized (SmartSelector.this) {
            mRecorders.clear();
            mFreezeIsLongChain = isFreezeEMAS;
            long currentTimeMillis = System.currentTimeMillis();
            mThawTime = currentTimeMillis + THAW_TIME; // 冻结的时间，在 mStrategy.getThawTimeMinute() 分钟之内，不允许再一次修改策略
            int rate = Math.round(mStrategy.getUnThawScale() * GROUP_MAX); // 获取另一条网络的权重
            // Only a negative rate is raised to 1; a rate of zero is left as is.
            if (rate < 0) {
                rate = 1;
            }
            if (!isFreezeEMAS) {  // 解冻的时候，另一条网络分配到的线程数
                rate = GROUP_MAX - rate;
            }
            Log.d(TAG, "selector>>> 重新调整 " + rate);
            updateCurrentDispatcher(GROUP_MAX - rate, rate);
            // Switches to the new dispatcher at once and restarts the group count, instead of
            // waiting for the current group to finish.
            mCurrentDispatcher = mCurrentDispatcher.next;
            mSendRequestIndex = 0;
            }
        }

        @Override
        public void printTime(long httpTime, long longChainTime) {
            HttpEngine.getInstance().getChainMonitor().onGetTime(httpTime, longChainTime);
        }
    };

    private SmartSelector() {
        HandlerThread thread = new HandlerThread("SmartSelector");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static SmartSelector getInstance() {
        return INSTANCE;
    }

    public interface UpdateCallback {

        void printTime(long httpTime, long longChainTime);

        /**
         * 请求超时，${SmartSelector#GROUP_MAX} 次请求的平均时间超出上限，则冻结该网络 ${SmartSelector#THAW_TIME}
         * 毫秒
         *
         * @param recorder 当前的计时器
         * @param isEMAS   true EMAS网络超时，HTTP 网络超时
         */
        void onFreeze(Recorder recorder, boolean isEMAS);

        /**
         * 一次测试已经完成，更新网络的权重
         *
         * @param recorder  当前的计时器
         * @param httpTime  http 网络平均请求时间
         * @param emasTime, EMAS 网络平均请求时间
         */
        void onNeedUpdate(Recorder recorder, long httpTime, long emasTime);
    }

    /**
     * 调度者
     */
    public class Dispatcher {
        public int http;            // 使用 http 权重
        public int longChain;       // 使用 EMAS 的权重
        public Dispatcher next;     // 记录下一次调度的调度者
        private Random mRandom = new Random(); // 随机数，让每次的请求尽量趋于平均。
        private int mUsedHttp;      // 当前使用了多少次的 HTTP 请求
        private int mUsedLongChain;

        /**
         * 初始化一个调度着
         *
         * @param httpTime  决定 http 权重的值
         * @param eMASTime, 决定 EMAS 权重的值
         */
        public Dispatcher(int httpTime, int eMASTime) {
            // Both minTimes and httpWeight are clamped to 1..GROUP_MAX-1, so neither channel's
            // share drops to zero. If both times are 0, the division gives NaN, Math.round returns
            // 0, and httpWeight becomes 1.
            int minTimes = Math.round(GROUP_MAX * mStrategy.getChainMinScale());
            if (minTimes >= GROUP_MAX) {
                minTimes = GROUP_MAX - 1; // 最小间隔
            } else if (minTimes == 0) {
                minTimes = 1;
            }
            // 计算出请求时间的权重（十次请求中，HTTP 请求分得的权重，EMAS 为 GROUP_MAX - http）;
            int httpWeight = Math.round(((float) httpTime / (float) (httpTime + eMASTime)) * GROUP_MAX);

            if (httpWeight >= GROUP_MAX) {
                httpWeight = GROUP_MAX - 1;
            } else if (httpWeight == 0) {
                httpWeight = 1;
            }
            // Only the HTTP share is floored at minTimes; longChain takes the remainder and is at
            // least 1.
            http = httpWeight >= minTimes ? httpWeight : minTimes;
            longChain = GROUP_MAX - http;
            System.err.println(toString());
            monitor(http, longChain);
        }

        /**
         * @return 当次请求是否走 http 通道， 此方法为简单的排重算法，调用此方法分得的
         * http 请求数将以概率的形式臻于 http
         */
        public boolean shouldUseHttp() {
            // Over one group of GROUP_MAX calls this returns true exactly http times and false
            // exactly longChain times. The random draw only shuffles their order, and once the
            // long-chain quota is used up, every remaining call goes to HTTP.
            if (mUsedHttp < http && mRandom.nextInt(GROUP_MAX) < http) {
                mUsedHttp++;
                return true;
            }

            if (mUsedLongChain >= longChain) {
                mUsedHttp++;
                return true;
            } else {
                mUsedLongChain++;
                return false;
            }
        }

        @Override
        public String toString() {
            return String.format(Locale.CHINA, "selector>>> http count : long_chain count = %d:%d , "
                    + "thread id : %d", http, longChain, Thread.currentThread().getId());
        }
    }

    /**
     * Reports which channel is frozen and which is restricted. When onlyEnableHttp is set, it
     * overrides the onlyEnableLongChain value in the single limit string passed on.
     */
    private void monitor(int http, int longChain) {
        String status = "NONE";     // 未冻结
        if (System.currentTimeMillis() < mThawTime) {
            status = mFreezeIsLongChain ? "EMAS" : "HTTP";
        }
        String limitHttp = "NONE";  // 未限制
        if (HttpEngine.getInstance().onlyEnableLongChain()) {
            limitHttp = "HTTP";
        }
        String limitEMAS = limitHttp;
        if (HttpEngine.getInstance().onlyEnableHttp()) {
            limitEMAS = "EMAS";
        }
        HttpEngine.getInstance().getChainMonitor().onAdjustStrategy(longChain, http, status, limitEMAS);
    }

    /**
     * 记录每次策略的请求时间，hashCode，超时情况。
     */
    public class Recorder {
        private int mReceiveCount;  // 请求进度统计
        /**
         * Used as a set of request hashCodes sent while this recorder was the newest; only key
         * membership is checked.
         */
        private SparseIntArray intArray = new SparseIntArray(GROUP_MAX);
        private long mHttpAverageTime;      // http 平均时间
        private long mLongChainAverageTime; // EMAS 平均时间
        private UpdateCallback mCallback;   // 发现网络超时的结果，需要调整策略时，回调

        public Recorder(UpdateCallback callback) {
            mCallback = callback;
        }

        /**
         * @param isHttp http 请求时，为 true，参数记录在 http 请求时，走 false，则参数将记录在
         *               EMAS 网络时
         * @param time   平均请求时间统计
         */
        public void adjustTime(boolean isHttp, long time) {
            // The count covers both channels together, so GROUP_MAX samples can be split in any
            // way between them.
            mReceiveCount += 1;
            if (isHttp) {
                long temp = mHttpAverageTime + time;
                // The first sample is taken as it is, and later ones are averaged with the running
                // value, so recent samples weigh more. For example, samples 100, 300 and 500 give
                // 100, 200 and then 350.
                mHttpAverageTime = temp != time ? Math.round(temp / 2f) : temp;
            } else {
                long temp = mLongChainAverageTime + time;
                mLongChainAverageTime = temp != time ? Math.round(temp / 2f) : temp;
            }

            // 采样结束，需要调整优化参数
            if (mReceiveCount == GROUP_MAX) {
                Log.d(TAG, "http time: long_chain time = " + mHttpAverageTime + ":"
                        + mLongChainAverageTime + ";" + "thread" + Thread.currentThread().getId());
                int maxTime = (int) (HttpEngine.getInstance().getTimeOutMillis() * mStrategy.getErrorLimitScale());
                // 回调当前网络请求时间
                mCallback.printTime(mHttpAverageTime, mLongChainAverageTime);
                // EMAS 请求平均时间超出错误上限（判定为 EMAS 接口错误）
                if (mLongChainAverageTime > maxTime) {
                    mCallback.onFreeze(this, true);
                    Log.d(TAG, "selector>>> freeze: longChain " + Thread.currentThread().getId());
                } else if (mHttpAverageTime > maxTime) {
                    mCallback.onFreeze(this, false);
                    Log.d(TAG, "selector>>> freeze: http " + Thread.currentThread().getId());
                } else {
                    mCallback.onNeedUpdate(this, mHttpAverageTime, mLongChainAverageTime);
                }
            }
        }

        public boolean containsKey(int hashCode) {
            return intArray.indexOfKey(hashCode) >= 0;
        }

        public void putKey(int hashCode) {
            intArray.put(hashCode, hashCode);
        }
    }

    public void calculateTime(final int hashCode, final boolean isHttpRequest, final long responseTime) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                long time = responseTime;
                // Samples that arrive during a freeze are dropped and do not count toward any
                // recorder.
                if (System.currentTimeMillis() < mThawTime) {
                    return;
                }
                // Capping at the timeout keeps a single hung request from inflating the average
                // beyond the freeze limit.
                if (time > HttpEngine.getInstance().getTimeOutMillis()) {
                    time = HttpEngine.getInstance().getTimeOutMillis();

                }
                // Only the first recorder holding the hashCode receives the sample.
                for (Recorder recorder : mRecorders) {
                    if (recorder.containsKey(hashCode)) {
                        recorder.adjustTime(isHttpRequest, time);
                        break;
                    }
                }
            }
        });
    }

    public void setChainStrategy(ChainStrategy strategy) {
        mStrategy = strategy;
        // These are static, so a new strategy changes the group size and freeze length for every
        // recorder and dispatcher. With group 10 and long-chain scale 0.3, the first dispatcher is
        // Dispatcher(7, 3), which gives 7 HTTP and 3 long-chain picks.
        GROUP_MAX = mStrategy.getGroupCount();
        THAW_TIME = mStrategy.getThawTimeMinute() * 60 * 1000;
        int longChainScale = Math.round(GROUP_MAX * mStrategy.getLongChainScale());
        if (longChainScale < 0) {
            longChainScale = 1;
        }
        mCurrentDispatcher = new Dispatcher(GROUP_MAX - longChainScale, longChainScale);
        mRecorders.add(new Recorder(mCallback)); // 注册监听
    }

    private synchronized void refreshDispatcher() {
        // A next dispatcher exists only after a recorder has finished, and updateCurrentDispatcher
        // has then already added a recorder. Otherwise the same split is reused in a fresh
        // Dispatcher with fresh counters, and a new Recorder is started for the group.
        if (mCurrentDispatcher.next != null) {
            mCurrentDispatcher = mCurrentDispatcher.next;
        } else {
            Recorder recorder = new Recorder(mCallback);
            mRecorders.add(recorder);
            mCurrentDispatcher = new Dispatcher(mCurrentDispatcher.http, mCurrentDispatcher.longChain);
        }
    }

    private synchronized void updateCurrentDispatcher(long httpTime, long longChainTime) {
        mRecorders.add(new Recorder(mCallback));
        mCurrentDispatcher.next = new Dispatcher((int) httpTime, (int) longChainTime);
    }

    /**
     * 当次请求是否走 http 通道
     *
     * @return true 走http，false 走EMAS
     */
    public synchronized boolean shouldUseHttp(int hashCode) {
        // While frozen, the return value is mFreezeIsLongChain: a frozen EMAS sends all traffic to
        // HTTP, and a frozen HTTP sends it to EMAS. No hashCode is recorded in that case.
        if (System.currentTimeMillis() < mThawTime) {
            return mFreezeIsLongChain;
        }
        // Every GROUP_MAX requests, the selector moves to the next dispatcher before picking, so
        // each dispatcher serves one full group.
        if (mSendRequestIndex == GROUP_MAX) {
            refreshDispatcher();
            mSendRequestIndex = 0;
        }
        mSendRequestIndex++;
        boolean shouldUseHttp = mCurrentDispatcher.shouldUseHttp();
        mRecorders.get(mRecorders.size() - 1).putKey(hashCode);
        return shouldUseHttp;
    }
}
