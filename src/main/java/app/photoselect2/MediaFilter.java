package app.photoselect2;

import android.content.Context;

import com.cyvonex.app.lib_photo_select.MimeType;
import com.cyvonex.app.lib_photo_select.internal.entity.IncapableCause;
import com.cyvonex.app.lib_photo_select.internal.entity.Item;

import java.util.Set;

/**
 * Decides whether a selected {@link Item} is acceptable.
 */
public abstract class MediaFilter {

    /**
     * Maximum or minimum values.
     */
    public static final int MAX = Integer.MAX_VALUE;
    @SuppressWarnings("unused")
    public static final int MIN = 0;

    /**
     * 1 KB (Kilo Byte) in bytes
     */
    public static final int K = 1024;

    /**
     * List of {@link MimeType} to describe which media this filter accepts.
     */
    public abstract Set<MimeType> getAcceptedTypes();

    /**
     * Get the cause if checked {@link Item} violates the filter written in the inherited class.
     *
     * @param context A {@link Context} instance.
     * @param item    {@link Item} that will be checked for violation.
     * @return {@link IncapableCause} if the item violates this filter, null if it does not.
     */
    public abstract IncapableCause getIncapableCause(Context context, Item item);

    /**
     * Whether{@link Item} complies with the filter or not.
     *
     * @param context The context is required by {@link MimeType#checkType(ContentResolver,
     * Uri)} to check mime type.
     * @param item    The item is required by {@link MimeType#checkType(ContentResolver,
     * Uri)} to check mime type.
     * @return true if {@link Item} complies with the filter, false if not.
     */
    public boolean isAcceptable(Context context, Item item) {
        // An item is accepted when any one of the accepted types matches its content URI. An empty
        // type set rejects everything.
        for (MimeType type : getAcceptedTypes()) {
            if (type.checkType(context.getContentResolver(), item.getContentUri())) {
                return true;
            }
        }
        return false;
    }
}
