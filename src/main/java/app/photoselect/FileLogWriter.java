/*
 * Fluent picker configuration. The constructor takes the PhotoSelector and the MIME types, each
 * setter writes one field of the shared SelectionSpec and returns this, and forResult starts
 * PhotoSelectActivity from the selector's fragment or activity. Because the spec is one shared
 * instance, each setting applies to the next picker opened, and forResult must be called after the
 * setters.
 */
package app.photoselect;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvonex.app.lib_photo_select.MimeType;
import com.cyvonex.app.lib_photo_select.engine.ImageEngine;
import com.cyvonex.app.lib_photo_select.ui.PhotoSelectActivity;

import java.util.Set;

import app.photoselect3.SelectionOption;
import app.photoselect3.SelectionSpec;

/**
 * Builds the picker's settings for {@link PhotoSelector} (into the shared {@link SelectionSpec})
 * and starts the picker for a result.
 */
public final class FileLogWriter {

    public final PhotoSelector selector;
    public final SelectionSpec spec;
    public final String authority;

    /**
     * No authority is passed, so forResult puts no EXTRA_AUTHORITY into the intent.
     */
    public FileLogWriter(PhotoSelector selector, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this(null, selector, mimeTypes, mediaTypeExclusive);
    }

    public FileLogWriter(String authority, PhotoSelector selector, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.authority = authority;
        this.selector = selector;
        // Only mimeTypes, singleSelection and orientation are set here; every other spec field
        // keeps the value the shared spec already holds until a setter below writes it.
        this.spec = SelectionSpec.getInstance();
        spec.mimeTypes = mimeTypes;
        // exclusive: images and videos cannot be picked together
        spec.singleSelection = mediaTypeExclusive ? 1 : 0;
        // Starts the orientation at 0; restrictOrientation can replace it.
        spec.orientation = 0;
    }

    public FileLogWriter showSingleMediaType(boolean showSingleMediaType) {
        spec.enabled = showSingleMediaType;
        return this;
    }

    public FileLogWriter countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public FileLogWriter maxSelectable(int maxSelectable) {
        // Rejects 0 and negative values before the spec is touched, so a failed call leaves the
        // earlier maxSelectable in place.
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        spec.maxSelectable = maxSelectable;
        return this;
    }

    public FileLogWriter capture(boolean enable) {
        spec.capture = enable;
        return this;
    }

    public FileLogWriter captureStrategy(SelectionOption captureStrategy) {
        spec.mediaEnabled = captureStrategy;
        return this;
    }

    public FileLogWriter originalEnable(boolean enable) {
        spec.originalable = enable;
        return this;
    }

    public FileLogWriter autoHideToolbarOnSingleTap(boolean enable) {
        spec.autoHideToolbar = enable;
        return this;
    }

    public FileLogWriter restrictOrientation(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    public FileLogWriter spanCount(int spanCount) {
        // A value below 1 throws without changing the spec.
        if (spanCount < 1) {
            throw new IllegalArgumentException("spanCount cannot be less than 1");
        }
        spec.spanCount = spanCount;
        return this;
    }

    public FileLogWriter gridExpectedSize(int size) {
        // Stored as given, with no range check, unlike spanCount.
        spec.gridExpectedSize = size;
        return this;
    }

    public FileLogWriter thumbnailScale(float scale) {
        // Stored as given, without any check.
        spec.thumbnailScale = scale;
        return this;
    }

    public FileLogWriter imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    /**
     * Opens the picker; the result comes back to the activity or fragment the selector was made
     * from, with requestCode. Nothing happens once that screen is gone.
     */
    public void forResult(int requestCode) {
        // The activity is needed in both branches below, as the intent's context even when a
        // fragment starts the picker.
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        if (authority != null) {
            intent.putExtra(PhotoSelectActivity.EXTRA_AUTHORITY, authority);
        }
        @Nullable Fragment fragment = selector.getFragment();
        // A fragment, when present, takes precedence, so the result reaches its onActivityResult
        // with requestCode; otherwise the activity receives it.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
