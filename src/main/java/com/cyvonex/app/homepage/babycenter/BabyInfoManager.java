/*
 * Keeps a single shared copy of the user's student id list and current student id, both read from
 * UserManager, and passes changes on to registered OnBabyInfoChangedListener objects. The instance
 * loads this cache once when it is created. It reloads the cache when UserManager reports a login
 * or sign-up result of 11, or an account check result of 23 whose id list differs from the cached
 * one. A switch is requested through UserManager.switchStudent, and the new current id arrives
 * back through the current-baby callback, which updates the cache and notifies listeners.
 */
package com.cyvonex.app.homepage.babycenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.CurrentBabyChangedListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;
import com.cyvonex.app.user.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class BabyInfoManager {

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static BabyInfoManager instance;

    /**
     * The application context, so the singleton does not keep a caller's shorter-lived context.
     */
    private Context appContext;
    /**
     * Never empty after loadBabyInfo: it holds the ids in UserManager's order, or a single empty
     * string when there is no current id or no id list.
     */
    private List<String> babyList;
    /**
     * May be null or empty when UserManager has no current student id.
     */
    private String currentBaby;
    /**
     * Created by the first addListener call; each notify method returns early while it is still
     * null.
     */
    private ArrayList<OnBabyInfoChangedListener> listeners;

    /**
     * Kept in fields so registerListeners adds each callback to UserManager at most once.
     */
    private LoginResultListener loginListener;
    private SignUpResultListener signUpListener;
    private CheckAndGetAccountListener accountListener;

    private BabyInfoManager(Context context) {
        appContext = context.getApplicationContext();
        loadBabyInfo();
        registerListeners();
    }

    /**
     * The outer check skips locking once the instance exists, and the inner check stops a thread
     * that waited on the lock from building a second one. Later calls ignore their context
     * argument.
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

    private void registerListeners() {
        final UserManager userManager = UserManager.getInstance(appContext);
        if (loginListener == null) {
            loginListener = new LoginResultListener() {
                @Override
                public void onResult(int result, String errorMsg) {
                    // Any other result code leaves the cache unchanged.
                    if (result == 11) {
                        loadBabyInfo();
                    }
                }
            };
            userManager.addLoginResultListener(loginListener);
        }
        if (signUpListener == null) {
            signUpListener = new SignUpResultListener() {
                @Override
                public void onResult(int result, String errorMsg) {
                    if (result == 11) {
                        loadBabyInfo();
                    }
                }
            };
            userManager.addSignUpResultListener(signUpListener);
        }
        if (accountListener == null) {
            accountListener = new CheckAndGetAccountListener() {
                @Override
                public void onResult(int result) {
                    // Compares the fresh list with the cache index by index. For example, cached
                    // [a, b] against fresh [a, c] differ at index 1, so the cache is reloaded and
                    // listeners get the list. A null fresh list always counts as changed.
                    if (result == 23) {
                        boolean changed = false;
                        List<String> list = userManager.getStudentIdList();
                        if (list == null || list.size() != babyList.size()) {
                            changed = true;
                        } else {
                            for (int i = 0; i < babyList.size(); i++) {
                                if (!TextUtils.equals(list.get(i), babyList.get(i))) {
                                    changed = true;
                                    break;
                                }
                            }
                        }
                        if (changed) {
                            loadBabyInfo();
                            // Listeners receive the live cached list, which later reloads clear
                            // and refill.
                            notifyBabyListChanged(babyList);
                        }
                    }
                }

            };
            userManager.addCheckAndGetAccountListener(accountListener);

            userManager.addCurrentBabyChangedListener(new CurrentBabyChangedListener() {
                @Override
                public void onCurrentBabyChanged(@Nullable String oldSid, @NonNull String newSid) {
                    // Equality is checked before currentBaby is overwritten. The same id means
                    // only the info changed, so listeners get onBabyInfoChanged with albumUpdated
                    // true instead of a switch event.
                    boolean equal = TextUtils.equals(currentBaby, newSid);
                    String previousBaby = currentBaby;
                    currentBaby = newSid;
                    if (equal) {
                        notifyBabyInfoChanged(currentBaby, true);
                    } else {
                        // The previous id was kept before currentBaby was replaced
                        // above.
                        notifyCurrentBabyChanged(previousBaby, currentBaby);
                    }
                }
            });
        }
    }

    /**
     * Refills the existing list in place, so references already returned by getBabyList see the
     * new contents.
     */
    private void loadBabyInfo() {
        UserManager userManager = UserManager.getInstance(appContext);
        if (babyList == null) {
            babyList = new ArrayList<>();
        }
        babyList.clear();

        String sid = userManager.getCurrentStudentId();
        if (TextUtils.isEmpty(sid)) {
            babyList.add("");
        } else {
            List<String> list = userManager.getStudentIdList();
            if (list == null || list.size() == 0) {
                babyList.add("");
            } else {
                babyList.addAll(list);
            }
        }

        // currentBaby comes from UserManager even when the list falls back to the empty
        // placeholder.
        currentBaby = sid;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes alter the cache.
     */
    public List<String> getBabyList() {
        return babyList;
    }

    public String getCurrentBaby() {
        return currentBaby;
    }

    /**
     * Does nothing for the id that is already current. Otherwise it only asks UserManager to
     * switch, and currentBaby changes only when the current-baby callback fires.
     */
    public void setCurrentBaby(String sid) {
        if (TextUtils.equals(sid, currentBaby)) {
            return;
        }
        UserManager userManager = UserManager.getInstance(appContext);
        userManager.switchStudent(sid);
    }

    /**
     * Re-reads UserManager without notifying listeners.
     */
    public void reload() {
        loadBabyInfo();
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is called at most once per event.
     */
    public void addListener(OnBabyInfoChangedListener listener) {
        if (listener == null) return;
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnBabyInfoChangedListener listener) {
        if (listener == null || listeners == null) return;
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void notifyBabyInfoChanged(String sid, boolean albumUpdated) {
        if (listeners == null) return;
        for (OnBabyInfoChangedListener listener : listeners) {
            listener.onBabyInfoChanged(sid, albumUpdated);
        }
    }

    private void notifyCurrentBabyChanged(String old, String current) {
        if (listeners == null) return;
        for (OnBabyInfoChangedListener listener : listeners) {
            listener.onCurrentBabyChanged(old, current);
        }
    }

    private void notifyBabyListChanged(List<String> list) {
        if (listeners == null) return;
        for (OnBabyInfoChangedListener listener : listeners) {
            listener.onBabyListChanged(list);
        }
    }

    /**
     * Every registered listener receives each event, in the order the listeners were added.
     */
    public interface OnBabyInfoChangedListener {
        void onBabyInfoChanged(String sid, boolean albumUpdated);
        void onCurrentBabyChanged(String old, String current);
        void onBabyListChanged(List<String> list);
    }
}
