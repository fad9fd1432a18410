package cn.com.cyvonex.engine.suits.vklogincore;

import android.annotation.SuppressLint;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Iterator;
import java.util.Map;

/**
 * 功能描述: 忽略 MutableLiveData 在初始化之后就有值的行为。
 */
@SuppressLint("RestrictedApi")
public class PreValueIgnoredLiveData<T> extends LiveData<T> {

    /**主要的数据保存Object*/
    private volatile Object mData = NOT_SET;
    /**
     * 是否正在调用
     */
    private boolean mDispatchingValue;
    /**
     * 分发过程中是否有新的分发请求
     */
    private boolean mDispatchInvalidated;
    /**
     * 主要的数据锁
     */
    public final Object mDataLock = new Object();
    /**
     * Version an observer starts with and the version before any setValue; consider-notify treats
     * an observer still at this value as never dispatched.
     */
    public static final int START_VERSION = -1;
    /**
     * 一个空的常量，用来标示没有初始化的数据状态
     */
    public static final Object NOT_SET = new Object();
    /**
     * Keyed by the caller's Observer, so one Observer instance maps to at most one wrapper and one
     * lifecycle.
     */
    @SuppressLint("RestrictedApi")
    private SafeIterableMap<Observer<? super T>, ObserverWrapper> mObservers =
            new SafeIterableMap<>();

    // how many observers are in active state
    public int mActiveCount = 0;
    /**
     * 当前等待处理的数据内容，由 postValue 写入，在主线程中取出
     */
    public volatile Object mPendingData = NOT_SET;

    /**
     * Bumped by each setValue; an observer is only notified when its last version is below this.
     */
    private int mVersion = START_VERSION;

