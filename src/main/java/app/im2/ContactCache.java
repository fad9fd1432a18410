/*
 * Reads and writes per-user ContactEntrance and ContactNew records held as list text in
 * ContactPrefs, using PreferenceListHelper to find the model for a user id in that list or to
 * build an updated list containing the given model. Each save re-reads the current list, merges
 * the value in and writes the whole list back.
 */
package app.im2;

import android.content.Context;

import app.contact2.ContactPrefs;
import app.preferences2.PreferenceListHelper;

import com.cyvonex.app.lib.im.model.local.ContactEntrance;
import com.cyvonex.app.lib.im.model.local.ContactNew;

public class ContactCache {

    public static ContactEntrance getEntrance(Context context, String userId) {
        return PreferenceListHelper.findModel(
                ContactEntrance.class,
                userId,
                ContactPrefs.getContactEntranceList(context));
    }

    public static ContactNew getNewContact(Context context, String userId) {
        return PreferenceListHelper.findModel(
                ContactNew.class,
                userId,
                ContactPrefs.getContactNewList(context));
    }

    public static void saveEntrance(
            Context context,
            String userId,
            ContactEntrance value) {
        String output = PreferenceListHelper.upsertModel(
                ContactEntrance.class,
                userId,
                ContactPrefs.getContactEntranceList(context),
                value);
        // A null result from upsertModel means nothing is written, so the stored entrance list
        // stays exactly as it was.
        if (output != null) {
            ContactPrefs.setContactEntranceList(context, output);
        }
    }

    public static void saveNewContact(
            Context context,
            String userId,
            ContactNew value) {
        String output = PreferenceListHelper.upsertModel(
                ContactNew.class,
                userId,
                ContactPrefs.getContactNewList(context),
                value);
        // Same rule as saveEntrance: only a non-null merged list replaces the stored new-contact
        // list.
        if (output != null) {
            ContactPrefs.setContactNewList(context, output);
        }
    }


}
