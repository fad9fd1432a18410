/*
 * Parses JSON text into an IMMessageForEMAS with a new Gson; blank text and parse failures both
 * give null, so callers check only for null.
 */
package app.immessage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cyvonex.app.lib.im.model.remote.IMMessageForEMAS;

/** Reads a new-message notice of the long link; null for empty or malformed text. */
public class MessageParser {

    public static IMMessageForEMAS parse(String message) {
        if (message == null || message.trim().isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(message, IMMessageForEMAS.class);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
