/*
 * Connects an IIMEntryView to the ImManager singleton: construction registers two listeners that
 * forward entry and new-contact updates to the view, and unregister removes them. The refresh
 * methods replay cached state through those listeners, while fetchRemote asks the manager to
 * request fresh data for the current student.
 */
package app.im2;

import android.content.Context;

import com.cyvonex.app.lib.im.iview.IIMEntryView;
import com.cyvonex.app.lib.im.listener.IMEntryInfoListener;
import com.cyvonex.app.lib.im.listener.IMMessageNewListener;
import com.cyvonex.app.lib.im.model.local.ContactEntrance;
import com.cyvonex.app.lib.im.model.local.ContactNew;

public class ImEntryPresenter {

    public IIMEntryView view;

    public Context context;

    /**
     * The listener fields are initialized before this constructor body runs, so real objects are
     * registered; they can receive dispatches as soon as these calls return.
     */
    public ImEntryPresenter(Context context, IIMEntryView view) {
        this.context = context;
        this.view = view;
        ImManager.getInstance(context).addEntryListener(entryListener);
        ImManager.getInstance(context).addMessageListener(messageListener);
    }

    /**
     * Until this is called the manager's listener lists keep referencing this presenter and,
     * through it, the view.
     */
    public void unregister() {
        ImManager.getInstance(context).removeEntryListener(entryListener);
        ImManager.getInstance(context).removeMessageListener(messageListener);
    }

    public void refreshNewContact() {
        ImManager.getInstance(context).refreshNewContactLegacy();
    }

    public void refreshAll() {
        ImManager.getInstance(context).refreshEntryLegacy();
        ImManager.getInstance(context).refreshNewContactLegacy();
    }

    public void fetchRemote() {
        ImManager.getInstance(context).fetchEntry();
        ImManager.getInstance(context).fetchNewContact();
    }

    /**
     * view is checked on each update, so setting it to null stops forwarding without removing the
     * listener.
     */
    public IMEntryInfoListener entryListener = new IMEntryInfoListener() {
        @Override
        public void onUpdate(ContactEntrance entrance) {
            if (view != null) {
                view.onEntyShow(entrance);
            }
        }
    };

    public IMMessageNewListener messageListener = new IMMessageNewListener() {

        @Override
        public void onUpdate(ContactNew contactNew) {
            if (view != null) {
                view.onMessageNew(contactNew);
            }
        }
    };

}
