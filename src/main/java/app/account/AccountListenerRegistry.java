/*
 * Keeps six ArrayList-backed listener lists for account and baby events and fans events out to
 * them through the notify methods, each of which loops over its list on the caller's thread. Most
 * add and remove methods change their list at once. The current-baby-changed pair instead posts
 * the change to the front of the main thread's queue, so it takes effect later, on the main
 * thread. The lists accept duplicates and nulls, and only the two baby notify loops skip null
 * entries.
 */
package app.account;

import android.os.Handler;
import android.os.Looper;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.CurrentBabyChangedListener;
import com.cyvonex.app.account.iinterface.CurrentBabyPaidStatusChangedListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AccountListenerRegistry {
    /**
     * Bound to the main looper, so it can be created on any thread and still runs posted work on
     * the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Plain ArrayLists: a listener added twice is notified twice, and remove drops only its first
     * occurrence. A callback must not add to or remove from the list being iterated, or the
     * fail-fast iterator throws ConcurrentModificationException.
     */
    public List<LoginResultListener> loginResultListeners = new ArrayList<>();
    public List<SignUpResultListener> signUpResultListeners = new ArrayList<>();
    public List<CheckAndGetAccountListener> checkAndGetAccountListeners = new ArrayList<>();
    public List<AccountStateChangeListener> accountStateChangeListeners = new ArrayList<>();
    public List<CurrentBabyChangedListener> currentBabyChangedListeners = new ArrayList<>();
    public List<CurrentBabyPaidStatusChangedListener> currentBabyPaidStatusChangedListeners = new ArrayList<>();

    /**
     * Subclasses supply this value; nothing in this class reads it.
     */
    public abstract String getAccountType();

    public final void addLoginResultListener(LoginResultListener listener) {
        loginResultListeners.add(listener);
    }

    public final void removeLoginResultListener(LoginResultListener listener){
        loginResultListeners.remove(listener);
    }

    public final void addSignUpResultListener(SignUpResultListener listener) {
        signUpResultListeners.add(listener);
    }

    public final void removeSignUpResultListener(SignUpResultListener listener) {
        signUpResultListeners.remove(listener);
    }

    public final void addCheckAndGetAccountListener(CheckAndGetAccountListener listener) {
        checkAndGetAccountListeners.add(listener);
    }

    public final void removeCheckAndGetAccountListener(CheckAndGetAccountListener listener) {
        checkAndGetAccountListeners.remove(listener);
    }

    public final void addAccountStateChangeListener(AccountStateChangeListener listener) {
        accountStateChangeListeners.add(listener);
    }

    public final void removeAccountStateChangeListener(AccountStateChangeListener listener) {
        accountStateChangeListeners.remove(listener);
    }

    public final void addCurrentBabyChangedListener(final CurrentBabyChangedListener listener) {
        // The change is asynchronous even when called on the main thread. The listener is not in
        // the list until the main looper runs this Runnable, so a notify made right after this
        // call in the same code misses it. When notifyCurrentBabyChanged runs on the main thread,
        // a listener can remove itself from its callback without the list changing mid-loop.
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                getCurrentBabyChangedListeners(AccountListenerRegistry.this).add(listener);
            }
        });
    }

    public final void removeCurrentBabyChangedListener(final CurrentBabyChangedListener listener) {
        // Each post goes to the very front of the queue. An add and a remove posted back to back,
        // before the looper runs either, therefore execute in reverse order, remove first.
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                getCurrentBabyChangedListeners(AccountListenerRegistry.this).remove(listener);
            }
        });
    }

    public final void addCurrentBabyPaidStatusChangedListener(
            CurrentBabyPaidStatusChangedListener listener) {
        currentBabyPaidStatusChangedListeners.add(listener);
    }

    public final void removeCurrentBabyPaidStatusChangedListener(
            CurrentBabyPaidStatusChangedListener listener) {
        currentBabyPaidStatusChangedListeners.remove(listener);
    }

    public final void notifyPreLogout() {
        // Each logout phase has its own notify method, and the registry does not enforce their
        // order; callers choose it. A null entry in this list throws NullPointerException here.
        for (AccountStateChangeListener l : accountStateChangeListeners) {
            l.onPreLogout();
        }
    }

    public final void notifyLogoutBefore(boolean clearAuthInfo) {
        for (AccountStateChangeListener l : accountStateChangeListeners) {
            l.onLogoutBefore(clearAuthInfo);
        }
    }

    public final void notifyLogoutAfter(boolean clearAuthInfo) {
        for (AccountStateChangeListener l : accountStateChangeListeners) {
            l.onLogoutAfter(clearAuthInfo);
        }
    }

    public final void notifyCheckAndGetAccountResult(int result) {
        for (CheckAndGetAccountListener l : checkAndGetAccountListeners) {
            l.onResult(result);
        }
    }

    public final void notifyCurrentBabyChanged(String newId, String newName) {
        for (CurrentBabyChangedListener l : currentBabyChangedListeners) {
            // Null entries are skipped here, unlike in the login, sign-up, check and logout loops.
            if (l != null) {
                l.onCurrentBabyChanged(newId, newName);
            }
        }
    }

    public final void notifyCurrentBabyPaidStatusChanged(boolean isPaid) {
        for (CurrentBabyPaidStatusChangedListener l : currentBabyPaidStatusChangedListeners) {
            if (l != null) {
                // Each listener gets exactly one call. If isPaid is true it gets
                // upDataUnPaidToPaid, and continue skips the other call. If isPaid is false it
                // gets only upDataPaidToUnPaid.
                if (isPaid) {
                    l.upDataUnPaidToPaid();
                    continue;
                }
                l.upDataPaidToUnPaid();
            }
        }
    }

    @Deprecated
    public final void notifyLoginResult(int result) {
        for (LoginResultListener l : loginResultListeners) {
            // Passes a null phone, which every registered listener must accept.
            l.onResult(result, null);
        }
    }

    public final void notifyLoginResult(int result, String phone) {
        for (LoginResultListener l : loginResultListeners) {
            l.onResult(result, phone);
        }
    }

    public final void notifySignUpResult(int result) {
        for (SignUpResultListener l : signUpResultListeners) {
            // Listeners receive null for the phone here.
            l.onResult(result, null);
        }
    }

    public final void notifySignUpResult(int result, String phone) {
        for (SignUpResultListener l : signUpResultListeners) {
            l.onResult(result, phone);
        }
    }

    public static List<CurrentBabyChangedListener> getCurrentBabyChangedListeners(
            AccountListenerRegistry registry) {
        // Returns the live field, not a copy, so changes made through it change the registry; the
        // posted Runnables reach the list this way.
        return registry.currentBabyChangedListeners;
    }
}
