/*
 * A process-wide singleton that mirrors the account layer's baby id list and current baby id, and
 * passes account events on to its own listeners. Construction loads that state and then registers
 * listeners on AccountManager once. Login or sign-up with state 11 reloads silently. A check with
 * state 23 reloads and notifies only when the id list differs. A current-baby callback updates
 * currentBabyId and then reports either a switch or a forced info refresh. selectBaby changes
 * nothing locally; it asks AccountManager to switch and waits for that callback.
 */
package com.cyvonex.app.subclass.babyCenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.CurrentBabyChangedListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;

import java.util.ArrayList;
import java.util.List;

import account.AccountManager;

/**
 * 宝贝信息管理器
 */
public class BabyInfoManager {

    public static BabyInfoManager instance;

    public List<String> babyList;

    public String currentBabyId;

    public Context context;

    public ArrayList<OnBabyInfoChangedListener> listeners;

    public SignUpResultListener signUpResultListener;

    public LoginResultListener loginResultListener;

    public CheckAndGetAccountListener checkAndGetAccountListener;

    private BabyInfoManager(Context context) {
        // The application context is held so the long-lived singleton does not keep an Activity
        // alive.
        this.context = context.getApplicationContext();
        // Loading first ensures babyList is non-null before the check callback compares its size.
        loadBabyInfo();
        //注册账号信息变化监听器
        registerAccountListeners();
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static BabyInfoManager getInstance(Context context) {

        if (instance == null) {
            synchronized (BabyInfoManager.class) {
                if (instance == null) {
                    instance = new BabyInfoManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * 宝贝信息变化监听器
     */
    public interface OnBabyInfoChangedListener {

        /**
         * 当前宝贝切换
         */
        void onCurrentBabyChanged(String oldId, String newId);

        /**
         * 当前宝贝信息变化
         *
         * @param force 是否强制刷新
         */
        void onBabyInfoChanged(String babyId, boolean force);

        /**
         * 宝贝列表刷新回调
         */
        void onBabyListChanged(List<String> newBabyIdList);

    }

    /**
     * 添加监听器
     */
    public void addOnBabyInfoChangedListener(OnBabyInfoChangedListener listener) {

        // A null listener is ignored and duplicates are not added, so each listener is notified at
        // most once per event.
        if (listener == null)
            return;

        if (listeners == null)
            listeners = new ArrayList<>();

        if (!listeners.contains(listener))
            listeners.add(listener);

    }

    /**
     * 移除监听器
     */
    public void removeOnBabyInfoChangedListener(OnBabyInfoChangedListener listener) {

        if (listener == null || listeners == null)
            return;

        if (listeners.contains(listener))
            listeners.remove(listener);

    }

    /**
     * 获取宝贝ID列表
     */
    public List<String> getBabyList() {
        // This returns the live list, which loadBabyInfo clears and refills in place, so holders
        // of the reference see later reloads.
        return babyList;
    }

    /**
     * 获取当前宝贝ID
     */
    public String getCurrentBabyId() {
        return currentBabyId;
    }

    /**
     * 重新加载宝贝信息
     */
    public void refresh() {
        // This reloads the state but notifies no listener.
        loadBabyInfo();
    }

    /**
     * 切换当前宝贝
     */
    public void selectBaby(String babyId) {

        // Selecting the current baby does nothing. Otherwise currentBabyId changes only later,
        // when AccountManager's current-baby callback fires.
        if (TextUtils.equals(babyId, currentBabyId))
            return;

        AccountManager.getInstance(context).switchBaby(babyId);

    }

    /**
     * 注册用户中心信息变化监听器
     */
    public final void registerAccountListeners() {

        final AccountManager am = AccountManager.getInstance(context);

        // Each null check keeps a repeated call from registering a second listener with
        // AccountManager.
        if (loginResultListener == null) {

            loginResultListener = new LoginResultListener() {
                @Override
                public void onResult(int state, String errorMsg) {

                    // Only state 11 triggers a reload; every other state is ignored.
                    if (state == 11) {
                        BabyInfoManager.this.loadBabyInfo();
                    }

                }
            };

            am.addLoginResultListener(loginResultListener);

        }

        if (signUpResultListener == null) {

            signUpResultListener = new SignUpResultListener() {
                @Override
                public void onResult(int state, String errorMsg) {

                    if (state == 11) {
                        BabyInfoManager.this.loadBabyInfo();
                    }

                }
            };

            am.addSignUpResultListener(signUpResultListener);

        }

        if (checkAndGetAccountListener == null) {

            checkAndGetAccountListener = new CheckAndGetAccountListener() {
                @Override
                public void onResult(int state) {

                    // Only state 23 triggers the list comparison.
                    if (state == 23) {

                        List<String> babyIdList = am.getBabyIdList();

                        boolean needReload = false;
                        // A null or different-length list forces a reload. Otherwise entries are
                        // compared by position, so cached ["a","b"] against ["a","c"] stops at
                        // index 1 and reloads.
                        if (babyIdList == null || babyIdList.size() != babyList.size()) {
                            needReload = true;
                        } else {
                            //宝贝ID列表长度一致，检查具体内容
                            for (int i = 0; i < babyList.size(); i++) {

                                if (!TextUtils.equals(babyIdList.get(i), babyList.get(i))) {
                                    needReload = true;
                                    break;
                                }

                            }

                        }

                        if (needReload) {
                            //发生变化重新拉取宝贝信息
                            BabyInfoManager.this.loadBabyInfo();
                            //更新宝贝列表
                            BabyInfoManager.this.notifyBabyListChanged(babyList);
                        }

                    }

                }
            };

            am.addCheckAndGetAccountListener(checkAndGetAccountListener);

            // This sits inside the checkAndGetAccountListener null check, so it is also registered
            // only once.
            am.addCurrentBabyChangedListener(new CurrentBabyChangedListener() {
                @Override
                public void onCurrentBabyChanged(@Nullable String oldBabyId, @NonNull String newBabyId) {

                    // The comparison uses this manager's cached id rather than the oldBabyId
                    // argument.
                    String previousBabyId = currentBabyId;
                    boolean babyChanged = !TextUtils.equals(currentBabyId, newBabyId);

                    currentBabyId = newBabyId;

                    // The same id reported again becomes an info refresh with force true, instead
                    // of a switch.
                    if (babyChanged)
                        notifyCurrentBabyChanged(previousBabyId, newBabyId);
                    else
                        notifyBabyInfoChanged(currentBabyId, true);

                }
            });

        }

    }

    /**
     * 加载宝贝信息
     */
    public final void loadBabyInfo() {
        AccountManager am = AccountManager.getInstance(context);

        if (babyList == null) {
            babyList = new ArrayList<>();
        }

        // Clearing in place rather than replacing keeps references from getBabyList valid.
        babyList.clear();

        //获取当前宝贝信息
        String currentBabyId = am.getCurrentBabyId();

        // With no current baby, or no ids from the account, the list holds a single "" entry, so
        // it is never empty. For example, an empty current id gives [""].
        if (TextUtils.isEmpty(currentBabyId)) {
            babyList.add("");
        } else {
            List<String> babyIdList = am.getBabyIdList();

            if (babyIdList == null || babyIdList.size() == 0) {
                babyList.add("");
            } else {
                babyList.addAll(babyIdList);
            }

        }

        // The id is overwritten without notifying anyone; only the AccountManager callbacks
        // trigger notifications.
        this.currentBabyId = currentBabyId;

    }

    public final void notifyBabyInfoChanged(String babyId, boolean force) {

        if (listeners == null)
            return;

        // Listeners are called in registration order, on whatever thread the caller is on.
        for (OnBabyInfoChangedListener listener : listeners)
            listener.onBabyInfoChanged(babyId, force);

    }

    public final void notifyBabyListChanged(List<String> newBabyIdList) {

        if (listeners == null)
            return;

        // Every registered listener receives the same list instance.
        for (OnBabyInfoChangedListener listener : listeners)
            listener.onBabyListChanged(newBabyIdList);

    }

    public final void notifyCurrentBabyChanged(String oldBabyId, String newBabyId) {

        if (listeners == null)
            return;

        // previousBabyId comes from the cached value, so oldBabyId here may differ from what
        // AccountManager reported.
        for (OnBabyInfoChangedListener listener : listeners)
            listener.onCurrentBabyChanged(oldBabyId, newBabyId);

    }
}
