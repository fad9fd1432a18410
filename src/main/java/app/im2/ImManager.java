/*
 * Holds the IM entry (entrance) and new-contact count for the current student. Cached values from
 * ContactCache are pushed to registered listeners and LiveData, remote results from ImContactApi
 * are pushed only while the same student is still current, and downlink messages on the account's
 * IM topic update the new-contact cache. initialize does its work once: replay cache, start
 * fetches, watch for student switches and register the downlink listener; the LiveData getters
 * trigger it.
 */
package app.im2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.im3.ImContactApi;
import app.im4.ImTriggers;
import app.remoteconfig2.RemoteConfigManager;

import com.cyvonex.app.account.iinterface.CurrentBabyChangedListener;
import com.cyvonex.app.lib.im.listener.IMEntryInfoListener;
import com.cyvonex.app.lib.im.listener.IMMessageNewListener;
import com.cyvonex.app.lib.im.model.local.ContactEntrance;
import com.cyvonex.app.lib.im.model.local.ContactNew;
import com.cyvonex.app.lib.im.model.remote.IMMessageForEMAS;
import com.cyvonex.app.lib.rc.iinterface.DownlinkDataListener;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import account.AccountManager2;
import app.immessage.MessageParser;

public class ImManager {
    /**
     * Used both as the registration key for the downlink listener and as the lock guarding the
     * one-time initialized flag.
     */
    public static final String IM_KEY = "lp_im";

    /**
     * Set by the first getInstance call; contexts passed to later calls are ignored.
     */
    public static ImManager instance;
    public Context context;
    /**
     * Listeners are added without duplicates and called in registration order by the dispatch
     * methods.
     */
    public List<IMEntryInfoListener> entryListeners = new ArrayList<>();
    public List<IMMessageNewListener> messageListeners = new ArrayList<>();
    /**
     * Both LiveData values are set with setValue, so dispatchEntry and dispatchNewContact must run
     * on the main thread.
     */
    public MutableLiveData<String> entryActionData = new MutableLiveData<>();
    public MutableLiveData<Integer> newContactCountData = new MutableLiveData<>();
    public boolean initialized = false;
    /**
     * Student ids with a request in flight; a failed add skips a second request for the same id,
     * and every callback path removes the id again.
     */
    public Set<String> entryRequests = new HashSet<>();
    public Set<String> newContactRequests = new HashSet<>();
    public DownlinkDataListener downlinkListener = new DownlinkDataListener() {
        @Override
        public void onReceiveDownLinkData(String topic, String eventKey, String message) {
            // Runs for every downlink message, before the topic filter below.
            ImTriggers.triggerNewMessage(context);
            if (topic == null || !topic.equals(AccountManager2.getInstance(context).getImTopic())) return;
            IMMessageForEMAS emas = MessageParser.parse(message);
            if (emas == null) return;
            // The contact is cached under the message's student id even when that is not the
            // current student; only a match is dispatched. Example: a message for student B while
            // A is current is saved under B and not shown, and switching to B later lets
            // refreshNewContact read it from the cache.
            String currentId = AccountManager2.getInstance(context).getCurrentStudentId();
            ContactNew contactNew = new ContactNew();
            contactNew.setCount(emas.getShowCount());
            contactNew.setId(emas.getStudentId());
            ContactCache.saveNewContact(context, contactNew.getId(), contactNew);
            if (contactNew.getId() == null || !contactNew.getId().equals(currentId)) return;
            dispatchNewContact(contactNew);
        }
    };