    /**
     * setValue, observe and the remove methods mutate unsynchronized state, so they are pinned to
     * the main thread instead of locked.
     */
    private static void assertMainThread(String methodName) {
        if (!ArchTaskExecutor.getInstance().isMainThread()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background"
                    + " thread");
        }
    }

    /**
     * Delivers the current value to one observer if it is active and behind. A value set while no
     * one was observing is skipped on the observer's first dispatch: a fresh observer only catches
     * up its version. Example: setValue gives version 0; a new observer becomes active with last
     * version -1, is moved to 0 and gets no callback.
     */
    private void considerNotify(ObserverWrapper observer) {
        // Inactive observers are only flagged here so the value reaches them once they become
        // active again.
        if (!observer.mActive) {
            /**这里给一个标志位，当 active 时，检测到该标志位，则会执行，标志位将在 considerNotify 中被重置*/
            observer.valueSettedOnInactive = true;
            return;
        }
        // Check latest state b4 dispatch. Maybe it changed state but we didn't get the event yet.
        //
        // we still first check observer.active to keep it as the entrance for events. So even if
        // the observer moved to an active state, if we've not received that event, we better not
        // notify for a more predictable notification order.
        if (!observer.shouldBeActive()) {
            // The lifecycle may already be below STARTED before its event arrives; deactivating
            // here avoids delivering to a stopped owner.
            observer.activeStateChanged(false);
            return;
        }
        if (observer.mLastVersion >= mVersion) {
            // 尚无数据时已处于 active，订阅之后设置的第一个值需要分发
            if (mVersion == START_VERSION) {
                observer.valueSettedOnInactive = true;
            }
            return;
        }
        // 没有在 inactive 时设置过值，并且是第一次分发
        if (!observer.valueSettedOnInactive && observer.mLastVersion == START_VERSION) { // 都没有，则不通知
            observer.mLastVersion = mVersion;
            return;
        }
        // Version and flag must be updated before onChanged, so a setValue made inside the
        // callback sees this observer as current.
        observer.mLastVersion = mVersion;
        observer.valueSettedOnInactive = false;
        observer.mObserver.onChanged((T) mData);
    }

    /**
     * Re-entrant calls, such as setValue from inside onChanged, only mark the running loop as
     * invalid; the outer loop then restarts from the first observer with the newest value, so no
     * nested dispatch happens.
     */
    @SuppressWarnings("WeakerAccess") /* synthetic access */
    public void dispatchingValue(@Nullable ObserverWrapper initiator) {
        if (mDispatchingValue) {
            // 正在调用，返回，设置结束标志位
            mDispatchInvalidated = true;
            return;
        }
        mDispatchingValue = true;
        do {
            // 每次进入就设置结束标志位为 false
            mDispatchInvalidated = false;
            // 如果 initiator = null，则表示是 setValue 或者是 postValue 触发，否则是 observe 或者 observeForever 触发
            if (initiator != null) {
                considerNotify(initiator);
                initiator = null;
            } else {
                // This iterator also visits observers added during the loop, so one registered in
                // a callback is not missed.
                for (Iterator<Map.Entry<Observer<? super T>, ObserverWrapper>> iterator =
                     mObservers.iteratorWithAdditions(); iterator.hasNext(); ) {
                    considerNotify(iterator.next().getValue());
                    if (mDispatchInvalidated) { // 一旦在循环 notify 的过程中，发生了重入，则结束该循环
                        break;
                    }
                }
            }
        } while (mDispatchInvalidated); // 分发过程中没有发生重入则退出循环
        // Cleared only after the loop, so any dispatch request made during it is folded into the
        // same pass.
        mDispatchingValue = false;
    }

    /**
     * 这里有两种情况：
     * <li> 1. active 后执行的 observe 或者 observeForever
     * <li> 2. 已经 active 状态，执行 postValue 或者 setValue
     * @param owner The LifecycleOwner which controls the observer
     * @param observer The observer that will receive the events
     */
    @SuppressWarnings("unchecked")
    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // Adding an observer to an owner that is already destroyed does nothing; it would never be
        // removed.
        assertMainThread("observe");
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            // ignore
            return;
        }
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
        // Registering the same observer twice with the same owner is a no-op; with a different
        // owner it throws.
        ObserverWrapper existing = mObservers.putIfAbsent(observer, wrapper);
        if (existing != null && !existing.isAttachedTo(owner)) { //已经存在并且不和当前生命周期绑定，则抛出异常
            throw new IllegalArgumentException("Cannot add the same observer"
                    + " with different lifecycles");
        }
        if (existing != null) {
            return;
        }
        // Adding to the lifecycle emits the current state to the wrapper, which activates it and
        // starts the first dispatch.
        owner.getLifecycle().addObserver(wrapper);
    }

    /**
     * 添加一个始终处于 active 状态、不绑定生命周期的观察者。
     * <p>
     * If the observer is already in the list with a lifecycle owner, LiveData throws an
     * {@link IllegalArgumentException}.
     *
     * @param observer The observer to receive events.
     */
    @SuppressWarnings("unchecked")
    @MainThread
    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        // Always-active observers have no lifecycle, so they stay registered until removeObserver
        // is called.
        assertMainThread("observeForever");
        AlwaysActiveObserver wrapper = new AlwaysActiveObserver(observer);
        ObserverWrapper existing = mObservers.putIfAbsent(observer, wrapper);
        // An observer already bound to a lifecycle cannot also be registered forever.
        if (existing instanceof LifecycleBoundObserver) {
            throw new IllegalArgumentException("Cannot add the same observer"
                    + " with different lifecycles");
        }
        if (existing != null) {
            return;
        }
        // 这里也会调用，保证了输入的 PendingData 一定可以通知给 AlwaysActive 的 Observer
        wrapper.activeStateChanged(true);
    }

    /**
     * Posts a task to a main thread to set the given value. So if you have a following code
     * executed in the main thread:
     * <pre class="prettyprint">
     * liveData.postValue("a");
     * liveData.setValue("b");
     * </pre>
     * The value "b" would be set at first and later the main thread would override
     * it with the value "a".
     * <p>
     * If you called this method multiple times before a main thread executed a posted task, only
     * the last value would be dispatched.
     *
     * @param value The new value
     */
    @Override
    public void postValue(T value) {
        // Only the first postValue since the last drain posts a runnable; later calls just replace
        // the pending value, so several posts before the main thread runs yield one setValue with
        // the last value.
        boolean postTask;
        synchronized (mDataLock) {
            postTask = mPendingData == NOT_SET;
            // 每次执行都会更新待处理的数据，只在没有待处理数据时投递任务
            mPendingData = value;
        }
        if (!postTask) {
            return;
        }
        ArchTaskExecutor.getInstance().postToMainThread(mPostValueRunnable);
    }

    /**
     * Takes the pending value and resets it to NOT_SET under the lock, so a postValue racing with
     * this run posts a new runnable instead of being lost.
     */
    private final Runnable mPostValueRunnable = new Runnable() {
        @Override
        public void run() {
            Object newValue;
            synchronized (mDataLock) {
                newValue = mPendingData;
                mPendingData = NOT_SET;
            }
            // noinspection unchecked
            setValue((T) newValue);
        }
    };

    /**
     * Sets the value. If there are active observers, the value will be dispatched to them.
     * <p>
     * This method must be called from the main thread. If you need set a value from a background
     * thread, you can use {@link #postValue(Object)}
     *
     * @param value The new value
     */
    @MainThread
    @Override
    public void setValue(T value) {
        assertMainThread("setValue");
        // The version must rise before dispatch, otherwise observers would count as up to date and
        // be skipped.
        mVersion++;
        mData = value;
        // initiator 传 null，表示通知所有的观察者
        dispatchingValue(null);
    }

    /**
     * Returns the current value.
     * Note that calling this method on a background thread does not guarantee that the latest
     * value set will be received.
     *
     * @return the current value
     */
    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public T getValue() {
        // Read once from the volatile field, so the check and the return use the same value.
        Object data = mData;
        if (data != NOT_SET) {
            return (T) data;
        }
        return null;
    }

    public int getVersion() {
        return mVersion;
    }

    /**
     * Called when the number of active observers change to 0 from 1.
     * <p>
     * If an active observer moves to an inactive state, but the LiveData still has Observers,
     * we will not receive a callback.
     * <p>
     * This is useful if an observable's listener callback needs to be unregistered when the
     * ObserverData is not being observer.
     *
     */
    @SuppressWarnings("WeakerAccess") /*synthetic access*/
    @Override
    public void onInactive() {

    }

    /**
     * Called when the number of active observers change to 1 from 0.
     * <p>
     * This callback can be used to know that this ObserverData is being used thus should be kept
     * up to date.
     */
    @SuppressWarnings("WeakerAccess") /*synthetic access*/
    @Override
    public void onActive() {

    }

    @Override
    public boolean hasObservers() {
        return mObservers.size() > 0;
    }

    @Override
    public boolean hasActiveObservers() {
        return mActiveCount > 0;
    }

    /**
     * Per-observer state: whether it is active, the last version it has seen and whether a value
     * arrived while it was inactive.
     */
    public abstract class ObserverWrapper {
        public final Observer<? super T> mObserver;
        public boolean mActive;
        /**上一次 active 时数据的状态值，因为只有数据内容发生了变化才会触发事件的更改*/
        public int mLastVersion = START_VERSION;
        /**数据状态变化的标志位*/
        public boolean valueSettedOnInactive = false;

        public ObserverWrapper(Observer<? super T> observer) {
            mObserver = observer;
        }

        abstract boolean shouldBeActive();

        boolean isAttachedTo(LifecycleOwner owner) {
            return false;
        }

        void detachObserver() {
        }

        /**
         * Keeps the active-observer count in step and calls onActive on the 0 to 1 change and
         * onInactive on the 1 to 0 change.
         */
        public void activeStateChanged(boolean newActive) {
            if (newActive == mActive) {
                return;
            }
            // immediately set active state, so we'd never dispatch anything to inactive
            // owner
            mActive = newActive;
            // 如果当前处于非 active 状态，并且即将变成 active 状态则 wasInactive = true
            boolean wasInactive = PreValueIgnoredLiveData.this.mActiveCount == 0;
            PreValueIgnoredLiveData.this.mActiveCount += mActive ? 1 : -1;
            if (wasInactive && mActive) {
                onActive();
            }
            if (PreValueIgnoredLiveData.this.mActiveCount == 0 && !mActive) {
                onInactive();
            }
            if (mActive) {
                // Becoming active triggers a dispatch to this observer alone, which delivers any
                // value it missed while inactive.
                dispatchingValue(this);
            }
        }
    }

    public class AlwaysActiveObserver extends ObserverWrapper {

        public AlwaysActiveObserver(Observer<? super T> observer) {
            super(observer);
        }

        @Override
        public boolean shouldBeActive() {
            return true;
        }
    }

    public class LifecycleBoundObserver extends ObserverWrapper implements GenericLifecycleObserver {
        @NonNull
        public final LifecycleOwner mOwner;

        public LifecycleBoundObserver(@NonNull LifecycleOwner owner, Observer<? super T> observer) {
            super(observer);
            mOwner = owner;
        }

        @Override
        public boolean shouldBeActive() {
            // Counts as active only in STARTED or RESUMED.
            return mOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @Override
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            // A destroyed owner removes its observer on its own, so callers need not unregister.
            if (mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(mObserver);
                return;
            }
            activeStateChanged(shouldBeActive());
        }

        @Override
        public boolean isAttachedTo(LifecycleOwner owner) {
            return mOwner == owner;
        }

        @Override
        public void detachObserver() {
            mOwner.getLifecycle().removeObserver(this);
        }
    }

    /**
     * Removes the given observer from the observers list.
     *
     * @param observer The Observer to receive events.
     */
    @SuppressWarnings("WeakerAccess")
    @MainThread
    @Override
    public void removeObserver(@NonNull final Observer<? super T> observer) {
        assertMainThread("removeObserver");
        // Removing an unknown observer is a no-op.
        ObserverWrapper removed = mObservers.remove(observer);
        if (removed == null) {
            return;
        }
        removed.detachObserver();
        // Deactivating after removal keeps the active count right and may fire onInactive.
        removed.activeStateChanged(false);
    }

    /**
     * Removes all observers that are tied to the given {@link LifecycleOwner}.
     *
     * @param owner The {@code LifecycleOwner} scope for the observers to be removed.
     */
    @SuppressWarnings("WeakerAccess")
    @MainThread
    @Override
    public void removeObservers(@NonNull final LifecycleOwner owner) {
        assertMainThread("removeObservers");
        // The map's iterator tolerates removal during iteration, so removing entries in this loop
        // is allowed.
        for (Map.Entry<Observer<? super T>, ObserverWrapper> entry : mObservers) {
            if (entry.getValue().isAttachedTo(owner)) {
                removeObserver(entry.getKey());
            }
        }
    }
}
