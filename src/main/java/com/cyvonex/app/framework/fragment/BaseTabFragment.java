/*
 * Fragment base class that merges raw fragment callbacks and setUserVisibleHint calls into one
 * pair of visibility events, onUserSeen and onUserHide. A fragment used as a tab page counts as
 * resumed only while it is both resumed and marked visible. Three flags, isResume, isPause and
 * isLastUserVisibleHint, record which of the two signals has arrived, so the event fires when the
 * second one comes, whichever order they arrive in. The fragment's LifecycleRegistry is swapped by
 * reflection for one that ignores the framework's events. Lifecycle events are then dispatched by
 * hand: ON_RESUME and ON_PAUSE follow onUserSeen and onUserHide, and the others follow their
 * matching callbacks. Each visibility change is also sent to analytics and to
 * FragmentLifecycleFacade.
 */
package com.cyvonex.app.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.analytics2.ParentAppTracker;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.log.VipLog;

import app.lifecycle2.FragmentLifecycleFacade;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 如果该fragment 既作为内部fragment，又作为外部tab fragment
 * ，如果单独使用“生命周期辅助方法”， 会出现多次调用的情况
 * <p>
 * 故该类需要告知fragment中，何时为tab的生命周期，什么时候为可是不可见
 * <p>
 * 方针一：
 * <p>
 * （onResume 和 setUserVisibleHint 同时出现时，视为tab可见）
 * <p>
 * 方针二：
 * <p>
 * tab的setUserVisibleHint回调会在生命周期的onResume之后执行作为切换到tab
 * → onResume → 切换为tab可见
 * <p>
 * tab的setUserVisibleHint回调会在生命周期的onPause之前执行作为切换到
 * <p>
 * onPause → 切换tab不可见
 * <p>
 * 提取的方法可以为 onUserSeen() onUserHide()
 * <p>
 * 定义 {@link BaseTabFragment#isPause}，表示当前 {@link Fragment#onResume()} 是否发生在
 * {@link #setUserVisibleHint(boolean)} 之后，第一次tab launch的时候，发生在Fragment中，总是在tab setVisible
 * 之前发生
 * <p>
 * 定义 {@link BaseTabFragment#isResume}，表示当前 {@link Fragment#onPause()} 是否发生在
 * {@link #setUserVisibleHint(boolean)} 之前，第一次tab launch的时候，发生在Fragment中，总是在tab setVisible之后发生
 * <p>
 * 定义 {@link BaseTabFragment#isLastUserVisibleHint}, 表示上一次的 {@link #getUserVisibleHint()} 是否为 true
 */
public class BaseTabFragment extends Fragment {
    private static final String TAG = "BaseTabFragment";
    /**
     * Set to true when onResume or the hint path reports the tab as seen. It is set back to false
     * only when the hint turns false.
     */
    private boolean isLastUserVisibleHint = false;
    /**
     * Set in onResume and cleared at the end of onPause. setUserVisibleHint fires onUserSeen only
     * while it is true.
     */
    private boolean isResume = false;
    /**
     * Set at the start of onPause and cleared in onActivityCreated, onStart and at the end of
     * onResume. While it is set, a hint turning false does not fire onUserHide.
     */
    private boolean isPause = false;

    private BaseTabLifecycleRegistry mThisLifecycleRegistry;

    public BaseTabFragment() {
        // Created and installed in the constructor, so the replacement registry is in place before
        // any lifecycle callback runs.
        mThisLifecycleRegistry = new BaseTabLifecycleRegistry(this);
        replaceLifecycleRegistry();
    }

    /**
     * subClass 可重写此方法返回 fragment alias
     */
    public String getAliasName() {
        return getClass().getSimpleName();
    }

    /**
     * 在所依赖的activity的 onCreate 执行之后所执行的生命周期方法
     */
    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        VipLog.debug(TAG, "onActivityCreated: f=" + toString());

        isPause = false;
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VipLog.debug(TAG, "onCreate: f=" + hashCode());
        // ON_CREATE is dispatched by hand because the replacement registry drops the framework's
        // own events.
        mThisLifecycleRegistry.dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE, true);
    }

    /**
     * 该回调总在view的准备创建的前一刻执行
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        VipLog.debug(TAG, "onCreateView: f=" + toString());
        // Returns no view by default. Subclasses that show a UI override this.
        return null;
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        VipLog.debug(TAG, "onDestroy: f=" + toString());
        // Only onDestroy is recorded from a raw callback. The onResume and onPause records come
        // from onUserSeen and onUserHide.
        recordLifecycle(getAliasName(),"onDestroy");
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        // 在Fragment中，handleLifecyleEvent() 进行了跳级的生命周期回调，导致淘汰的 生命周期没有进行回调，将该方法改写一下，不做跳级分发了
        // onPause -> onDestroy
        mThisLifecycleRegistry.dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY, true);
        super.onDestroyView();
        VipLog.debug(TAG, "onDestroyView: f=" + toString());
    }

    @Override
    @CallSuper
    @SensorsDataInstrumented
    public void onPause() { // onPause 步骤1
        isPause = true;
        // A tab already hidden by setUserVisibleHint(false) has a false hint here, so onUserHide
        // is not fired a second time.
        if (getUserVisibleHint()) { // 即tab 可见，切换为tab不可见
            onUserHide(false);
        }
        super.onPause();
        VipLog.debug(TAG, "onPause: f=" + toString());
        // Cleared only after super.onPause. A hint change made during super.onPause therefore
        // still sees isResume true, but isPause blocks it.
        isResume = false;
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * Builds an object with page_name and lifecycle and sends it as
     * parent_app_page_lifecycle_track. If put throws, the stack trace is printed and the event is
     * still sent with the keys already added.
     */
    private void recordLifecycle(String alias, String lifecycle) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page_name", alias);
            jsonObject.put("lifecycle", lifecycle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ParentAppTracker.trackSensorEvent(getActivity(), "parent_app_page_lifecycle_track", jsonObject);
    }

    @Override
    @CallSuper
    @SensorsDataInstrumented
    public void onResume() { // onResume 步骤1
        super.onResume();
        VipLog.debug(TAG, "onResume: f=" + toString());
        isResume = true;
        if (getUserVisibleHint()) {
            // isTabChange is true when the previous hint was false. On first launch
            // isLastUserVisibleHint is false and the hint is true, so onUserSeen(true) runs and
            // true is stored. After a later pause and resume on the same visible tab, the stored
            // value is still true, so onUserSeen(false) runs.
            onUserSeen(isLastUserVisibleHint == getUserVisibleHint() ? false : true); // 表示tab
            // 切换为可见
            isLastUserVisibleHint = getUserVisibleHint();
        }
        isPause = false;
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        VipLog.debug(TAG, "onStart: f=" + toString());
        isPause = false;
        mThisLifecycleRegistry.dispatchLifecycleEvent(Lifecycle.Event.ON_START, true);
    }

    @Override
    @CallSuper
    public void onStop() {
        // 在Fragment中，handleLifecyleEvent() 进行了跳级的生命周期回调，导致淘汰的 生命周期没有进行回调，将改方法改写一下，不做跳级分发了
        //  onPause -> onStop
        mThisLifecycleRegistry.dispatchLifecycleEvent(Lifecycle.Event.ON_STOP, true);
        super.onStop();
        VipLog.debug(TAG, "onStop: f=" + toString());
    }

    /**
     * ps:需要区分当前是 "tab生命周期" 还是"tab切换"  [isTabChange: true:tab切换]
     * <p>
     * 该tab可见，响应onResume()
     *
     * @param isTabChange true:当前为因为切换tab到此fragment引起的onResume，反之，则为正常的tab生命周期的onResume
     */
    @CallSuper
    public void onUserSeen(boolean isTabChange) {
        VipLog.debug(TAG, "onUserSeen: f=" + toString() + ",isTabChange = " + isTabChange);
        recordLifecycle(getAliasName(),"onResume");
        FragmentLifecycleFacade.dispatchFragmentResume(this);
        // ON_RESUME is sent after the analytics record and the facade call. onUserHide sends
        // ON_PAUSE first instead.
        mThisLifecycleRegistry.dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME, true);
    }

    /**
     * ps:需要区分当前是 "tab生命周期" 还是"tab切换"
     * <p>
     * 该tab不可见，响应 onPause()
     *
     * @param isTabChange true:当前为因为切换tab到此fragment引起的onPause，反之，则为正常的tab生命周期的onPause
     */
    @CallSuper
    public void onUserHide(boolean isTabChange) {
        mThisLifecycleRegistry.dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE, true);
        VipLog.debug(TAG, "onUserHide: f=" + toString()+",isTabChange = " + isTabChange);
        recordLifecycle(getAliasName(),"onPause");
        FragmentLifecycleFacade.dispatchFragmentPause(this);
    }

    @Override
    public final void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        VipLog.debug(TAG, "setMenuVisibility: f=" + toString() + " menuVisible=" + menuVisible);
    }

    @Override
    @SensorsDataInstrumented
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VipLog.debug(TAG, "setUserVisibleHint: f=" + toString() + " isVisibleToUser=" + isVisibleToUser);

        // Change from false to true. The isTabChange passed below is always true here, because
        // isLastUserVisibleHint is false and the hint is true. If the fragment is not resumed,
        // nothing fires and the stored value stays false, so the next onResume reports the tab as
        // seen.
        if (!isLastUserVisibleHint && getUserVisibleHint()) {// 表示tab 切换为可见
            if (isResume) { // 不能在 pause 中触发
                onUserSeen(isLastUserVisibleHint == getUserVisibleHint() ? false : true);
                //因为有可能 调用onResume和onUserSeen 前  执行了 tabhost.doTabchanged 操作
                // 而没有回调该方法，此时 isLastUserVisibleHint = false; getUserVisibleHint = false,故需该句校准值
                isLastUserVisibleHint = getUserVisibleHint();
            }
        } else if (isLastUserVisibleHint && !getUserVisibleHint()) { // 表示tab被切换为不可见
            // Hides only a fragment that is resumed and not in the middle of onPause. Otherwise
            // onPause has already fired onUserHide, or will skip it because the hint is now false.
            // In every case the stored hint becomes false.
            if (!isPause && isResume) { // 此时该fragment的生命周期为 onResume， 要dispatch userhide 的生命周期，
                onUserHide(true);
            }
            isLastUserVisibleHint = getUserVisibleHint();
        }
        // A hint equal to isLastUserVisibleHint takes neither branch and only reaches the tracker.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);

    }

    /**
     * Overwrites Fragment's private mLifecycleRegistry field with mThisLifecycleRegistry. If the
     * field is missing or cannot be accessed, the stack trace is printed and construction
     * continues.
     */
    private void replaceLifecycleRegistry() {
        try {
            Field field = Fragment.class.getDeclaredField("mLifecycleRegistry");
            field.setAccessible(true);
            field.set(this, mThisLifecycleRegistry);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Its public handleLifecycleEvent does nothing, so events the Fragment pushes itself are
     * dropped. dispatchLifecycleEvent is the only way to move its state.
     */
    public class BaseTabLifecycleRegistry extends LifecycleRegistry {

        public BaseTabLifecycleRegistry(@NonNull LifecycleOwner provider) {
            super(provider);
        }

        // Fragment 自身分发的事件被忽略，只接受 dispatchLifecycleEvent 手动分发的事件
        @Override
        public void handleLifecycleEvent(@NonNull Lifecycle.Event event) {
        }

        /**
         * Calls the parent implementation directly, bypassing the empty override above.
         */
        public void dispatchLifecycleEvent(@NonNull Lifecycle.Event event, boolean isEventDispatch) {
            super.handleLifecycleEvent(event);
        }

    }
}
