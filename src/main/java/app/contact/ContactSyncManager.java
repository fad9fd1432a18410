/*
 * Turns a web page's send-SMS request into an ACTION_SENDTO intent for the messaging app and
 * reports back whether an app was started. One shared instance keeps the application context of
 * the first caller, and sendSms uses that context to launch the intent.
 */
package app.contact;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Address-book actions the web pages ask for: sendSms opens the phone's messaging app with the
 * recipients and text filled in (the user sends it there).
 */
public class ContactSyncManager {
    private static volatile ContactSyncManager instance;

    private final Context context;

    private ContactSyncManager(Context context) {
        // The application context is kept so the singleton does not hold an activity; the plain
        // context is the fallback when there is no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ContactSyncManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ContactSyncManager.class) {
                // Double-checked locking on a volatile field: only the first call builds the
                // instance, and contexts passed in later calls are ignored.
                if (instance == null) {
                    instance = new ContactSyncManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The answer for the web page: {"result": true} when the messaging app opened.
     */
    public JSONObject sendSms(List<String> recipients, String message) {
        boolean opened = false;
        if (recipients != null && !recipients.isEmpty()) {
            // Recipients are joined with ";" into one smsto URI, so ["123", "456"] gives
            // smsto:123;456. Null or empty recipients skip the intent and answer false.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", recipients)));
            intent.putExtra("sms_body", message);
            // Needed because startActivity is called on an application context, which has no task
            // of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                opened = true;
            } catch (ActivityNotFoundException e) {
                // No app handles smsto, so the answer is false; true means only that the app
                // opened, not that a message was sent.
                opened = false;
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("result", opened);
        } catch (JSONException e) {
            // not reached for a boolean
        }
        return result;
    }
}