    public static ImManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new ImManager(context);
                }
            }
        }
        return instance;
    }

    private ImManager(Context context) {
        // Keeping the application context lets the long-lived singleton avoid holding an activity;
        // a null context throws NullPointerException with this message.
        this.context = Objects.requireNonNull(context, "context can not be null").getApplicationContext();
    }

    /**
     * The first caller of either LiveData getter starts initialization, so observers get the
     * cached value right away.
     */
    public LiveData<String> getEntryAction() {
        ensureInitialized();
        return entryActionData;
    }

    @Deprecated
    public void refreshEntryLegacy() {
        refreshEntry();
    }

    public LiveData<Integer> getNewContactCount() {
        ensureInitialized();
        return newContactCountData;
    }

    @Deprecated
    public void refreshNewContactLegacy() {
        refreshNewContact();
    }

    public void ensureInitialized() {
        initialize();
    }

    /**
     * The flag is set inside the lock and the work runs outside it, so only the first caller does
     * the work; later callers return at once even if that work has not finished.
     */
    public final void initialize() {
        synchronized (IM_KEY) {
            if (initialized) return;
            initialized = true;
        }
        refreshEntry();
        refreshNewContact();
        fetchEntry();
        fetchNewContact();
        observeBabyChange();
        RemoteConfigManager.getInstance().registerDownlinkListener(IM_KEY, downlinkListener);
    }

    /**
     * Logged in means the account token is non-empty; both fetch methods return early otherwise.
     */
    public final boolean isLoggedIn() {
        return !TextUtils.isEmpty(AccountManager2.getInstance(context).getToken());
    }

    /**
     * A null entry is dropped; listeners are called before the LiveData value changes.
     */
    public final void dispatchEntry(ContactEntrance entry) {
        if (entry == null) return;
        for (IMEntryInfoListener listener : entryListeners) {
            if (listener != null) {
                listener.onUpdate(entry);
            }
        }
        entryActionData.setValue(entry.getAction());
    }

    public final void dispatchNewContact(ContactNew contactNew) {
        if (contactNew == null) return;
        for (IMMessageNewListener listener : messageListeners) {
            if (listener != null) {
                listener.onUpdate(contactNew);
            }
        }
        newContactCountData.setValue(contactNew.getCount());
    }

    /**
     * With no cached entrance, a hidden placeholder carrying the current id is dispatched, so
     * views still get an update for this student.
     */
    public final void refreshEntry() {
        String currentId = AccountManager2.getInstance(context).getCurrentStudentId();
        ContactEntrance entrance = ContactCache.getEntrance(context, currentId);
        if (entrance == null) {
            entrance = new ContactEntrance();
            entrance.setShow(false);
            entrance.setId(currentId);
        }
        dispatchEntry(entrance);
        entryActionData.setValue(entrance.getAction());
    }

    /**
     * A request is skipped when logged out or when one is already pending for this student.
     */
    public void fetchEntry() {
        if (!isLoggedIn()) return;
        String userId = AccountManager2.getInstance(context).getCurrentStudentId();
        if (!entryRequests.add(userId)) return;
        ImContactApi.fetchImJumpLink(context, userId).subscribe(new ParentResultProcessor<ContactEntrance>() {
            @Override
            public void onSuccess(ContactEntrance contactEntrance) {
                entryRequests.remove(userId);
                String currentId = AccountManager2.getInstance(context).getCurrentStudentId();
                // A response for a student who is no longer current is dropped, so a slow reply
                // cannot overwrite the state of the newly selected student.
                if (!TextUtils.equals(userId, currentId)) return;
                if (contactEntrance != null) {
                    contactEntrance.getAction();
                }
                dispatchEntry(contactEntrance);
            }


            @Override
            public boolean onBusinessError(int code, ParentBusinessException parentBusiness) {
                entryRequests.remove(userId);
                return false;
            }

            @Override
            public boolean onException(int code, Throwable throwable) {
                entryRequests.remove(userId);
                return false;
            }
        });
    }

    /**
     * With no cache a new ContactNew with count 0 is dispatched, so the badge falls back to zero;
     * its id stays unset.
     */
    public final void refreshNewContact() {
        String currentId = AccountManager2.getInstance(context).getCurrentStudentId();
        ContactNew contactNew = ContactCache.getNewContact(context, currentId);
        if (contactNew == null) {
            contactNew = new ContactNew();
            contactNew.setCount(0);
        }
        dispatchNewContact(contactNew);
    }

    /**
     * Same guard and stale-response check as fetchEntry, but the processor is passed to the API
     * call instead of subscribed.
     */
    public void fetchNewContact() {
        if (!isLoggedIn()) return;
        String userId = AccountManager2.getInstance(context).getCurrentStudentId();
        if (!newContactRequests.add(userId)) return;
        ImContactApi.fetchContactNew(context, userId, new ParentResultProcessor<ContactNew>() {
            @Override
            public void onSuccess(ContactNew contactNew) {
                newContactRequests.remove(userId);
                String currentId = AccountManager2.getInstance(context).getCurrentStudentId();
                if (!TextUtils.equals(userId, currentId)) return;
                dispatchNewContact(contactNew);
            }


            @Override
            public boolean onBusinessError(int code, ParentBusinessException parentBusiness) {
                newContactRequests.remove(userId);
                return false;
            }

            @Override
            public boolean onException(int code, Throwable throwable) {
                newContactRequests.remove(userId);
                return false;
            }
        });
    }

    /**
     * Called once from initialize, so only one switch listener is registered.
     */
    public final void observeBabyChange() {
        AccountManager2.getInstance(context).addCurrentBabyChangedListener(new CurrentBabyChangedListener() {
            @Override
            public void onCurrentBabyChanged(@Nullable String oldBabyId, @NonNull String newBabyId) {
                String currentId = AccountManager2.getInstance(context).getCurrentStudentId();
                // When the new current student is an adult, the entry and count keep their
                // previous values and no fetch starts.
                if (AccountManager2.getInstance(context).getBabyInfo(currentId).isAdult()) return;
                refreshEntry();
                refreshNewContact();
                fetchEntry();
                fetchNewContact();
            }
        });
    }

    /**
     * Null and an already added listener (by equals) are ignored.
     */
    @Deprecated
    public void addEntryListener(IMEntryInfoListener listener) {
        if (listener != null && !entryListeners.contains(listener)) {
            entryListeners.add(listener);
        }
    }

    @Deprecated
    public void addMessageListener(IMMessageNewListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    @Deprecated
    public void removeEntryListener(IMEntryInfoListener listener) {
        if (listener != null) {
            entryListeners.remove(listener);
        }
    }

    @Deprecated
    public void removeMessageListener(IMMessageNewListener listener) {
        if (listener != null) {
            messageListeners.remove(listener);
        }
    }
}
