package app.photoselect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvonex.app.lib_photo_select.MimeType;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

/**
 * Entry point that remembers where a media selection was started from. Only weak references are
 * kept, so holding a selector never keeps the screen alive.
 */
public final class PhotoSelector {

    public final WeakReference<Activity> activityRef;
    public final WeakReference<Fragment> fragmentRef;

    private PhotoSelector(Activity activity) {
        this(activity, null);
    }

    /**
     * For a fragment, the host activity is read once here; if the fragment is not attached at that
     * moment, the stored activity reference is empty.
     */
    private PhotoSelector(Fragment fragment) {
        this(fragment.getActivity(), fragment);
    }

    /**
     * Either argument may be null; the activity-only path stores an empty fragment reference,
     * never a null field.
     */
    private PhotoSelector(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Start {@link PhotoSelector} from an Activity.
     *
     * @param activity Activity instance.
     * @return PhotoSelector instance.
     */
    public static PhotoSelector from(Activity activity) {
        return new PhotoSelector(activity);
    }

    /**
     * Start {@link PhotoSelector} from a Fragment.
     *
     * @param fragment Fragment instance.
     * @return PhotoSelector instance.
     */
    public static PhotoSelector from(Fragment fragment) {
        return new PhotoSelector(fragment);
    }

    /**
     * Obtain original state.
     *
     * @param result {@link Activity#onActivityResult(int, int, Intent)} intent.
     * @return whether use original photo
     */
    public static boolean isOriginalEnabled(Intent result) {
        // Reads the flag from a result intent and defaults to false when the extra is absent.
        return result.getBooleanExtra("extra_result_original_enable", false);
    }

    /**
     * Obtain the selection result as a list of file paths.
     *
     * @param result {@link Activity#onActivityResult(int, int, Intent)} intent.
     * @return Result to list of file Paths.
     */
    public static List<String> getSelectionPaths(Intent result) {
        // Returns null when the result carries no path list; callers must check before iterating.
        return result.getStringArrayListExtra("extra_result_selection_path");
    }

    /**
     * Obtain the selection result as a list of Uris.
     *
     * @param result {@link Activity#onActivityResult(int, int, Intent)} intent.
     * @return Result to list of {@link Uri}.
     */
    public static List<Uri> getSelectionUris(Intent result) {
        // Returns null when the result carries no Uri list, same as the path variant.
        return result.getParcelableArrayListExtra("extra_result_selection");
    }

    /**
     * Start to choose media.
     *
     * @param mimeTypes MimeType set to select.
     * @return {@link FileLogWriter} for building the selection.
     */
    public FileLogWriter withAuthority(String authority, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        // Like chooseMediaWith, but also passes an authority string through to the builder.
        return new FileLogWriter(authority, this, mimeTypes, mediaTypeExclusive);
    }

    /**
     * Start to choose media.
     * <p>
     * Media exclusive mode open.
     *
     * @param mimeTypes MimeType set to select.
     * @return {@link FileLogWriter} for building the selection.
     */
    public FileLogWriter chooseMedia(Set<MimeType> mimeTypes) {
        // Shorthand that always turns exclusive mode on.
        return chooseMediaWith(mimeTypes, true);
    }

    /**
     * Start to choose media.
     *
     * @param mimeTypes            MimeType set to select.
     * @return {@link FileLogWriter} for building the selection.
     */
    public FileLogWriter chooseMediaWith(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new FileLogWriter(this, mimeTypes, mediaTypeExclusive);
    }

    /**
     * Null once the activity has been collected.
     */
    @Nullable
    public Activity getActivity() {
        return activityRef.get();
    }

    @Nullable
    public Fragment getFragment() {
        // The null check on the reference is defensive; the constructor always sets it.
        return fragmentRef != null ? fragmentRef.get() : null;
    }
}
