/*
 * Reads every row of the contacts data table in one query, groups rows by contact id into
 * ContactInfo objects with their phone numbers, e-mail addresses and birthday, and hands the list
 * to the listener. The permission check runs on the calling thread, and each loadContacts call
 * starts a new thread for the query.
 */
package app.account3;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.cyvonex.app.user.iinterface.IContactListener;
import com.cyvonex.app.user.model.ContactInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's address book (name, numbers, e-mails) for the web pages that ask for it;
 * the listener hears the list, or noContactPermission when the user has not allowed access.
 */
public class ContactInfoHelper {
    private final Context context;
    private final IContactListener listener;

    public ContactInfoHelper(Context context, IContactListener listener) {
        // Holding the application context keeps the background query from pinning an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    /**
     * Queries on a background thread; the listener is called on that thread.
     */
    public void loadContacts() {
        // Without the grant the listener gets noContactPermission and no thread is started.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            listener.noContactPermission();
            return;
        }
        // A new unpooled thread per call, so two quick calls run two queries at once and both
        // reach the listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.queryContactSuccess(queryContacts());
            }
        }, "contact-query").start();
    }

    private List<ContactInfo> queryContacts() {
        ContentResolver resolver = context.getContentResolver();
        // LinkedHashMap keeps contacts in the order their first row arrives; the two parallel maps
        // collect numbers and e-mails under the same id.
        Map<String, ContactInfo> contacts = new LinkedHashMap<>();
        Map<String, List<String>> mobiles = new LinkedHashMap<>();
        Map<String, List<String>> emails = new LinkedHashMap<>();
        // No selection and no sort order: every data row of every contact comes back, one row per
        // phone, e-mail, event or other item.
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE,
                        ContactsContract.Data.DATA1, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String mimeType = cursor.getString(1);
                    String data = cursor.getString(2);
                    ContactInfo info = contacts.get(id);
                    // The first row seen for a contact creates its entry and fixes its display
                    // name; later rows only add data.
                    if (info == null) {
                        info = new ContactInfo();
                        info.setContactId(id);
                        info.setContactName(cursor.getString(3));
                        contacts.put(id, info);
                        mobiles.put(id, new ArrayList<String>());
                        emails.put(id, new ArrayList<String>());
                    }
                    // Rows of other kinds, such as names or addresses, add nothing, but their
                    // contact still appears in the result, possibly with empty arrays.
                    if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        mobiles.get(id).add(data);
                    } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        emails.get(id).add(data);
                    } else if (ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        // Any event row sets the birthday, so with several event rows the last one
                        // read wins.
                        info.setBirthday(data);
                    }
                }
            } finally {
                // Closed in finally so an exception while reading still releases the cursor.
                cursor.close();
            }
        }
        List<ContactInfo> list = new ArrayList<>();
        for (Map.Entry<String, ContactInfo> entry : contacts.entrySet()) {
            ContactInfo info = entry.getValue();
            // Contacts with no numbers or e-mails get empty arrays, never null; a null cursor
            // gives an empty list.
            info.setContactMobiles(mobiles.get(entry.getKey()).toArray(new String[0]));
            info.setEmails(emails.get(entry.getKey()).toArray(new String[0]));
            list.add(info);
        }
        return list;
    }
}
